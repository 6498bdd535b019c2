/*
 * Builds a comparison diagnostic report from a before report and an after report, and stores it in
 * the report table. compareAsync wraps the work in a CompareTask under task id 10007. The task's
 * doWork runs compareReports, which calls saveComparison. onTaskComplete then shows a toast and
 * passes the boolean outcome to the caller's ResultCallback. saveComparison copies header data
 * through createCompareBean and parses both reports' JSON into item lists. It matches items by
 * label, sorts each item's DTCs into cleared, new and remaining lists, and writes the result back
 * as JSON.
 */
package com.raldarex.app.diag.report;

import android.content.Context;

import com.raldarex.common.task.TaskState;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.db.bean.DiagReportBean;
import com.raldarex.db.table.DiagReportTable;
import com.raldarex.diag.datas.AutoScanDiagData;
import com.raldarex.foxscan.phone.R;

import app.config.ThresholdLists;
import app.task.ProgressListener;
import app.task.TaskCallbackAdapter;
import app.task.TaskManager;
import app.util.text.VersionUtils;
import ui.ToastHelper;
import json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class ReportCollectorComapre {

    /**
     * Created lazily by getInstance; volatile lets the double-checked locking there publish a
     * fully constructed object to other threads.
     */
    public static volatile ReportCollectorComapre instance;

    /**
     * Static bridge that CompareTask.doWork uses to run saveComparison on the given collector.
     */
    public static boolean compareReports(ReportCollectorComapre collector, Context context,
            DiagReportBean diagReportBean, DiagReportBean diagReportBean2) {
        return collector.saveComparison(context, diagReportBean, diagReportBean2);
    }

    public static ReportCollectorComapre getInstance() {
        if (instance == null) {
            synchronized (ReportCollectorComapre.class) {
                if (instance == null) {
                    instance = new ReportCollectorComapre();
                }
            }
        }
        return instance;
    }

    public void compareAsync(Context context, DiagReportBean before, DiagReportBean after,
            final ResultCallback callback) {
        // CompareTask.doWork checks for the same id 10007; change one without the other and doWork
        // returns false.
        TaskManager.getInstance().restartTask(10007,
                new CompareTask(context, callback, before, after));
    }

    /**
     * Compares two reports and stores the result as a new comparison report.
     */
    public final boolean saveComparison(Context context, DiagReportBean before, DiagReportBean after) {
        // Header fields come from the after report; the before report supplies only its title and
        // date.
        DiagReportBean diagBean = createCompareBean(context, before, after);

        // Column widths come from the shared tertiary level list; data type 0 tags the stored JSON
        // as item comparisons.
        diagBean.setRelativeWidths(VersionUtils.joinCommaSeparated(ThresholdLists.tertiaryLevels));
        diagBean.setDataType(0);

        List<AutoScanDiagData.ItemInfoCompare> comparisonItems = new ArrayList<>();
        try {
            ObjectMapper mapper = JsonUtils.getInstance().getObjectMapper();
            // Both reports must hold JSON arrays of ItemInfo. If parsing throws, the catch below
            // keeps whatever comparisonItems holds so far (empty at this point), and the report is
            // still stored.
            List<AutoScanDiagData.ItemInfo> beforeItems = mapper.readValue(before.getJson(),
                    new TypeReference<List<AutoScanDiagData.ItemInfo>>() {
                    });
            List<AutoScanDiagData.ItemInfo> afterItems = mapper.readValue(after.getJson(),
                    new TypeReference<List<AutoScanDiagData.ItemInfo>>() {
                    });

            // The loop runs over the after report, so the output lists matched and after-only
            // items first, in after order, then before-only items.
            for (int i = 0; i < afterItems.size(); i++) {
                AutoScanDiagData.ItemInfo afterItem = afterItems.get(i);
                AutoScanDiagData.ItemInfoCompare compareItem =
                        new AutoScanDiagData.ItemInfoCompare();
                compareItem.setLabel(afterItem.getLabel());
                compareItem.setValue(afterItem.getValue());

                List<AutoScanDiagData.DTCItemInfo> clearedDtcs = new ArrayList<>();
                List<AutoScanDiagData.DTCItemInfo> newDtcs = new ArrayList<>();
                List<AutoScanDiagData.DTCItemInfo> remainingDtcs = new ArrayList<>();

                boolean foundMatch = false;
                List<AutoScanDiagData.DTCItemInfo> afterDtcList =
                        afterItem.getDTCItemInfoList();

                // Labels match case-insensitively, and the break below means only the first
                // matching before item is used.
                for (int j = 0; j < beforeItems.size(); j++) {
                    if (afterItem.getLabel()
                            .equalsIgnoreCase(beforeItems.get(j).getLabel())) {
                        foundMatch = true;
                        AutoScanDiagData.ItemInfo beforeItem = beforeItems.get(j);
                        List<AutoScanDiagData.DTCItemInfo> beforeDtcList =
                                beforeItem.getDTCItemInfoList();

                        // Find Cleared DTCs (in Before but not in After)
                        for (int k = 0; k < beforeDtcList.size(); k++) {
                            AutoScanDiagData.DTCItemInfo beforeDtc = beforeDtcList.get(k);
                            boolean isCleared = true;
                            // DTC ids compare case-insensitively. There is no break, so every
                            // after DTC is checked, but the result is the same as stopping at the
                            // first hit.
                            for (int l = 0; l < afterDtcList.size(); l++) {
                                if (afterDtcList.get(l).getId()
                                        .equalsIgnoreCase(beforeDtc.getId())) {
                                    isCleared = false;
                                }
                            }
                            if (isCleared) {
                                clearedDtcs.add(beforeDtc);
                            }
                        }

                        // Find New DTCs (in After but not in Before)
                        for (int k = 0; k < afterDtcList.size(); k++) {
                            AutoScanDiagData.DTCItemInfo afterDtc = afterDtcList.get(k);
                            boolean isNew = true;
                            for (int l = 0; l < beforeDtcList.size(); l++) {
                                if (afterDtc.getId()
                                        .equalsIgnoreCase(beforeDtcList.get(l).getId())) {
                                    isNew = false;
                                }
                            }
                            if (isNew) {
                                newDtcs.add(afterDtc);
                            }
                        }

                        // Remaining holds every after DTC of the matched item, including those
                        // just listed as new. Example: before ECM has P0300 and P0171, after ECM
                        // has P0171 and P0420; cleared is [P0300], new is [P0420], remaining is
                        // [P0171, P0420].
                        remainingDtcs.addAll(afterDtcList);
                        // Removing the matched before item has two effects. A second after item
                        // with the same label cannot match it again, and only unmatched before
                        // items are left for the pass after this loop.
                        beforeItems.remove(beforeItem);
                        break;
                    }
                }

                // An after item with no before counterpart reports all its DTCs as new and none as
                // cleared or remaining; the clear calls act on lists that are still empty here.
                if (!foundMatch) {
                    clearedDtcs.clear();
                    newDtcs.addAll(afterDtcList);
                    remainingDtcs.clear();
                }

                compareItem.setmClearedDTCItemInfoList(clearedDtcs);
                compareItem.setmNewDTCItemInfoList(newDtcs);
                compareItem.setmRemainingDTCItemInfoList(remainingDtcs);
                comparisonItems.add(compareItem);
            }

            // Handle remaining items in beforeItems (which are not in afterItems)
            if (!beforeItems.isEmpty()) {
                for (AutoScanDiagData.ItemInfo beforeItem : beforeItems) {
                    AutoScanDiagData.ItemInfoCompare compareItem =
                            new AutoScanDiagData.ItemInfoCompare();
                    compareItem.setLabel(beforeItem.getLabel());
                    compareItem.setValue(beforeItem.getValue());

                    List<AutoScanDiagData.DTCItemInfo> clearedDtcs = new ArrayList<>();
                    List<AutoScanDiagData.DTCItemInfo> newDtcs = new ArrayList<>();
                    List<AutoScanDiagData.DTCItemInfo> remainingDtcs = new ArrayList<>();

                    clearedDtcs.addAll(beforeItem.getDTCItemInfoList());
                    compareItem.setmClearedDTCItemInfoList(clearedDtcs);
                    compareItem.setmNewDTCItemInfoList(newDtcs);
                    compareItem.setmRemainingDTCItemInfoList(remainingDtcs);
                    comparisonItems.add(compareItem);
                }
            }
        } catch (Exception e) {
            // The exception is only printed; execution continues and stores whatever was
            // collected.
            e.printStackTrace();
        }

        diagBean.setJson(JsonUtils.getInstance().toJson(comparisonItems));
        // Returns true when insert reports a row id greater than zero.
        return DiagReportTable.getInstance(context).insert(diagBean) > 0L;
    }

    public final DiagReportBean createCompareBean(Context context, DiagReportBean before,
            DiagReportBean after) {
        // Builds only the header; saveComparison fills in the JSON and column data afterwards.
        DiagReportBean bean = new DiagReportBean();
        bean.setReportTitle(
                context.getResources().getString(R.string.report_title_compare));
        bean.setCellTitle(after.getCellTitle());
        bean.setDesc(after.getDesc());
        bean.setMake(after.getMake());
        bean.setVehicleId(after.getVehicleId());
        bean.setVehicleName(after.getVehicleName());
        bean.setVehicleVersion(after.getVehicleVersion());
        bean.setVinCode(after.getVinCode());
        bean.setPlateNumber(after.getPlateNumber());
        bean.setModel(after.getModel());
        bean.setMileage(after.getMileage());
        bean.setColor(after.getColor());
        bean.setYear(after.getYear());
        bean.setCapacity(after.getCapacity());
        bean.setEngine(after.getEngine());
        // The date is in seconds since the epoch (milliseconds divided by 1000).
        bean.setDate(System.currentTimeMillis() / 1000L);
        // Status holds the localized title text for type 3, not the number 3.
        bean.setStatus(ReportType.titleOf(context, 3));
        bean.setLanguage(LocaleUtils.getCurrentLanguage(context));
        bean.setPreReportName(before.getReportTitle());
        bean.setPostReportName(after.getReportTitle());
        // The first and last scan times are copied from the before and after reports' dates, in
        // whatever unit those beans hold.
        bean.setFirstScanTime(before.getDate());
        bean.setLastScanTime(after.getDate());
        return bean;
    }

    /**
     * Interface for reporting the result of the comparison.
     */
    public interface ResultCallback {

        void onResult(boolean result);
    }

    /**
     * Runs the comparison as a background task.
     */
    public class CompareTask extends TaskCallbackAdapter {
        public final DiagReportBean beforeBean;
        public final ResultCallback callback;
        public final Context context;
        public final DiagReportBean afterBean;

        public CompareTask(Context context, ResultCallback resultCallback, DiagReportBean before,
                DiagReportBean after) {
            this.context = context;
            this.callback = resultCallback;
            this.beforeBean = before;
            this.afterBean = after;
        }

        @Override
        public Object doWork(int taskId, ProgressListener progressListener) {
            // Any other task id returns false without touching the database.
            if (taskId == 10007) {
                return Boolean.valueOf(
                        compareReports(ReportCollectorComapre.this, this.context, this.beforeBean,
                                this.afterBean));
            }
            return false;
        }

        @Override
        public void onTaskComplete(int taskId, TaskState taskState, Object result) {
            boolean success = false;
            // A null result shows no toast and sends false to the callback; a non-null result must
            // be a Boolean, or the cast throws.
            if (result != null) {
                success = ((Boolean) result).booleanValue();
                ToastHelper.showShortResource(this.context,
                        success ? R.string.save_success : R.string.save_failed);
            }
            // The callback is optional; the toast shows whether or not one is given.
            if (this.callback != null) {
                this.callback.onResult(success);
            }
        }
    }
}
