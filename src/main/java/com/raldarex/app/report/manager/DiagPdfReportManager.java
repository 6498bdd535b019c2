/*
 * Builds the PDF sections of a vehicle diagnostic report: auto-scan and topology system summaries
 * with their fault-code tables, fault codes, live data and freeze-frame values, TPMS sensor-ID
 * comparisons, version info, tyre cards and appended bitmaps. Most append methods follow one
 * pattern. They turn the boxed width list into a float array, set up a header row with column
 * weights, add zebra-striped text cells in order, then hand the table to renderSection. Summary
 * methods render the system list first and then one detail table per system, so detail tables
 * appear below their summary in call order. Value tables convert units through a fresh
 * UnitConverterCache built from the stored unit preference.
 */
package com.raldarex.app.report.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.raldarex.foxscan.phone.FXPhoneApp;
import com.raldarex.app.diag.beans.TPMSReportBean;
import com.raldarex.app.diag.models.UnitConverterCache;
import com.raldarex.businesslib.CommonUtilsKt;
import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.diag.datas.AutoScanDiagData;
import com.raldarex.diag.datas.CTAutoScanDiagData;
import com.raldarex.diag.datas.DTCDiagData;
import com.raldarex.diag.datas.DataStreamDiagData;
import com.raldarex.diag.datas.FreezeFrameDiagData;
import com.raldarex.diag.datas.TopologyCombineData;
import com.raldarex.diag.datas.TpmsIdCompareData;
import com.raldarex.diag.datas.VersionInfoDiagData;
import com.raldarex.foxscan.phone.R;
import com.raldarex.unit.UnitConverter;
import com.raldarex.unit.UnitType;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.text.StringsKt;
import app.config.ThresholdLists;
import app.log.Logger;
import app.storage.KvStore;

/**
 * Holds no state of its own. Every method works through the context, headerColor and helper
 * methods inherited from BasePDFManager, and each call adds content to the document that base
 * class manages.
 */
public class DiagPdfReportManager extends BasePDFManager {

    public DiagPdfReportManager(String authorName, String filePath) {
        super(authorName, filePath);
    }

    /**
     * Renders the auto-scan comparison: a two-column summary of every system, then, for each
     * system in list order, a borderless title table followed by its cleared, new and remaining
     * fault tables. An empty or null list adds nothing. The widths argument sizes only the
     * summary; the detail tables always use ThresholdLists.defaultLevels.
     */
    public void appendAutoScanCompareTable(String tableTitle, List<Integer> widths,
                                           List<AutoScanDiagData.ItemInfoCompare> itemInfoList) {
        if (CollectionUtils.isEmpty(itemInfoList)) {
            return;
        }
        // createSection takes float widths, so the boxed Integers are unboxed one by one; for
        // example [5, 1] becomes {5f, 1f}. A null widths list or a null element would throw here.
        float[] pwidth = new float[widths.size()];
        for (int i = 0; i < widths.size(); i++) {
            pwidth[i] = widths.get(i);
        }
        List<String> headerInfo = new ArrayList<>();
        headerInfo.add(context.getString(R.string.title_system_name));
        headerInfo.add(context.getString(R.string.title_status_count));

        // There is one weight per header string, in header order; the system name column gets 5
        // against 1 for the status count.
        List<Integer> headerWeightInfo = new ArrayList<>();
        headerWeightInfo.add(5);
        headerWeightInfo.add(1);
        // This is the summary-level section and uses the inherited headerColor with the 20 and 10
        // arguments. The detail tables below pass a fixed header colour and smaller numbers
        // instead.
        ReportTable tableBuilder = createSection(tableTitle, pwidth, headerInfo, headerColor, 20, 10, headerWeightInfo);

        List<ReportTable.TableCellBuilder> tableCellBuilderList = new ArrayList<>();
        for (int i = 0; i < itemInfoList.size(); i++) {
            AutoScanDiagData.ItemInfoCompare itemInfoCompare = itemInfoList.get(i);
            boolean isEven = (i % 2 == 0);
            // The prefix numbers rows from 1 with at least two digits, so index 0 labelled "ABS"
            // gives "01-ABS" and index 99 gives "100-ABS". The default locale can change which
            // digit characters are used.
            String prefix = String.format(Locale.getDefault(), "%02d-%s", (i + 1), itemInfoCompare.getLabel());

            // Even indexes (0, 2, …) get a null background and odd ones the shaded colour string,
            // which gives alternating row shading starting unshaded.
            String background = isEven ? null : "#FFF5F5F5";

            tableCellBuilderList.add(createTextItem(prefix, background, 4).setMaxLines(5));

            // Only remaining and new faults count here; a system whose only faults were cleared
            // keeps the normal style 4 on its count cell. A null list counts as no faults.
            boolean isFault = (itemInfoCompare.getmRemainingDTCItemInfoList() != null &&
                    itemInfoCompare.getmRemainingDTCItemInfoList().size() > 0)
                    || (itemInfoCompare.getmNewDTCItemInfoList() != null &&
                    itemInfoCompare.getmNewDTCItemInfoList().size() > 0);
            // The status cell's style code is 6 when isFault is true and 4 otherwise. It is capped
            // at one line, while the name cell above allows five.
            tableCellBuilderList.add(createTextItem(itemInfoCompare.getValue(),
                    isEven ? null : "#FFF5F5F5", isFault ? 6 : 4).setMaxLines(1));


        }
        // The summary must be rendered before the loop below, because each renderSection call
        // appends in order and the per-system tables are meant to follow it.
        tableBuilder.setRows(tableCellBuilderList);
        renderSection(tableBuilder);

        // Loops over the same list a second time, so detail blocks appear in the same order and
        // count as the summary rows. Each system always gets a title plus three tables, even when
        // its fault lists are empty.
        for (AutoScanDiagData.ItemInfoCompare item : itemInfoList) {
            ReportTable childTable = new ReportTable();
            childTable.setTitle(item.getLabel());
            childTable.setMarginRight(20);
            childTable.setMarginBottom(8);
            childTable.setAlignment(3);
            //去除边框
            childTable.setBorderWidth(0);
            // The title table has only a title and no rows, and it is rendered before its three
            // fault tables so it sits above them.
            renderSection(childTable);
            List<AutoScanDiagData.DTCItemInfo> mClearedDTCItemBeanList = item.getmClearedDTCItemInfoList();
            // The three calls run in fixed order: cleared, then new, then remaining.
            // appendDtcInfoTable still draws its header when a list is empty or null, so all three
            // headings always appear.
            appendDtcInfoTable(context.getString(R.string.faults_cleared), ThresholdLists.defaultLevels, mClearedDTCItemBeanList);

            List<AutoScanDiagData.DTCItemInfo> mAddDTCItemBeanList = item.getmNewDTCItemInfoList();
            appendDtcInfoTable(context.getString(R.string.new_faults), ThresholdLists.defaultLevels, mAddDTCItemBeanList);

            List<AutoScanDiagData.DTCItemInfo> mRemainingDTCItemBeanList = item.getmRemainingDTCItemInfoList();
            appendDtcInfoTable(context.getString(R.string.remaining_faults), ThresholdLists.defaultLevels, mRemainingDTCItemBeanList);
        }
    }


    /**
     * Renders one fault-code table with ID, status and description columns. Unlike the other
     * append methods, an empty or null item list still produces the titled header section rather
     * than nothing.
     */
    public void appendDtcInfoTable(String tableTitle, List<Integer> widths,
                                   List<AutoScanDiagData.DTCItemInfo> itemInfoList) {

        float[] pwidth = new float[widths.size()];
        for (int i = 0; i < widths.size(); i++) {
            pwidth[i] = widths.get(i);
        }
        List<String> headerInfo = new ArrayList<>();
        headerInfo.add(context.getString(R.string.title_id));
        headerInfo.add(context.getString(R.string.title_status));
        headerInfo.add(context.getString(R.string.title_desc));

        List<Integer> headerWeightInfo = new ArrayList<>();
        headerWeightInfo.add(1); // 重量为1的列
        headerWeightInfo.add(1); // 重量为1的列
        headerWeightInfo.add(5);

        // It uses the offset variant of createSection with 30, 0, 0, 10, which gives these nested
        // tables a different placement from the plain createSection tables elsewhere in this
        // class.
        ReportTable tableBuilder = createSectionWithOffsets(tableTitle, pwidth, headerInfo, "#FF9B9B9B",
                30, 0, 0, 10, headerWeightInfo);
        // This check comes after the section is built on purpose, so that an empty list renders
        // the header-only table; moving it above createSectionWithOffsets would drop the heading.
        if (CollectionUtils.isEmpty(itemInfoList)) {
            renderSection(tableBuilder);
            return;
        }
        List<ReportTable.TableCellBuilder> tableCellBuilderList = new ArrayList<>();
        for (int i = 0; i < itemInfoList.size(); i++) {
            AutoScanDiagData.DTCItemInfo itemInfoCompare = itemInfoList.get(i);
            boolean isEven = (i % 2 == 0);

            // Each fault row has three cells in header order. The ID uses style 7 in bold on one
            // line, the status is one line and the description may wrap to five lines.
            tableCellBuilderList.add(createTextItem(itemInfoCompare.getId(), isEven ? null : "#FFF5F5F5", 7).setMaxLines(1).setBold(true));
            tableCellBuilderList.add(createTextItem(itemInfoCompare.getStatus(),
                    isEven ? null : "#FFF5F5F5", 4).setMaxLines(1));
            tableCellBuilderList.add(createTextItem(itemInfoCompare.getDesc(),
                    isEven ? null : "#FFF5F5F5", 4).setMaxLines(5));
        }
        tableBuilder.setRows(tableCellBuilderList);
        renderSection(tableBuilder);
    }


    /**
     * Renders the auto-scan summary (one numbered row per system with its status count), then a
     * fault table titled with the system label for each system that has faults. An empty or null
     * list adds nothing.
     */
    public void appendAutoScanItemTable(String tableTitle, List<Integer> widths,
                                        List<AutoScanDiagData.ItemInfo> itemInfoList) {
        if (CollectionUtils.isEmpty(itemInfoList)) {
            return;
        }
        float[] pwidth = new float[widths.size()];
        for (int i = 0; i < widths.size(); i++) {
            pwidth[i] = widths.get(i);
        }
        List<String> headerInfo = new ArrayList<>();
        headerInfo.add(context.getString(R.string.title_system_name));
        headerInfo.add(context.getString(R.string.title_status_count));

        List<Integer> headerWeightInfo = new ArrayList<>();
        headerWeightInfo.add(5);
        headerWeightInfo.add(1); // 重量为1的列

        ReportTable tableBuilder = createSection(tableTitle, pwidth, headerInfo, headerColor, 20, 10, headerWeightInfo);

        List<ReportTable.TableCellBuilder> tableCellBuilderList = new ArrayList<>();
        for (int i = 0; i < itemInfoList.size(); i++) {
            AutoScanDiagData.ItemInfo itemInfoCompare = itemInfoList.get(i);
            boolean isEven = (i % 2 == 0);
            String prefix = String.format(Locale.getDefault(), "%02d-%s", (i + 1), itemInfoCompare.getLabel());
            String background = isEven ? null : "#FFF5F5F5";

            tableCellBuilderList.add(createTextItem(prefix, background, 4).setMaxLines(5));

            // This is the same fault-highlight rule as the comparison table, but driven by the
            // single DTC list: style 6 when it is non-null and non-empty, else 4.
            tableCellBuilderList.add(createTextItem(itemInfoCompare.getValue(),
                    isEven ? null : "#FFF5F5F5",
                    itemInfoCompare.getDTCItemInfoList() != null &&
                            itemInfoCompare.getDTCItemInfoList().size() > 0 ? 6 : 4).setMaxLines(1));


        }
        tableBuilder.setRows(tableCellBuilderList);
        renderSection(tableBuilder);

        // Systems with no faults are skipped, so the number of detail tables can be smaller than
        // the number of summary rows. appendDtcItemTable repeats this empty check.
        for (AutoScanDiagData.ItemInfo item : itemInfoList) {
            List<AutoScanDiagData.DTCItemInfo> mDTCItemBeanList = item.getDTCItemInfoList();
            if (CollectionUtils.isEmpty(mDTCItemBeanList)) {
                continue;
            }
            appendDtcItemTable(item.getLabel(), ThresholdLists.defaultLevels, mDTCItemBeanList);
        }
    }


    /**
     * Renders a fault-code table for one system. It returns without output on an empty or null
     * list, so an empty system leaves no heading.
     */
    public void appendDtcItemTable(String tableTitle, List<Integer> widths,
                                   List<AutoScanDiagData.DTCItemInfo> itemInfoList) {
        if (CollectionUtils.isEmpty(itemInfoList)) {
            return;
        }
        float[] pwidth = new float[widths.size()];
        for (int i = 0; i < widths.size(); i++) {
            pwidth[i] = widths.get(i);
        }
        List<String> headerInfo = new ArrayList<>();
        headerInfo.add(context.getString(R.string.title_id));
        headerInfo.add(context.getString(R.string.title_status));
        headerInfo.add(context.getString(R.string.title_desc));

        List<Integer> headerWeightInfo = new ArrayList<>();
        headerWeightInfo.add(1); // 重量为1的列
        headerWeightInfo.add(1); // 重量为1的列
        headerWeightInfo.add(5);

        // The detail tables use a fixed header colour with 15 and 10, in contrast to the summary's
        // headerColor with 20 and 10.
        ReportTable tableBuilder = createSection(tableTitle, pwidth, headerInfo, "#FF9B9B9B", 15,
                10, headerWeightInfo);

        List<ReportTable.TableCellBuilder> tableCellBuilderList = new ArrayList<>();
        for (int i = 0; i < itemInfoList.size(); i++) {
            AutoScanDiagData.DTCItemInfo itemInfoCompare = itemInfoList.get(i);
            boolean isEven = (i % 2 == 0);

            tableCellBuilderList.add(createTextItem(itemInfoCompare.getId(), isEven ? null : "#FFF5F5F5", 7).setMaxLines(1).setBold(true));
            tableCellBuilderList.add(createTextItem(itemInfoCompare.getStatus(),
                    isEven ? null : "#FFF5F5F5", 4).setMaxLines(1));
            tableCellBuilderList.add(createTextItem(itemInfoCompare.getDesc(),
                    isEven ? null : "#FFF5F5F5", 4).setMaxLines(5));
        }
        tableBuilder.setRows(tableCellBuilderList);
        renderSection(tableBuilder);
    }


    /**
     * This is the topology version of the summary-plus-details layout. It takes its own Context
     * and uses it for headers and for the nested calls instead of the inherited context field.
     */
    public void appendTopologyItemTable(Context context, String tableTitle, List<Integer> widths,
                                        List<TopologyCombineData.ItemInfo> itemInfoList) {
        if (CollectionUtils.isEmpty(itemInfoList)) {
            return;
        }
        float[] pwidth = new float[widths.size()];
        for (int i = 0; i < widths.size(); i++) {
            pwidth[i] = widths.get(i);
        }
        List<String> headerInfo = new ArrayList<>();
        headerInfo.add(context.getString(R.string.title_system_name));
        headerInfo.add(context.getString(R.string.title_status_count));

        List<Integer> headerWeightInfo = new ArrayList<>();
        headerWeightInfo.add(5);
        headerWeightInfo.add(1); // 重量为1的列

        ReportTable tableBuilder = createSection(tableTitle, pwidth, headerInfo, headerColor, 20, 10, headerWeightInfo);

        List<ReportTable.TableCellBuilder> tableCellBuilderList = new ArrayList<>();
        for (int i = 0; i < itemInfoList.size(); i++) {
            TopologyCombineData.ItemInfo itemInfoCompare = itemInfoList.get(i);
            boolean isEven = (i % 2 == 0);
            String prefix = String.format(Locale.getDefault(), "%02d-%s", (i + 1), itemInfoCompare.getLabel());
            String background = isEven ? null : "#FFF5F5F5";

            tableCellBuilderList.add(createTextItem(prefix, background, 4).setMaxLines(5));

            tableCellBuilderList.add(createTextItem(itemInfoCompare.getValue(),
                    isEven ? null : "#FFF5F5F5",
                    itemInfoCompare.getDTCItemInfoList() != null &&
                            itemInfoCompare.getDTCItemInfoList().size() > 0 ? 6 : 4).setMaxLines(1));


        }
        tableBuilder.setRows(tableCellBuilderList);
        renderSection(tableBuilder);

        // Only systems with a non-empty DTC list get a detail table, titled with the system label.
        // The passed context is forwarded so both tables resolve strings the same way.
        for (TopologyCombineData.ItemInfo item : itemInfoList) {
            List<TopologyCombineData.DTCItemInfo> mDTCItemBeanList = item.getDTCItemInfoList();
            if (CollectionUtils.isEmpty(mDTCItemBeanList)) {
                continue;
            }
            appendTopologyDtcTable(context, item.getLabel(), ThresholdLists.defaultLevels, mDTCItemBeanList);
        }
    }


    /**
     * Renders one topology system's fault table with the same column layout and row styling as
     * appendDtcItemTable. It returns early on an empty or null list.
     */
    public void appendTopologyDtcTable(Context context, String tableTitle, List<Integer> widths,
                                       List<TopologyCombineData.DTCItemInfo> itemInfoList) {
        if (CollectionUtils.isEmpty(itemInfoList)) {
            return;
        }
        float[] pwidth = new float[widths.size()];
        for (int i = 0; i < widths.size(); i++) {
            pwidth[i] = widths.get(i);
        }
        List<String> headerInfo = new ArrayList<>();
        headerInfo.add(context.getString(R.string.title_id));
        headerInfo.add(context.getString(R.string.title_status));
        headerInfo.add(context.getString(R.string.title_desc));

        List<Integer> headerWeightInfo = new ArrayList<>();
        headerWeightInfo.add(1); // 重量为1的列
        headerWeightInfo.add(1); // 重量为1的列
        headerWeightInfo.add(5);

        ReportTable tableBuilder = createSection(tableTitle, pwidth, headerInfo, "#FF9B9B9B", 15,
                10, headerWeightInfo);

        List<ReportTable.TableCellBuilder> tableCellBuilderList = new ArrayList<>();
        for (int i = 0; i < itemInfoList.size(); i++) {
            TopologyCombineData.DTCItemInfo itemInfoCompare = itemInfoList.get(i);
            boolean isEven = (i % 2 == 0);

            tableCellBuilderList.add(createTextItem(itemInfoCompare.getId(), isEven ? null : "#FFF5F5F5", 7).setMaxLines(1).setBold(true));
            tableCellBuilderList.add(createTextItem(itemInfoCompare.getStatus(),
                    isEven ? null : "#FFF5F5F5", 4).setMaxLines(1));
            tableCellBuilderList.add(createTextItem(itemInfoCompare.getDesc(),
                    isEven ? null : "#FFF5F5F5", 4).setMaxLines(5));
        }
        tableBuilder.setRows(tableCellBuilderList);
        renderSection(tableBuilder);
    }


    /**
     * This is the CT auto-scan version of the summary-plus-details layout, using the supplied
     * Context for all string lookups, including those in appendCTDtcTable.
     */
    public void appendCTItemTable(Context context, String tableTitle, List<Integer> widths,
                                  List<CTAutoScanDiagData.ItemInfo> itemInfoList) {
        if (CollectionUtils.isEmpty(itemInfoList)) {
            return;
        }
        float[] pwidth = new float[widths.size()];
        for (int i = 0; i < widths.size(); i++) {
            pwidth[i] = widths.get(i);
        }
        List<String> headerInfo = new ArrayList<>();
        headerInfo.add(context.getString(R.string.title_system_name));
        headerInfo.add(context.getString(R.string.title_status_count));

        List<Integer> headerWeightInfo = new ArrayList<>();
        headerWeightInfo.add(5);
        headerWeightInfo.add(1); // 重量为1的列

        ReportTable tableBuilder = createSection(tableTitle, pwidth, headerInfo, headerColor, 20, 10, headerWeightInfo);

        List<ReportTable.TableCellBuilder> tableCellBuilderList = new ArrayList<>();
        for (int i = 0; i < itemInfoList.size(); i++) {
            CTAutoScanDiagData.ItemInfo itemInfoCompare = itemInfoList.get(i);
            boolean isEven = (i % 2 == 0);
            String prefix = String.format(Locale.getDefault(), "%02d-%s", (i + 1), itemInfoCompare.getLabel());
            String background = isEven ? null : "#FFF5F5F5";

            tableCellBuilderList.add(createTextItem(prefix, background, 4).setMaxLines(5));

            // The test is the same as size() > 0 in the sibling methods: style 6 applies when the
            // fault list exists and is not empty.
            tableCellBuilderList.add(createTextItem(itemInfoCompare.getValue(),
                    isEven ? null : "#FFF5F5F5",
                    itemInfoCompare.getDTCItemInfoList() != null &&
                            !itemInfoCompare.getDTCItemInfoList().isEmpty() ? 6 : 4).setMaxLines(1));


        }
        tableBuilder.setRows(tableCellBuilderList);
        renderSection(tableBuilder);

        for (CTAutoScanDiagData.ItemInfo item : itemInfoList) {
            List<CTAutoScanDiagData.DTCItemInfo> mDTCItemBeanList = item.getDTCItemInfoList();
            if (CollectionUtils.isEmpty(mDTCItemBeanList)) {
                continue;
            }
            appendCTDtcTable(context, item.getLabel(), ThresholdLists.defaultLevels, mDTCItemBeanList);
        }
    }


    /**
     * Renders one CT system's fault table: ID (bold, style 7), status and description, with the
     * same alternating row shading. It returns early on an empty or null list.
     */
    public void appendCTDtcTable(Context context, String tableTitle, List<Integer> widths,
                                 List<CTAutoScanDiagData.DTCItemInfo> itemInfoList) {
        if (CollectionUtils.isEmpty(itemInfoList)) {
            return;
        }
        float[] pwidth = new float[widths.size()];
        for (int i = 0; i < widths.size(); i++) {
            pwidth[i] = widths.get(i);
        }
        List<String> headerInfo = new ArrayList<>();
        headerInfo.add(context.getString(R.string.title_id));
        headerInfo.add(context.getString(R.string.title_status));
        headerInfo.add(context.getString(R.string.title_desc));

        List<Integer> headerWeightInfo = new ArrayList<>();
        headerWeightInfo.add(1);
        headerWeightInfo.add(1);
        headerWeightInfo.add(5);

        ReportTable tableBuilder = createSection(tableTitle, pwidth, headerInfo, "#FF9B9B9B", 15,
                10, headerWeightInfo);

        List<ReportTable.TableCellBuilder> tableCellBuilderList = new ArrayList<>();
        for (int i = 0; i < itemInfoList.size(); i++) {
            CTAutoScanDiagData.DTCItemInfo itemInfoCompare = itemInfoList.get(i);
            boolean isEven = (i % 2 == 0);

            tableCellBuilderList.add(createTextItem(itemInfoCompare.getId(), isEven ? null : "#FFF5F5F5", 7).setMaxLines(1).setBold(true));
            tableCellBuilderList.add(createTextItem(itemInfoCompare.getStatus(),
                    isEven ? null : "#FFF5F5F5", 4).setMaxLines(1));
            tableCellBuilderList.add(createTextItem(itemInfoCompare.getDesc(),
                    isEven ? null : "#FFF5F5F5", 4).setMaxLines(5));
        }
        tableBuilder.setRows(tableCellBuilderList);
        renderSection(tableBuilder);
    }


    /**
     * Renders a standalone fault table from DTCDiagData items, with the first column headed as a
     * name but filled from getDTCId. It adds nothing for an empty or null list.
     */
    public void appendDtcDiagTable(String tableTitle, List<Integer> widths,
                                   List<DTCDiagData.ItemInfo> itemInfoList) {
        if (CollectionUtils.isEmpty(itemInfoList)) {
            return;
        }
        float[] pwidth = new float[widths.size()];

        for (int i = 0; i < widths.size(); i++) {
            pwidth[i] = widths.get(i);
        }
        List<String> headerInfo = new ArrayList<>();
        headerInfo.add(context.getString(R.string.title_name));
        headerInfo.add(context.getString(R.string.title_status));
        headerInfo.add(context.getString(R.string.title_desc));


        List<Integer> headerWeightInfo = new ArrayList<>();
        headerWeightInfo.add(1);
        headerWeightInfo.add(1);
        headerWeightInfo.add(5);

        ReportTable tableBuilder = createSection(tableTitle, pwidth, headerInfo, "#FF9B9B9B", 15,
                10, headerWeightInfo);
        List<ReportTable.TableCellBuilder> tableCellBuilderList = new ArrayList<>();
        for (int i = 0; i < itemInfoList.size(); i++) {
            DTCDiagData.ItemInfo itemInfoCompare = itemInfoList.get(i);
            boolean isEven = (i % 2 == 0);

            // The ID cell keeps the bold style 7 single-line format used by every fault table in
            // this class.
            tableCellBuilderList.add(createTextItem(itemInfoCompare.getDTCId(), isEven ? null : "#FFF5F5F5", 7).setMaxLines(1).setBold(true));
            tableCellBuilderList.add(createTextItem(itemInfoCompare.getStatus(), isEven ? null :
                    "#FFF5F5F5", 4).setMaxLines(1));
            tableCellBuilderList.add(createTextItem(itemInfoCompare.getDesc(), isEven ? null : "#FFF5F5F5", 4).setMaxLines(5));
        }
        tableBuilder.setRows(tableCellBuilderList);
        renderSection(tableBuilder);
    }


    /**
     * Renders live-data rows with name, value and unit columns, converting each value and unit to
     * the user's chosen unit system where a converter exists.
     */
    public void appendDataStreamTable(String tableTitle, List<Integer> widths, List<DataStreamDiagData.ItemInfo> itemInfoList) {
        if (CollectionUtils.isEmpty(itemInfoList)) {
            return;
        }

        float[] pwidth = new float[widths.size()];
        for (int i = 0; i < widths.size(); i++) {
            pwidth[i] = widths.get(i);
        }
        List<String> headerInfo = new ArrayList<>();
        headerInfo.add(context.getString(R.string.title_name));
        headerInfo.add(context.getString(R.string.title_value));
        headerInfo.add(context.getString(R.string.title_unit));

        List<Integer> headerWeightInfo = new ArrayList<>();
        headerWeightInfo.add(5);
        headerWeightInfo.add(1);
        headerWeightInfo.add(1);

        ReportTable tableBuilder = createSection(tableTitle, pwidth, headerInfo, "#FF9B9B9B", 15,
                10, headerWeightInfo);

        //开始对单位进行转换
        UnitConverterCache converterCache = new UnitConverterCache();
        // The preference is read from KvStore on each call, falling back to the metric value when
        // nothing is stored. A change of setting therefore takes effect on the next report without
        // reusing an older cache.
        UnitType unitType = UnitType.init(KvStore.getKv().getInt("UNIT_TYPE", UnitType.METRIC.getValue()));
        converterCache.changeUnit(unitType);

        // Units must be cached before the loop, because getConverter looks them up.
        converterCache.cacheDataStreamUnits(itemInfoList);

        List<ReportTable.TableCellBuilder> tableCellBuilderList = new ArrayList<>();
        for (int i = 0; i < itemInfoList.size(); i++) {
            DataStreamDiagData.ItemInfo itemInfoCompare = itemInfoList.get(i);
            boolean isEven = (i % 2 == 0);

            // When getConverter returns null, the raw value and unit from the item are printed
            // unchanged. When it returns a converter, both columns are replaced together, so the
            // value and its unit label always match.
            String unitString = itemInfoCompare.getUnit();
            String valueString = itemInfoCompare.getValue();
            UnitConverter converter = converterCache.getConverter(unitString);
            if (converter != null) {
                unitString = converter.getDisplayUnit();
                valueString = converter.convertText(valueString);
            }

            tableCellBuilderList.add(createTextItem(itemInfoCompare.getLabel(), isEven ? null : "#FFF5F5F5", 4).setMaxLines(5));
            tableCellBuilderList.add(createTextItem(valueString, isEven ? null : "#FFF5F5F5", 4).setMaxLines(1));
            tableCellBuilderList.add(createTextItem(unitString, isEven ? null : "#FFF5F5F5", 4).setMaxLines(1));
        }
        tableBuilder.setRows(tableCellBuilderList);
        renderSection(tableBuilder);
    }

    /**
     * Renders freeze-frame rows with the same conversion flow as appendDataStreamTable. The second
     * column holds the converted value under the header text shown.
     */
    public void appendFreezeFrameTable(String tableTitle, List<Integer> widths,
                                       List<FreezeFrameDiagData.ItemInfo> itemInfoList) {
        if (CollectionUtils.isEmpty(itemInfoList)) {
            return;
        }

        float[] pwidth = new float[widths.size()];
        for (int i = 0; i < widths.size(); i++) {
            pwidth[i] = widths.get(i);
        }
        List<String> headerInfo = new ArrayList<>();
        headerInfo.add(context.getString(R.string.title_name));
        headerInfo.add(context.getString(R.string.title_status));
        headerInfo.add(context.getString(R.string.title_unit));

        List<Integer> headerWeightInfo = new ArrayList<>();
        headerWeightInfo.add(5);
        headerWeightInfo.add(1);
        headerWeightInfo.add(1);

        ReportTable tableBuilder = createSection(tableTitle, pwidth, headerInfo, "#FF9B9B9B", 15,
                10, headerWeightInfo);

        //开始对单位进行转换
        UnitConverterCache converterCache = new UnitConverterCache();
        UnitType unitType = UnitType.init(KvStore.getKv().getInt("UNIT_TYPE", UnitType.METRIC.getValue()));
        converterCache.changeUnit(unitType);

        // Freeze-frame items are cached through their own method before the loop, so getConverter
        // can find their units during the loop.
        converterCache.cacheFreezeFrameUnits(itemInfoList);

        List<ReportTable.TableCellBuilder> tableCellBuilderList = new ArrayList<>();
        for (int i = 0; i < itemInfoList.size(); i++) {
            FreezeFrameDiagData.ItemInfo itemInfoCompare = itemInfoList.get(i);
            boolean isEven = (i % 2 == 0);

            String unitString = itemInfoCompare.getUnit();
            String valueString = itemInfoCompare.getValue();
            UnitConverter converter = converterCache.getConverter(unitString);
            if (converter != null) {
                unitString = converter.getDisplayUnit();
                valueString = converter.convertText(valueString);
            }

            // Every row has exactly three cells (label, value, unit), matching the three headers
            // and weights.
            tableCellBuilderList.add(createTextItem(itemInfoCompare.getLabel(), isEven ? null : "#FFF5F5F5", 4).setMaxLines(5));
            tableCellBuilderList.add(createTextItem(valueString,
                    isEven ? null : "#FFF5F5F5", 4).setMaxLines(1));
            tableCellBuilderList.add(createTextItem(unitString,
                    isEven ? null : "#FFF5F5F5", 4).setMaxLines(1));
        }
        tableBuilder.setRows(tableCellBuilderList);
        renderSection(tableBuilder);
    }


    /**
     * Renders a tyre-by-tyre table of the ECU-side sensor ID next to the sensor's own ID. It
     * returns without output when the item list is empty or null, or when widths is null.
     */
    public void appendTpmsIdCompareTable(String tableTitle, List<Integer> widths,
                                         List<TpmsIdCompareData.ItemInfo> itemInfoList) {
        if (CollectionUtils.isEmpty(itemInfoList)) {
            return;
        }
        // widths is the only list this class checks for null; the other methods would throw on it
        // at widths.size().
        if (widths == null) {
            return;
        }
        Logger.info("appendTpmsIdDCompareTableInfo", "itemInfoList = " + itemInfoList);

        Logger.info("appendTpmsIdDCompareTableInfo", "widths.size() = " + widths.size());

        float[] width = new float[widths.size()];
        for (int i = 0; i < widths.size(); i++) {
            width[i] = widths.get(i);
        }

        List<String> headerInfo = new ArrayList<>();
        List<Integer> headerWeightInfo = new ArrayList<>();

        // Headers and weights are filled only for exactly three widths. Any other count passes
        // empty header and weight lists to createSection, while rows still add three cells each.
        if (widths.size() == 3) {
            headerInfo.add(context.getString(R.string.tyre));
            headerInfo.add(context.getString(R.string.obd));
            headerInfo.add(context.getString(R.string.sensor_id));

            headerWeightInfo.add(5);
            headerWeightInfo.add(1);
            headerWeightInfo.add(1);
        }


        ReportTable tableBuilder = createSection(tableTitle, width, headerInfo, "#FF9B9B9B", 15,
                10, headerWeightInfo);

        List<ReportTable.TableCellBuilder> tableCellBuilderList = new ArrayList<>();
        for (int i = 0; i < itemInfoList.size(); i++) {
            TpmsIdCompareData.ItemInfo itemInfoCompare = itemInfoList.get(i);
            boolean isEven = (i % 2 == 0);

            // The row order is label, then ECU sensor ID, then sensor ID, with all three allowed
            // up to five lines.
            tableCellBuilderList.add(createTextItem(itemInfoCompare.getLabel(), isEven ? null : "#FFF5F5F5", 4).setMaxLines(5));
            tableCellBuilderList.add(createTextItem(itemInfoCompare.getEcuSensorId(),
                    isEven ? null : "#FFF5F5F5", 4).setMaxLines(5));
            tableCellBuilderList.add(createTextItem(itemInfoCompare.getSensorId(),
                    isEven ? null : "#FFF5F5F5", 4).setMaxLines(5));
        }
        tableBuilder.setRows(tableCellBuilderList);
        renderSection(tableBuilder);
    }


    /**
     * Renders version information. Each item adds its label cell followed by one cell per entry in
     * its value list, so the cells an item adds equal 1 plus its value count.
     */
    public void appendVersionInfoTable(String tableTitle, List<Integer> widths,
                                       List<VersionInfoDiagData.ItemInfo> itemInfoList) {
        if (CollectionUtils.isEmpty(itemInfoList)) {
            return;
        }
        float[] width = new float[widths.size()];
        for (int i = 0; i < widths.size(); i++) {
            width[i] = widths.get(i);
        }

        List<String> headerInfo = new ArrayList<>();
        List<Integer> headerWeightInfo = new ArrayList<>();


        // Headers appear only for exactly two widths, the name-plus-value layout. In that case an
        // item with one value adds exactly two cells.
        if (widths.size() == 2) {
            headerInfo.add(context.getString(R.string.title_name));
            headerInfo.add(context.getString(R.string.title_value));

            headerWeightInfo.add(5);
            headerWeightInfo.add(1);
        }

        ReportTable tableBuilder = createSection(tableTitle, width, headerInfo, "#FF9B9B9B", 15,
                10, headerWeightInfo);


        List<ReportTable.TableCellBuilder> tableCellBuilderList = new ArrayList<>();
        for (int i = 0; i < itemInfoList.size(); i++) {
            VersionInfoDiagData.ItemInfo itemInfoCompare = itemInfoList.get(i);
            boolean isEven = (i % 2 == 0);

            tableCellBuilderList.add(createTextItem(itemInfoCompare.getLabel(), isEven ? null : "#FFF5F5F5", 4).setMaxLines(5));

            // A null or empty value list adds no value cells, leaving only the label cell for that
            // item.
            List<String> valueList = itemInfoCompare.getValueList();
            if (!CollectionUtils.isEmpty(valueList)) {
                for (String c : valueList) {
                    tableCellBuilderList.add(createTextItem(c,
                            isEven ? null : "#FFF5F5F5", 4).setMaxLines(1));
                }
            }
        }
        tableBuilder.setRows(tableCellBuilderList);
        renderSection(tableBuilder);
    }


    /**
     * Decodes an encoded image stream into a Bitmap and re-encodes it as PNG bytes. It returns
     * null when BitmapFactory cannot decode the stream. The quality argument 100 has no effect on
     * PNG, which is lossless.
     */
    public byte[] streamToPngBytes(InputStream inputStream) {
        // 从 InputStream 中读取数据并转换为 Bitmap
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        if (bitmap == null) {
            // 如果解码失败，则返回 null
            return null;
        }

        // 创建一个字节数组输出流
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        // 将 Bitmap 压缩为 PNG 格式，并写入输出流
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

        // 将输出流转换为字节数组
        byte[] byteArray = outputStream.toByteArray();

        // 返回 PNG 字节数组
        return byteArray;
    }

    /**
     * Encodes the bitmap as PNG in memory and wraps the bytes in a ByteArrayInputStream. The
     * stream needs no closing because it holds no system resource. A null bitmap would throw.
     */
    public InputStream bitmapToPngStream(Bitmap bitmap) {
        // 创建一个字节数组输出流
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        // 将 Bitmap 压缩为 PNG 格式，并写入输出流
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

        // 将输出流转换为字节数组
        byte[] byteArray = outputStream.toByteArray();

        // 创建 ByteArrayInputStream 并返回
        return new ByteArrayInputStream(byteArray);
    }

    /**
     * Places each bitmap in its own row of a one-column iText table, adds the table, then calls
     * closeDocument. This makes it the final step of building a report, after all other appends.
     */
    public void appendBitmapImages(List<Bitmap> bitmaps) {
        //单列表格，每行一张图片
        PdfPTable lastFooterTable = new PdfPTable(1);
        // 遍历Bitmap列表
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The bitmap goes through PNG twice (encode to a stream, decode, encode again), so
            // imageBytes is PNG data that loadFitImageBytes can read.
            InputStream inputStream = bitmapToPngStream(bitmap);
            byte[] imageBytes = streamToPngBytes(inputStream);
            // The original pixel width and height are passed along with the bytes, so the image is
            // sized from the source bitmap rather than from the re-encoded data.
            Image imgInfo = loadFitImageBytes(imageBytes, width, height);
            // The true argument asks iText to scale the image to fit the cell.
            PdfPCell imgCell = new PdfPCell(imgInfo, true);
            // In iText the border bits are TOP 1, BOTTOM 2, LEFT 4 and RIGHT 8. Passing 15
            // (1+2+4+8) removes all four borders, so images appear without cell lines.
            imgCell.disableBorderSide(15);
            // Only the first image gets 15 points of top padding, which separates the image block
            // from whatever precedes it without adding gaps between images.
            if (i == 0) {
                imgCell.setPaddingTop(15f);
            }
            lastFooterTable.addCell(imgCell);
        }
        addTable(lastFooterTable);
        closeDocument();

    }


    /**
     * Lays out one card per tyre as a footer cell spanning four columns, listing label/value pairs
     * for size, make, DOT age, tread, pressure, sensor ID, battery and notes. Spacer cells are
     * added after even-indexed cards.
     */
    public void appendTpmsReport(List<TPMSReportBean> lists) {
        // The context comes from the application object, not from the inherited field the other
        // methods use.
        Context context = FXPhoneApp.getApplication();
        //根据胎压数据创建pdf内容
        ReportTable tableBuilder = new ReportTable();
        tableBuilder.setAlignment(9);
        List<ReportTable.TableCell> tableCells = new ArrayList<>();

        int size = lists.size();
        for (int i = 0; i < size; i++) {
            TPMSReportBean reportBean = lists.get(i);
            // isEven here is true for every tyre whose status is not 3. It switches the padding
            // and the style codes between the 10/11/12 family and the 15/17 family.
            boolean isEven = (reportBean.getTyreStatus() != 3);

            ReportTable.TableCell tableCell = new ReportTable.TableCell();
            tableCell.setHeight(16);
            tableCell.setAlign(6);
            tableCell.setText(reportBean.getTitle());
            // 单个单元格的背景侧边距
            tableCell.setPadding(isEven ? 0 : 16);
            tableCell.setWidth(80);
            tableCell.setHint("#30484848");

            List<ReportTable.TableCellBuilder> headerTabCellBuilders = new ArrayList<>();
            // Cells alternate between a label and its value. Most pairs are weighted 5 and 5, but
            // the battery pair uses 7 and 3 and the notes pair uses 2 and 8.
            headerTabCellBuilders.add(createHeaderItem(context.getString(R.string.tyre_size), isEven ? 10 : 15).setMaxLines(5).setWeight(5));
            // Builds the size text as width "/" ratio "R" size, a space, then weight and speed
            // with nothing between them. Each missing part becomes "--" on its own, so the layout
            // of the string stays fixed.
            headerTabCellBuilders.add(createHeaderItem(valueOrDashes(reportBean.getWidth()) + "/" +
                    valueOrDashes(reportBean.getRatio()) + "R" + valueOrDashes(reportBean.getSize()) +
                    " " + valueOrDashes(reportBean.getWeight()) +
                    valueOrDashes(reportBean.getSpeed()), isEven ? 11 : 15).setMaxLines(2).setWeight(5));
            // Label cells allow five lines and value cells two, for this pair and for every other
            // pair on the card.
            headerTabCellBuilders.add(createHeaderItem(context.getString(R.string.title_manufacturer), isEven ? 10 : 15).setMaxLines(5).setWeight(5));
            headerTabCellBuilders.add(createHeaderItem(valueOrDashes(reportBean.getMake()), isEven ? 11 : 15).setMaxLines(2).setWeight(5));
            headerTabCellBuilders.add(createHeaderItem(context.getString(R.string.tyre_dot_age), isEven ? 10 : 15).setMaxLines(5).setWeight(5));
            // The week goes through formatInt with "%02d" and is joined to the year with no
            // separator. Each part that is null or empty becomes "--" on its own.
            headerTabCellBuilders.add(createHeaderItem(valueOrDashes(CommonUtilsKt.formatInt(reportBean.getWeek(), "%02d")) + valueOrDashes(reportBean.getYear()), isEven ? 11 : 15).setMaxLines(2).setWeight(5));

            // Chooses the tread cells' style. An alert gives 13/18. Otherwise a whole-number tread
            // in "mm" gives 14/19 for 3 or 4, and 13/18 for 2 or below. Every other case keeps
            // 12/17.
            int tpmsTreadType = isEven ? 12 : 17;
            if (reportBean.getAlert()) {
                tpmsTreadType = isEven ? 13 : 18;
            } else {
                String tread = reportBean.getTread();
                // TextUtils.equals is case-sensitive and null-safe, so "MM" or a null unit skips
                // the numeric check and keeps the default style.
                boolean isMM = TextUtils.equals("mm", reportBean.getTreadUnit());
                if (isMM && tread != null && !StringsKt.isBlank(tread)) {
                    // toIntOrNull accepts only whole numbers, so "4.5" or "4mm" gives null and
                    // keeps the default style, while "-1" parses and falls into the lowest band.
                    Integer num = StringsKt.toIntOrNull(tread);
                    if (num != null) {
                        // For example, tread "4" gives 14 (or 19), "3" also gives 14, "2" gives 13
                        // (or 18), and "5" matches neither branch and stays 12 (or 17).
                        if (num < 5 && num > 2) {
                            tpmsTreadType = isEven ? 14 : 19;
                        } else if (num <= 2) {
                            tpmsTreadType = isEven ? 13 : 18;
                        }
                    }
                }
            }


            // Both the tread label and its value use tpmsTreadType, so the highlight covers the
            // whole pair instead of depending on isEven.
            headerTabCellBuilders.add(createHeaderItem(context.getString(R.string.tyre_remain_tread), tpmsTreadType).setMaxLines(5).setWeight(5));
            // Tread and unit are joined with no space, so "3" and "mm" give "3mm". A missing unit
            // alone still shows "--".
            headerTabCellBuilders.add(createHeaderItem(valueOrDashes(reportBean.getTread()) + valueOrDashes(reportBean.getTreadUnit()), tpmsTreadType).setMaxLines(2).setWeight(5));

            headerTabCellBuilders.add(createHeaderItem(context.getString(R.string.tyre_pressure), isEven ? 10 : 15).setMaxLines(5).setWeight(5));
            headerTabCellBuilders.add(createHeaderItem(valueOrDashes(reportBean.getPressure()), isEven ? 11 : 15).setMaxLines(2).setWeight(5));

            headerTabCellBuilders.add(createHeaderItem(context.getString(R.string.sensor_id), isEven ? 10 : 15).setMaxLines(5).setWeight(5));
            headerTabCellBuilders.add(createHeaderItem(valueOrDashes(reportBean.getSensorId()), isEven ? 11 : 15).setMaxLines(2).setWeight(5));

            headerTabCellBuilders.add(createHeaderItem(context.getString(R.string.tyre_sensor_bs), isEven ? 10 : 15).setMaxLines(5).setWeight(7));
            headerTabCellBuilders.add(createHeaderItem(valueOrDashes(reportBean.getBatteryState()), isEven ? 11 : 15).setMaxLines(2).setWeight(3));

            headerTabCellBuilders.add(createHeaderItem(context.getString(R.string.tyre_notes), isEven ? 10 : 15).setMaxLines(5).setWeight(2));
            headerTabCellBuilders.add(createHeaderItem(valueOrDashes(reportBean.getNotes()), isEven ? 11 : 15).setMaxLines(2).setWeight(8));


            // Each card spans four columns and carries its label/value builders as nested items.
            tableCell.setItems(headerTabCellBuilders);
            tableCell.setColor(10);
            tableCell.setColspan(4);
            tableCells.add(tableCell);

            // A spacer follows only cards at even indexes. With three tyres the colspans run 4, 1,
            // 4, 4, 5, because the last card is even-indexed and gets the wide spacer.
            if (i % 2 == 0) {
                ReportTable.TableCell footerTable = new ReportTable.TableCell();
                // The spacer spans 1 column normally and 5 when this even-indexed card is the
                // final one (i + 1 == size).
                footerTable.setColspan(i + 1 != size ? 1 : 5);
                footerTable.setColor(1);
                tableCells.add(footerTable);
            }
        }
        // All cards and spacers are handed over together as footer cells, and the table is
        // rendered once after the loop, so an empty list still renders an empty table.
        tableBuilder.setFooterCells(tableCells);

        renderSection(tableBuilder);

    }


    /**
     * TextUtils.isEmpty is true for both null and "", and either becomes "--". A string of spaces
     * is not empty and passes through unchanged.
     */
    public final String valueOrDashes(String value) {
        return TextUtils.isEmpty(value) ? ("--") : value;
    }
}
