/*
 * Builds the on-screen detail of one stored diagnostic report and renders the same record as a PDF
 * file. Both paths load a DiagReportBean by id and current language, then branch on its data type
 * (0 to 6) to parse the stored JSON into the matching item type. loadReport runs buildReportItems
 * on an io thread and hands the flat list of category headers, table rows and custom items to the
 * attached view. generatePdf runs generateReport the same way, feeds a DiagPdfReportManager
 * between drawHeader and drawFooter, and reports the resulting path or failure back on the main
 * thread. The mutable reportTitle is shared by both paths: loading a record can replace it, and
 * updateReport writes it back into the record.
 */
package com.raldarex.app.report.contract;

import android.content.Context;
import android.text.TextUtils;

import app.config.ThresholdLists;
import app.firmware.ReportImageUtils;
import app.log.Logger;
import app.model.BaseItem;
import app.model.CategoryBean;
import app.model.DiagReportDetailHeadBean;
import app.model.ReportCompareItem;
import app.model.ReportGroup;
import app.storage.KvStore;
import app.util.text.VersionUtils;
import ui.ToastHelper;

import com.raldarex.foxscan.phone.FXPhoneApp;
import com.raldarex.app.diag.models.UnitConverterCache;
import com.raldarex.app.report.beans.DiagReportCustomItemBean;
import com.raldarex.app.report.manager.DiagPdfReportManager;
import com.raldarex.app.shop.beans.WorkshopInfoBean;
import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.common.utils.DateUtils;
import com.raldarex.common.utils.FileUtils;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.db.FXDataBaseManager;
import com.raldarex.db.bean.DiagReportBean;
import com.raldarex.db.dao.DiagReportBeanDao;
import com.raldarex.db.table.DiagReportTable;
import com.raldarex.diag.datas.AutoScanDiagData;
import com.raldarex.diag.datas.DTCDiagData;
import com.raldarex.diag.datas.DataStreamDiagData;
import com.raldarex.diag.datas.FreezeFrameDiagData;
import com.raldarex.diag.datas.TopologyCombineData;
import com.raldarex.diag.datas.TpmsIdCompareData;
import com.raldarex.diag.datas.VersionInfoDiagData;
import com.raldarex.foxscan.phone.R;
import com.raldarex.unit.UnitConverter;
import com.raldarex.unit.UnitType;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.codehaus.jackson.type.TypeReference;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import json.JsonUtils;

/**
 * Every view call is cast to ReportScreenView and only made while isViewAttached() holds, so
 * results that arrive after the view detaches are dropped.
 */
public class DiagReportDetailPresenter extends BasePresenter {
    public final Context context;
    /**
     * Starts as the localized default title and is overwritten by buildReportItems when the record
     * has its own title, or by setReportTitle. generateReport uses whatever value it holds at that
     * moment, so calling loadReport first lets a stored title reach the PDF.
     */
    public String reportTitle;

    public DiagReportDetailPresenter(Context context) {
        this.context = context;
        reportTitle = context.getResources().getString(R.string.report_title);
    }

    /**
     * Runs inside Observable.create on an io thread, so any IOException or runtime exception
     * thrown here reaches the error handler in generatePdf rather than the caller. The record must
     * exist for this id and the current language, because its getters are called without a null
     * check.
     */
    public void generateReport(long id, ObservableEmitter<String> emitter) throws IOException {
        WorkshopInfoBean workshopInfoBean;
        // An empty workshop file yields a default WorkshopInfoBean. The footer therefore always
        // receives a non-null bean from this method and is always drawn in full.
        String json = FileUtils.readFileToString(StorageUtil.getWorkshopInfoFile());
        if (!TextUtils.isEmpty(json)) {
            workshopInfoBean = JsonUtils.getInstance().fromJson(json, WorkshopInfoBean.class);
        } else {
            workshopInfoBean = new WorkshopInfoBean();
        }
        String titleVehicleInfo = context.getString(R.string.title_vehicle_info);
        String lang = LocaleUtils.getCurrentLanguage(context);
        DiagReportBean bean = DiagReportTable.getInstance(context).queryById(id, lang);
        // The widths are parsed before the switch, so a malformed width string fails the whole run
        // even for a data type that has no case.
        List<Integer> relativeWidths = parseWidths(bean.getRelativeWidths());
        String cellTitle = bean.getCellTitle();
        // The PDF shows the vehicle id in place of a blank vehicle name.
        String vehicleName = TextUtils.isEmpty(bean.getVehicleName()) ? bean.getVehicleId() : bean.getVehicleName();
        String path = null;
        TypeReference<?> type;
        Object rows;
        DiagPdfReportManager reportManager;
        // The data type selects both the JSON element type and the PDF table writer. Each case has
        // to read the stored JSON as the same type that its append call casts to, or the cast
        // fails when the table is written. Types above 6 fall through to default, leave path
        // null and end in onError below.
        switch (bean.getDataType()) {
            case 0:
                // A saved comparison is recognised by its status matching the localized
                // compare-report title, ignoring case. The match therefore depends on the language
                // the record was stored and read in.
                if (bean.getStatus().equalsIgnoreCase(context.getString(R.string.title_compare_report))) {
                    type = new TypeReference<List<AutoScanDiagData.ItemInfoCompare>>() {
                    };
                    rows = JsonUtils.getInstance().getMapper().readValue(bean.getJson(), type);
                    // File names combine a fixed label with the registration, for example
                    // "AutoScanCompare-AB12", and buildPdfPath then adds the vehicle id and a
                    // timestamp.
                    path = buildPdfPath(bean.getVehicleId(), buildFileNameSuffix("AutoScanCompare", bean.getRegistration()));
                    reportManager = new DiagPdfReportManager(reportTitle, path);
                    drawHeader(reportManager, workshopInfoBean);
                    // The comparison layout uses the shorter vehicle block without mileage,
                    // colour, capacity or status, and then adds the before/after report names and
                    // scan times.
                    reportManager.addDiagnosticInfo(titleVehicleInfo, vehicleName, bean.getVinCode(),
                            bean.getPlateNumber(), bean.getModel(), bean.getYear(), bean.getEngine(), bean.getRegistration(), bean.getCustomLabel(),
                            DateUtils.formatDateTime(bean.getDate() * 1000L));
                    reportManager.addComparisonSection(context.getString(R.string.comparative_reports), bean.getPreReportName(), bean.getPostReportName(),
                            DateUtils.formatDateTime(bean.getFirstScanTime() * 1000L), DateUtils.formatDateTime(bean.getLastScanTime() * 1000L));
                    // The cast matches the ItemInfoCompare type reference read a few lines above.
                    // The two must change together.
                    reportManager.appendAutoScanCompareTable(cellTitle, relativeWidths, (List<AutoScanDiagData.ItemInfoCompare>) rows);
                    drawFooter(reportManager, workshopInfoBean);
                } else {
                    // A plain auto scan uses the full vehicle block, with status printed as a
                    // field.
                    type = new TypeReference<List<AutoScanDiagData.ItemInfo>>() {
                    };
                    rows = JsonUtils.getInstance().getMapper().readValue(bean.getJson(), type);
                    path = buildPdfPath(bean.getVehicleId(), buildFileNameSuffix("AutoScan", bean.getRegistration()));
                    reportManager = new DiagPdfReportManager(reportTitle, path);
                    drawHeader(reportManager, workshopInfoBean);
                    reportManager.addFullVehicleInfo(titleVehicleInfo, vehicleName,
                            bean.getVinCode(), bean.getPlateNumber(), bean.getModel(), bean.getMileage(),
                            bean.getColor(), bean.getYear(), bean.getCapacity(), bean.getStatus(),
                            bean.getEngine(), bean.getRegistration(),
                            DateUtils.formatDateTime(bean.getDate() * 1000L), bean.getCustomLabel());
                    // The table contents come from the stored JSON. Its column widths come from
                    // the record's relative widths, with cellTitle as the table heading.
                    reportManager.appendAutoScanItemTable(cellTitle, relativeWidths, (List<AutoScanDiagData.ItemInfo>) rows);
                    drawFooter(reportManager, workshopInfoBean);
                }
                break;
            case 1:
                // Cases 1 to 6 repeat one template: parse the JSON as the case's ItemInfo list,
                // build the path, draw the header, add the full vehicle block, append the type's
                // table and draw the footer.
                type = new TypeReference<List<DTCDiagData.ItemInfo>>() {
                };
                rows = JsonUtils.getInstance().getMapper().readValue(bean.getJson(), type);
                path = buildPdfPath(bean.getVehicleId(), buildFileNameSuffix("DTC", bean.getRegistration()));
                reportManager = new DiagPdfReportManager(reportTitle, path);
                drawHeader(reportManager, workshopInfoBean);
                reportManager.addFullVehicleInfo(titleVehicleInfo, vehicleName,
                        bean.getVinCode(), bean.getPlateNumber(), bean.getModel(), bean.getMileage(),
                        bean.getColor(), bean.getYear(), bean.getCapacity(), bean.getStatus(),
                        bean.getEngine(), bean.getRegistration(),
                        DateUtils.formatDateTime(bean.getDate() * 1000L), bean.getCustomLabel());
                reportManager.appendDtcDiagTable(cellTitle, relativeWidths, (List<DTCDiagData.ItemInfo>) rows);
                drawFooter(reportManager, workshopInfoBean);
                break;
            case 2:
                type = new TypeReference<List<FreezeFrameDiagData.ItemInfo>>() {
                };
                rows = JsonUtils.getInstance().getMapper().readValue(bean.getJson(), type);
                path = buildPdfPath(bean.getVehicleId(), buildFileNameSuffix("FreezeFrame", bean.getRegistration()));
                reportManager = new DiagPdfReportManager(reportTitle, path);
                drawHeader(reportManager, workshopInfoBean);
                reportManager.addFullVehicleInfo(titleVehicleInfo, vehicleName,
                        bean.getVinCode(), bean.getPlateNumber(), bean.getModel(), bean.getMileage(),
                        bean.getColor(), bean.getYear(), bean.getCapacity(), bean.getStatus(),
                        bean.getEngine(), bean.getRegistration(),
                        DateUtils.formatDateTime(bean.getDate() * 1000L), bean.getCustomLabel());
                reportManager.appendFreezeFrameTable(cellTitle, relativeWidths, (List<FreezeFrameDiagData.ItemInfo>) rows);
                drawFooter(reportManager, workshopInfoBean);
                break;
            case 3:
                type = new TypeReference<List<DataStreamDiagData.ItemInfo>>() {
                };
                rows = JsonUtils.getInstance().getMapper().readValue(bean.getJson(), type);
                path = buildPdfPath(bean.getVehicleId(), buildFileNameSuffix("DataStream", bean.getRegistration()));
                reportManager = new DiagPdfReportManager(reportTitle, path);
                drawHeader(reportManager, workshopInfoBean);
                reportManager.addFullVehicleInfo(titleVehicleInfo, vehicleName,
                        bean.getVinCode(), bean.getPlateNumber(), bean.getModel(), bean.getMileage(),
                        bean.getColor(), bean.getYear(), bean.getCapacity(), bean.getStatus(),
                        bean.getEngine(), bean.getRegistration(),
                        DateUtils.formatDateTime(bean.getDate() * 1000L), bean.getCustomLabel());
                reportManager.appendDataStreamTable(cellTitle, relativeWidths, (List<DataStreamDiagData.ItemInfo>) rows);
                drawFooter(reportManager, workshopInfoBean);
                break;
            case 4:
                type = new TypeReference<List<VersionInfoDiagData.ItemInfo>>() {
                };
                rows = JsonUtils.getInstance().getMapper().readValue(bean.getJson(), type);
                path = buildPdfPath(bean.getVehicleId(), buildFileNameSuffix("VersionInfo", bean.getRegistration()));
                reportManager = new DiagPdfReportManager(reportTitle, path);
                drawHeader(reportManager, workshopInfoBean);
                reportManager.addFullVehicleInfo(titleVehicleInfo, vehicleName, bean.getVinCode(),
                        bean.getPlateNumber(), bean.getModel(), bean.getMileage(),
                        bean.getColor(), bean.getYear(), bean.getCapacity(), bean.getStatus(),
                        bean.getEngine(), bean.getRegistration(),
                        DateUtils.formatDateTime(bean.getDate() * 1000L), bean.getCustomLabel());
                reportManager.appendVersionInfoTable(cellTitle, relativeWidths, (List<VersionInfoDiagData.ItemInfo>) rows);
                drawFooter(reportManager, workshopInfoBean);
                break;
            case 5:
                type = new TypeReference<List<TpmsIdCompareData.ItemInfo>>() {
                };
                rows = JsonUtils.getInstance().getMapper().readValue(bean.getJson(), type);
                // The label here becomes part of the saved file name, so changing it changes the
                // name of every PDF created later for this type.
                path = buildPdfPath(bean.getVehicleId(), buildFileNameSuffix("SeneorIdCompare", bean.getRegistration()));
                reportManager = new DiagPdfReportManager(reportTitle, path);
                drawHeader(reportManager, workshopInfoBean);
                reportManager.addFullVehicleInfo(titleVehicleInfo, vehicleName, bean.getVinCode(),
                        bean.getPlateNumber(), bean.getModel(), bean.getMileage(),
                        bean.getColor(), bean.getYear(), bean.getCapacity(), bean.getStatus(),
                        bean.getEngine(), bean.getRegistration(),
                        DateUtils.formatDateTime(bean.getDate() * 1000L), bean.getCustomLabel());
                reportManager.appendTpmsIdCompareTable(cellTitle, relativeWidths, (List<TpmsIdCompareData.ItemInfo>) rows);
                drawFooter(reportManager, workshopInfoBean);
                break;
            case 6:
                type = new TypeReference<List<TopologyCombineData.ItemInfo>>() {
                };
                rows = JsonUtils.getInstance().getMapper().readValue(bean.getJson(), type);
                path = buildPdfPath(bean.getVehicleId(), buildFileNameSuffix("Topology", bean.getRegistration()));
                reportManager = new DiagPdfReportManager(reportTitle, path);
                drawHeader(reportManager, workshopInfoBean);
                reportManager.addFullVehicleInfo(titleVehicleInfo, vehicleName, bean.getVinCode(),
                        bean.getPlateNumber(), bean.getModel(), bean.getMileage(),
                        bean.getColor(), bean.getYear(), bean.getCapacity(), bean.getStatus(),
                        bean.getEngine(), bean.getRegistration(),
                        DateUtils.formatDateTime(bean.getDate() * 1000L), bean.getCustomLabel());
                // Only the topology table writer takes the Context.
                reportManager.appendTopologyItemTable(context, cellTitle, relativeWidths, (List<TopologyCombineData.ItemInfo>) rows);
                drawFooter(reportManager, workshopInfoBean);
                break;
            default:
                break;
        }
        // path is only set inside a handled case, so a non-null path means a document was written
        // and closed.
        if (path != null) {
            // One path is emitted and the stream is completed, and the doFinally in generatePdf
            // then dismisses the dialog.
            emitter.onNext(path);
            emitter.onComplete();
        } else {
            // An unknown data type ends in this error, which generatePdf turns into the
            // open-failed toast.
            emitter.onError(new Throwable("File create failed."));
        }
    }

    /**
     * Runs through doOnSubscribe on the thread that called generatePdf, before the io work starts.
     */
    private void onGenerateStart(Disposable disposable) {
        if (isViewAttached()) {
            ((ReportScreenView) view).refresh();
        }
    }

    /**
     * Runs from doFinally on the main thread after success, error or disposal, so the dialog is
     * dismissed in every outcome.
     */
    private void onGenerateEnd() {
        if (isViewAttached()) {
            ((ReportScreenView) view).dismissDialog();
        }
    }

    /**
     * Hands the view the file name and absolute path only when a view is attached, the path is
     * non-empty and the file exists on disk. In any other case nothing is shown.
     */
    private void openGeneratedPdf(String path) {
        Logger.debug("generatePDF","---path = "+path);

        if (isViewAttached() && !TextUtils.isEmpty(path)) {
            Logger.debug("generatePDF","path = "+path);
            File file = new File(path);
            if (file.exists()) {
                ((ReportScreenView) view).showMessage(file.getName(), file.getAbsolutePath());
            }
        }
    }

    /**
     * Catches every error from the PDF chain, including JSON parse failures, a missing record and
     * the unknown-type error.
     */
    private void showOpenFailed(Throwable error) {
        error.printStackTrace();
        ToastHelper.showShortResource(context, R.string.file_open_failed);
    }

    /**
     * Produces the flat list the view renders, in this order: a vehicle-info category, the head
     * bean, the custom items, an optional comparison block, a category titled with cellTitle, then
     * the rows for the data type. Exactly one list is emitted.
     */
    private void buildReportItems(long id, ObservableEmitter<List<Object>> emitter) throws IOException {
        List<Object> reportItems = new ArrayList<>();
        String lang = LocaleUtils.getCurrentLanguage(context);
        DiagReportBean bean = DiagReportTable.getInstance(context).queryById(id, lang);
        // The running title is replaced only when the record carries a non-empty title, so an
        // empty stored title keeps the previous value.
        if (!TextUtils.isEmpty(bean.getReportTitle())) {
            reportTitle = bean.getReportTitle();
        }
        reportItems.add(new CategoryBean(context.getString(R.string.title_vehicle_info)));
        reportItems.add(new DiagReportDetailHeadBean(bean.getMake(), bean.getVinCode(), bean.getPlateNumber(), bean.getModel(),
                bean.getMileage(), bean.getColor(), bean.getYear(), bean.getCapacity(), bean.getStatus(), bean.getEngine(),
                bean.getRegistration(), bean.getDate(), bean.getFirstScanTime(), bean.getLastScanTime()));
        // If the custom label fails to parse, addCustomItems swallows the error and this section
        // is simply missing from the list.
        addCustomItems(reportItems, bean.getCustomLabel());
        // The comparison block uses the same status test as the PDF path, so the screen and the
        // PDF agree on which records are comparisons.
        if (bean.getDataType() == 0 && bean.getStatus().equalsIgnoreCase(context.getString(R.string.title_compare_report))) {
            reportItems.add(new CategoryBean(context.getString(R.string.comparative_reports)));
            reportItems.add(new ReportCompareItem(bean.getFirstScanTime(), bean.getLastScanTime(), bean.getPreReportName(), bean.getPostReportName(), 5));
        }
        reportItems.add(new CategoryBean(bean.getCellTitle()));
        switch (bean.getDataType()) {
            case 0:
                if (bean.getStatus().equalsIgnoreCase(context.getString(R.string.title_compare_report))) {
                    addAutoScanCompareSection(reportItems, bean.getJson(), bean.getRelativeWidths());
                } else {
                    addAutoScanSection(reportItems, bean.getJson(), bean.getRelativeWidths());
                }
                break;
            case 1:
                addDtcSection(reportItems, bean.getJson(), bean.getRelativeWidths());
                break;
            case 2:
                addFreezeFrameSection(reportItems, bean.getJson(), bean.getRelativeWidths());
                break;
            case 3:
                addDataStreamSection(reportItems, bean.getJson(), bean.getRelativeWidths());
                break;
            case 4:
                addVersionInfoSection(reportItems, bean.getJson(), bean.getRelativeWidths());
                break;
            case 5:
                addTpmsIdSection(reportItems, bean.getJson(), bean.getRelativeWidths());
                break;
            case 6:
                addTopologySection(reportItems, bean.getJson(), bean.getRelativeWidths());
                break;
            default:
                // An unknown type discards everything added so far, so the view receives an empty
                // list rather than headers with no table.
                reportItems = new ArrayList<>();
                break;
        }
        emitter.onNext(reportItems);
    }

    private void showReportItems(List<Object> items) {
        if (isViewAttached()) {
            ((ReportScreenView) view).showReports(items);
        }
    }

    public String getReportTitle() {
        return reportTitle;
    }

    /**
     * Returns false when no record matches the id and language, so a missing record never counts
     * as changed. Fields are compared with TextUtils.equals, which treats two nulls as equal and
     * null versus "" as different. The first mismatch returns true.
     */
    public boolean isReportChanged(long currentReportId, String make, String vinCode, String plateNumber, String model, String mileage, String color, String year, String capacity, String status, String engine, String registration) {
        String lang = LocaleUtils.getCurrentLanguage(context);
        DiagReportBean bean = queryReportBean(currentReportId, lang);
        if (bean == null) return false;
        if (!TextUtils.equals(make, bean.getMake())) return true;
        if (!TextUtils.equals(make, bean.getMake())) return true;
        if (!TextUtils.equals(vinCode, bean.getVinCode())) return true;
        if (!TextUtils.equals(plateNumber, bean.getPlateNumber())) return true;
        if (!TextUtils.equals(model, bean.getModel())) return true;
        if (!TextUtils.equals(mileage, bean.getMileage())) return true;
        if (!TextUtils.equals(color, bean.getColor())) return true;
        if (!TextUtils.equals(year, bean.getYear())) return true;
        if (!TextUtils.equals(capacity, bean.getCapacity())) return true;
        if (!TextUtils.equals(status, bean.getStatus())) return true;
        if (!TextUtils.equals(engine, bean.getEngine())) return true;
        return !TextUtils.equals(registration, bean.getRegistration());
    }

    /**
     * Errors such as a missing record or bad JSON are only printed, so the view keeps whatever it
     * showed before.
     */
    public void loadReport(long id) {

        addDisposable(Observable.<List<Object>>create(emitter -> buildReportItems(id, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> showReportItems(items), throwable -> {
                    throwable.printStackTrace();
                }));
    }

    /**
     * Queries through a new DAO session filtered on both id and language and returns the first
     * match, or null when there is none. isReportChanged depends on that null.
     */
    public final DiagReportBean queryReportBean(long currentReportId, String lang) {
        DiagReportBeanDao diagReportBeanDao = FXDataBaseManager.getInstance(context).getDaoMaster().newSession().getDiagReportBeanDao();
        List<DiagReportBean> list = diagReportBeanDao.queryBuilder()
                .where(DiagReportBeanDao.Properties.Id.eq(currentReportId),
                        DiagReportBeanDao.Properties.Language.eq(lang))
                .build()
                .list();
        return CollectionUtils.isEmpty(list) ? null : list.get(0);
    }

    /**
     * The query and update run on the calling thread. reportTitle is saved together with the
     * vehicle fields and customLabel, so a title set through setReportTitle is persisted here.
     */
    public void updateReport(long currentReportId, String make, String vinCode, String plateNumber, String model, String mileage, String color, String year, String capacity, String status, String engine, String registration, String customLabel, boolean isChange) {
        String lang = LocaleUtils.getCurrentLanguage(context);
        DiagReportBean bean = DiagReportTable.getInstance(context).queryById(currentReportId, lang);
        bean.setMake(make);
        bean.setVinCode(vinCode);
        bean.setPlateNumber(plateNumber);
        bean.setModel(model);
        bean.setMileage(mileage);
        bean.setColor(color);
        bean.setYear(year);
        bean.setCapacity(capacity);
        bean.setStatus(status);
        bean.setEngine(engine);
        bean.setRegistration(registration);
        bean.setCustomLabel(customLabel);
        bean.setReportTitle(reportTitle);
        DiagReportTable.getInstance(context).update(bean);
        // When isChange is true the PDF is regenerated, and its doFinally dismisses the dialog.
        // Otherwise the progress indicator is hidden directly.
        if (isChange) {
            generatePdf(currentReportId);
        } else {
            if (isViewAttached()) {
                ((ReportScreenView) view).hideProgress();
            }
        }
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    // Parses a comma separated list of column widths.
    public final List<Integer> parseWidths(String relativeWidths) {
        // For example, "3,1,2" gives [3, 1, 2]. Each piece must be an integer with no spaces, and
        // an empty string splits to one empty piece, which makes Integer.valueOf throw
        // NumberFormatException.
        String[] widths = relativeWidths.split(",");
        List<Integer> list = new ArrayList<>();
        for (String width : widths) {
            list.add(Integer.valueOf(width));
        }
        return list;
    }

    /**
     * Always adds exactly one DiagReportCustomItemBean when parsing succeeds. A null or empty
     * label produces a default bean instead of being parsed.
     */
    public final void addCustomItems(List<Object> items, String customLabel) {
        DiagReportCustomItemBean customItemBean;
        TypeReference<?> type;
        try {
            customItemBean = new DiagReportCustomItemBean();
            if (!TextUtils.isEmpty(customLabel)) {
                type = new TypeReference<DiagReportCustomItemBean>() {
                };
                customItemBean = (DiagReportCustomItemBean) JsonUtils.getInstance().getMapper().readValue(customLabel, type);
            }
            // A bean with no entries gets a single placeholder entry, so the custom section still
            // has one row to show.
            if (CollectionUtils.isEmpty(customItemBean.getBeanList())) {
                List<DiagReportCustomItemBean.DiagReportCustomBean> beanList = new ArrayList<>();
                beanList.add(new DiagReportCustomItemBean.DiagReportCustomBean().setPlaceholder(true));
                customItemBean.setBeanList(beanList);
            }
            items.add(customItemBean);
        } catch (Exception exception) {
            // ignored: the custom items are simply left out
        }
    }

    /**
     * Loads the workshop image (36 by 36) only when the workshop URL is non-empty, and always
     * loads the bundled logo (102 by 36). Both are loaded and the page event attached before
     * openDocument, so they are in place before any content is added.
     */
    public final void drawHeader(DiagPdfReportManager reportManager, WorkshopInfoBean workshopInfoBean) {
        byte[] logoBytes = ReportImageUtils.getReportLogo(context);

        if (workshopInfoBean != null && !TextUtils.isEmpty(workshopInfoBean.getUrl())) {
            reportManager.loadImage(workshopInfoBean.getUrl(), 36f, 36f, true);
        }
        reportManager.loadImageBytes(logoBytes, 102f, 36f, false);
        reportManager.attachPageEvent();
        reportManager.openDocument();
    }

    /**
     * Must be the last call on a report manager because it closes the document. A null workshop
     * bean closes it without the border line, divider and software version.
     */
    public final void drawFooter(DiagPdfReportManager reportManager, WorkshopInfoBean workshopInfoBean) {
        if (workshopInfoBean == null) {
            reportManager.closeDocument();
            return;
        }
        reportManager.addBorderLine(15, 0, "#FFFFFF", 30);
        reportManager.addDivider(20);
        reportManager.addSoftwareVersion();
        reportManager.closeDocument();
    }

    // Appends the registration to the label when it is not blank.
    public final String buildFileNameSuffix(String label, String registration) {
        // A null, empty or whitespace-only registration leaves the label unchanged. For example,
        // ("DTC", "  ") gives "DTC" and ("DTC", "AB12") gives "DTC-AB12".
        String arg = TextUtils.isEmpty(registration) || TextUtils.isEmpty(registration.trim())
                ? label
                : String.format("%s-%s", label, registration);
        return arg;
    }

    /**
     * Adds a grey header row with id, status and description, followed by one row per code. A null
     * or empty list still adds the header, which keeps the three sub-tables of a comparison
     * aligned. Rows use ThresholdLists.defaultLevels as widths rather than the record's widths.
     */
    public final void addDtcTable(List<Object> items, List<AutoScanDiagData.DTCItemInfo> dtcItems) {
        ReportGroup item;
        List<ReportGroup.Style> styles = new ArrayList<>();
        styles.add(new ReportGroup.Style(context.getString(R.string.title_id), "#FFFFFF", 17));
        styles.add(new ReportGroup.Style(context.getString(R.string.title_status), "#FFFFFF", 17));
        styles.add(new ReportGroup.Style(context.getString(R.string.title_desc), "#FFFFFF"));
        item = new ReportGroup(styles, ThresholdLists.defaultLevels);
        item.setTitle("#9B9B9B");
        items.add(item);
        if (!CollectionUtils.isEmpty(dtcItems)) {
            for (int index = 0; index < dtcItems.size(); index++) {
                AutoScanDiagData.DTCItemInfo dtcItemInfo = dtcItems.get(index);
                // Rows alternate by index: index 0, 2, 4 get "#FFFFFF" and index 1, 3 get
                // "#F5F5F5".
                boolean isEven = index % 2 == 0;
                styles = new ArrayList<>();
                styles.add(new ReportGroup.Style(dtcItemInfo.getId(), "#7A7A7A", 17));
                styles.add(new ReportGroup.Style(dtcItemInfo.getStatus(), "#7A7A7A", 17));
                styles.add(new ReportGroup.Style(dtcItemInfo.getDesc(), "#7A7A7A"));
                item = new ReportGroup(styles, ThresholdLists.defaultLevels);
                item.setTitle(isEven ? "#FFFFFF" : "#F5F5F5");
                items.add(item);
            }
        }
    }

    /**
     * Makes two passes over the systems. The first adds one summary row per system under a
     * two-column header. The second adds a category and a code table only for systems that
     * reported codes.
     */
    public final void addAutoScanSection(List<Object> items, String json, String relativeWidths) throws IOException {
        List<Integer> widths = parseWidths(relativeWidths);
        List<ReportGroup.Style> styles = new ArrayList<>();
        styles.add(new ReportGroup.Style(context.getString(R.string.title_system_name), "#FFFFFF"));
        styles.add(new ReportGroup.Style(context.getString(R.string.title_status_count), "#FFFFFF", 17));
        ReportGroup item = new ReportGroup(styles, widths);
        item.setTitle("#7A7A7A");
        items.add(item);
        TypeReference<?> type = new TypeReference<List<AutoScanDiagData.ItemInfo>>() {
        };
        List<AutoScanDiagData.ItemInfo> list = JsonUtils.getInstance().getMapper().readValue(json, type);
        for (int index = 0; index < list.size(); index++) {
            AutoScanDiagData.ItemInfo data = list.get(index);
            // A system counts as faulty when it has at least one code. Its status text is then
            // drawn in "#FF633B", otherwise in the normal row grey.
            boolean hasError = data.getDTCItemInfoList() != null && data.getDTCItemInfoList().size() > 0;
            boolean isEven = index % 2 == 0;
            styles = new ArrayList<>();
            // Numbers the rows from 1 with two digits, so index 0 with label "Engine" gives
            // "01-Engine" and index 11 gives "12-...".
            String name = String.format(Locale.getDefault(), "%02d-%s", index + 1, data.getLabel());
            styles.add(new ReportGroup.Style(name, "#7A7A7A"));
            styles.add(new ReportGroup.Style(data.getValue(), hasError ? "#FF633B" : "#7A7A7A", 17));
            item = new ReportGroup(styles, widths);
            item.setTitle(isEven ? "#FFFFFF" : "#F5F5F5");
            items.add(item);
        }
        // The code tables follow all the summary rows instead of being mixed in with them, so the
        // summary reads as one continuous table.
        for (AutoScanDiagData.ItemInfo data : list) {
            List<AutoScanDiagData.DTCItemInfo> dtcItems = data.getDTCItemInfoList();
            if (CollectionUtils.isEmpty(dtcItems)) {
                continue;
            }
            items.add(new CategoryBean(data.getLabel()));
            styles = new ArrayList<>();
            styles.add(new ReportGroup.Style(context.getString(R.string.title_id), "#FFFFFF", 17));
            styles.add(new ReportGroup.Style(context.getString(R.string.title_status), "#FFFFFF", 17));
            styles.add(new ReportGroup.Style(context.getString(R.string.title_desc), "#FFFFFF"));
            item = new ReportGroup(styles, ThresholdLists.defaultLevels);
            item.setTitle("#9B9B9B");
            items.add(item);
            if (!CollectionUtils.isEmpty(dtcItems)) {
                for (int j = 0; j < dtcItems.size(); j++) {
                    AutoScanDiagData.DTCItemInfo dtcItemInfo = dtcItems.get(j);
                    boolean isEven = j % 2 == 0;
                    styles = new ArrayList<>();
                    styles.add(new ReportGroup.Style(dtcItemInfo.getId(), "#7A7A7A", 17));
                    styles.add(new ReportGroup.Style(dtcItemInfo.getStatus(), "#7A7A7A", 17));
                    styles.add(new ReportGroup.Style(dtcItemInfo.getDesc(), "#7A7A7A"));
                    item = new ReportGroup(styles, ThresholdLists.defaultLevels);
                    item.setTitle(isEven ? "#FFFFFF" : "#F5F5F5");
                    items.add(item);
                }
            }
        }
    }

    /**
     * Same summary pass as addAutoScanSection, but a system is marked faulty only when it has
     * remaining or new codes; cleared codes alone leave it grey.
     */
    public final void addAutoScanCompareSection(List<Object> items, String json, String relativeWidths) throws IOException {
        List<Integer> widths = parseWidths(relativeWidths);
        List<ReportGroup.Style> styles = new ArrayList<>();
        styles.add(new ReportGroup.Style(context.getString(R.string.title_system_name), "#FFFFFF"));
        styles.add(new ReportGroup.Style(context.getString(R.string.title_status_count), "#FFFFFF", 17));
        ReportGroup item = new ReportGroup(styles, widths);
        item.setTitle("#7A7A7A");
        items.add(item);
        TypeReference<?> type = new TypeReference<List<AutoScanDiagData.ItemInfoCompare>>() {
        };
        List<AutoScanDiagData.ItemInfoCompare> list = (List) JsonUtils.getInstance().getMapper().readValue(json, type);
        for (int index = 0; index < list.size(); index++) {
            AutoScanDiagData.ItemInfoCompare data = list.get(index);
            boolean hasError = (data.getmRemainingDTCItemInfoList() != null
                    && data.getmRemainingDTCItemInfoList().size() > 0)
                    || (data.getmNewDTCItemInfoList() != null
                    && data.getmNewDTCItemInfoList().size() > 0);
            boolean isEven = index % 2 == 0;
            styles = new ArrayList<>();
            String name = String.format(Locale.getDefault(), "%02d-%s", index + 1, data.getLabel());
            styles.add(new ReportGroup.Style(name, "#7A7A7A"));
            styles.add(new ReportGroup.Style(data.getValue(), hasError ? "#FF633B" : "#7A7A7A", 17));
            item = new ReportGroup(styles, widths);
            item.setTitle(isEven ? "#FFFFFF" : "#F5F5F5");
            items.add(item);
        }
        // Unlike the plain auto scan, every system gets a category and all three sub-tables
        // (cleared, new, remaining), including systems whose lists are empty.
        for (AutoScanDiagData.ItemInfoCompare data : list) {
            List<AutoScanDiagData.DTCItemInfo> clearedItems = data.getmClearedDTCItemInfoList();
            List<AutoScanDiagData.DTCItemInfo> newItems = data.getmNewDTCItemInfoList();
            List<AutoScanDiagData.DTCItemInfo> remainingItems = data.getmRemainingDTCItemInfoList();
            items.add(new CategoryBean(data.getLabel()));
            items.add(new BaseItem(context.getString(R.string.faults_cleared)));
            addDtcTable(items, clearedItems);
            items.add(new BaseItem(context.getString(R.string.new_faults)));
            addDtcTable(items, newItems);
            items.add(new BaseItem(context.getString(R.string.remaining_faults)));
            addDtcTable(items, remainingItems);
        }
    }

    /**
     * Same structure as addAutoScanSection for topology items, with strings taken from the
     * application object instead of the presenter's context and a "#9B9B9B" summary header.
     */
    public final void addTopologySection(List<Object> items, String json, String relativeWidths) throws IOException {
        List<Integer> widths = parseWidths(relativeWidths);
        List<ReportGroup.Style> styles = new ArrayList<>();
        styles.add(new ReportGroup.Style(FXPhoneApp.getApplication().getString(R.string.title_system_name), "#FFFFFF"));
        styles.add(new ReportGroup.Style(FXPhoneApp.getApplication().getString(R.string.title_status_count), "#FFFFFF", 17));
        ReportGroup item = new ReportGroup(styles, widths);
        item.setTitle("#9B9B9B");
        items.add(item);
        TypeReference<?> type = new TypeReference<List<TopologyCombineData.ItemInfo>>() {
        };
        List<TopologyCombineData.ItemInfo> list = JsonUtils.getInstance().getMapper().readValue(json, type);
        for (int index = 0; index < list.size(); index++) {
            TopologyCombineData.ItemInfo data = list.get(index);
            boolean hasError = data.getDTCItemInfoList() != null && data.getDTCItemInfoList().size() > 0;
            boolean isEven = index % 2 == 0;
            styles = new ArrayList<>();
            String name = String.format(Locale.getDefault(), "%02d-%s", index + 1, data.getLabel());
            styles.add(new ReportGroup.Style(name, "#7A7A7A"));
            styles.add(new ReportGroup.Style(data.getValue(), hasError ? "#FF633B" : "#7A7A7A", 17));
            item = new ReportGroup(styles, widths);
            item.setTitle(isEven ? "#FFFFFF" : "#F5F5F5");
            items.add(item);
        }
        for (TopologyCombineData.ItemInfo data : list) {
            List<TopologyCombineData.DTCItemInfo> dtcItems = data.getDTCItemInfoList();
            if (CollectionUtils.isEmpty(dtcItems)) {
                continue;
            }
            items.add(new CategoryBean(data.getLabel()));
            styles = new ArrayList<>();
            styles.add(new ReportGroup.Style(FXPhoneApp.getApplication().getString(R.string.title_id), "#FFFFFF", 17));
            styles.add(new ReportGroup.Style(FXPhoneApp.getApplication().getString(R.string.title_status), "#FFFFFF", 17));
            styles.add(new ReportGroup.Style(FXPhoneApp.getApplication().getString(R.string.title_desc), "#FFFFFF"));
            item = new ReportGroup(styles, ThresholdLists.defaultLevels);
            item.setTitle("#9B9B9B");
            items.add(item);
            if (!CollectionUtils.isEmpty(dtcItems)) {
                for (int j = 0; j < dtcItems.size(); j++) {
                    TopologyCombineData.DTCItemInfo dtcItemInfo = dtcItems.get(j);
                    boolean isEven = j % 2 == 0;
                    styles = new ArrayList<>();
                    styles.add(new ReportGroup.Style(dtcItemInfo.getId(), "#7A7A7A", 17));
                    styles.add(new ReportGroup.Style(dtcItemInfo.getStatus(), "#7A7A7A", 17));
                    styles.add(new ReportGroup.Style(dtcItemInfo.getDesc(), "#7A7A7A"));
                    item = new ReportGroup(styles, ThresholdLists.defaultLevels);
                    item.setTitle(isEven ? "#FFFFFF" : "#F5F5F5");
                    items.add(item);
                }
            }
        }
    }

    /**
     * One row per code, with code id, status and description, laid out with the record's widths.
     * There is no second pass and no fault colouring.
     */
    public final void addDtcSection(List<Object> items, String json, String relativeWidths) throws IOException {
        List<Integer> widths = parseWidths(relativeWidths);
        List<ReportGroup.Style> styles = new ArrayList<>();
        styles.add(new ReportGroup.Style(context.getString(R.string.title_name), "#FFFFFF", 17));
        styles.add(new ReportGroup.Style(context.getString(R.string.title_status), "#FFFFFF", 17));
        styles.add(new ReportGroup.Style(context.getString(R.string.title_desc), "#FFFFFF"));
        ReportGroup item = new ReportGroup(styles, widths);
        item.setTitle("#9B9B9B");
        items.add(item);
        TypeReference<?> type = new TypeReference<List<DTCDiagData.ItemInfo>>() {
        };
        List<DTCDiagData.ItemInfo> list = JsonUtils.getInstance().getMapper().readValue(json, type);
        for (int index = 0; index < list.size(); index++) {
            DTCDiagData.ItemInfo data = list.get(index);
            boolean isEven = index % 2 == 0;
            styles = new ArrayList<>();
            styles.add(new ReportGroup.Style(data.getDTCId(), "#7A7A7A", 17));
            styles.add(new ReportGroup.Style(data.getStatus(), "#7A7A7A", 17));
            styles.add(new ReportGroup.Style(data.getDesc(), "#7A7A7A"));
            item = new ReportGroup(styles, widths);
            item.setTitle(isEven ? "#FFFFFF" : "#F5F5F5");
            items.add(item);
        }
    }

    /**
     * Shows each stream value in the user's chosen unit system. For every item whose unit has a
     * converter, both the unit label and the value text are replaced. Items without a converter
     * keep their stored unit and value.
     */
    public final void addDataStreamSection(List<Object> items, String json, String relativeWidths) throws IOException {
        List<Integer> widths = parseWidths(relativeWidths);
        List<ReportGroup.Style> styles = new ArrayList<>();
        styles.add(new ReportGroup.Style(context.getString(R.string.title_name), "#FFFFFF"));
        styles.add(new ReportGroup.Style(context.getString(R.string.title_value), "#FFFFFF", 17));
        styles.add(new ReportGroup.Style(context.getString(R.string.title_unit), "#FFFFFF", 17));
        ReportGroup item = new ReportGroup(styles, widths);
        item.setTitle("#9B9B9B");
        items.add(item);
        TypeReference<?> type = new TypeReference<List<DataStreamDiagData.ItemInfo>>() {
        };
        List<DataStreamDiagData.ItemInfo> list = (List) JsonUtils.getInstance().getMapper().readValue(json, type);
        UnitConverterCache converterCache = new UnitConverterCache();
        // The unit system comes from the stored "UNIT_TYPE" and falls back to metric. The cache is
        // filled from the list before the loop so that getConverter can find each item's unit.
        converterCache.changeUnit(UnitType.init(KvStore.getKv().getInt("UNIT_TYPE", UnitType.METRIC.getValue())));
        converterCache.cacheDataStreamUnits(list);
        for (int index = 0; index < list.size(); index++) {
            DataStreamDiagData.ItemInfo data = list.get(index);
            boolean isEven = index % 2 == 0;
            String unitText = data.getUnit();
            String valueText = data.getValue();
            UnitConverter unitConverter = converterCache.getConverter(unitText);
            if (unitConverter != null) {
                unitText = unitConverter.getDisplayUnit();
                // Only the text passed to convertText changes. The label column always shows the
                // stored label.
                valueText = unitConverter.convertText(valueText);
            }
            styles = new ArrayList<>();
            styles.add(new ReportGroup.Style(data.getLabel(), "#7A7A7A"));
            styles.add(new ReportGroup.Style(valueText, "#7A7A7A", 17));
            styles.add(new ReportGroup.Style(unitText, "#7A7A7A", 17));
            item = new ReportGroup(styles, widths);
            item.setTitle(isEven ? "#FFFFFF" : "#F5F5F5");
            items.add(item);
        }
    }

    /**
     * Same conversion flow as addDataStreamSection, but the cache is filled with
     * cacheFreezeFrameUnits for the freeze-frame item type.
     */
    public final void addFreezeFrameSection(List<Object> items, String json, String relativeWidths) throws IOException {
        List<Integer> widths = parseWidths(relativeWidths);
        List<ReportGroup.Style> styles = new ArrayList<>();
        styles.add(new ReportGroup.Style(context.getString(R.string.title_name), "#FFFFFF"));
        styles.add(new ReportGroup.Style(context.getString(R.string.title_value), "#FFFFFF", 17));
        styles.add(new ReportGroup.Style(context.getString(R.string.title_unit), "#FFFFFF", 17));
        ReportGroup item = new ReportGroup(styles, widths);
        item.setTitle("#9B9B9B");
        items.add(item);
        TypeReference<?> type = new TypeReference<List<FreezeFrameDiagData.ItemInfo>>() {
        };
        List<FreezeFrameDiagData.ItemInfo> list = (List) JsonUtils.getInstance().getMapper().readValue(json, type);
        UnitConverterCache converterCache = new UnitConverterCache();
        // Reads the same "UNIT_TYPE" setting as the data stream section, falling back to metric,
        // so both sections convert to one unit system.
        converterCache.changeUnit(UnitType.init(KvStore.getKv().getInt("UNIT_TYPE", UnitType.METRIC.getValue())));
        converterCache.cacheFreezeFrameUnits(list);
        for (int index = 0; index < list.size(); index++) {
            FreezeFrameDiagData.ItemInfo data = list.get(index);
            boolean isEven = index % 2 == 0;
            String unitText = data.getUnit();
            String valueText = data.getValue();
            UnitConverter unitConverter = converterCache.getConverter(unitText);
            if (unitConverter != null) {
                unitText = unitConverter.getDisplayUnit();
                valueText = unitConverter.convertText(valueText);
            }
            styles = new ArrayList<>();
            styles.add(new ReportGroup.Style(data.getLabel(), "#7A7A7A"));
            styles.add(new ReportGroup.Style(valueText, "#7A7A7A", 17));
            styles.add(new ReportGroup.Style(unitText, "#7A7A7A", 17));
            item = new ReportGroup(styles, widths);
            item.setTitle(isEven ? "#FFFFFF" : "#F5F5F5");
            items.add(item);
        }
    }

    /**
     * The header row is added only when exactly three widths are stored. With any other count the
     * data rows appear without a header.
     */
    public final void addTpmsIdSection(List<Object> items, String json, String relativeWidths) throws IOException {
        List<Integer> widths = parseWidths(relativeWidths);
        List<ReportGroup.Style> styles = new ArrayList<>();
        if (widths.size() == 3) {
            styles.add(new ReportGroup.Style(context.getString(R.string.tyre), "#FFFFFF").setSize(17));
            styles.add(new ReportGroup.Style(context.getString(R.string.obd), "#FFFFFF"));
            styles.add(new ReportGroup.Style(context.getString(R.string.sensor_id), "#FFFFFF"));
            ReportGroup item = new ReportGroup(styles, widths);
            item.setTitle("#9B9B9B");
            items.add(item);
        }
        TypeReference<?> type = new TypeReference<List<TpmsIdCompareData.ItemInfo>>() {
        };
        List<TpmsIdCompareData.ItemInfo> list = JsonUtils.getInstance().getMapper().readValue(json, type);
        for (int index = 0; index < list.size(); index++) {
            TpmsIdCompareData.ItemInfo data = list.get(index);
            boolean isEven = index % 2 == 0;
            styles = new ArrayList<>();
            // Data cells use the single-argument Style, with no colour given, unlike the header
            // cells above.
            styles.add(new ReportGroup.Style(data.getLabel()));
            styles.add(new ReportGroup.Style(data.getEcuSensorId()));
            styles.add(new ReportGroup.Style(data.getSensorId()));
            ReportGroup item = new ReportGroup(styles, widths);
            item.setTitle(isEven ? "#FFFFFF" : "#F5F5F5");
            items.add(item);
        }
    }

    /**
     * The header is added only for exactly two widths. Each row has the label plus one cell per
     * entry in valueList, so a row's cell count is 1 plus that list's size and can differ from the
     * width count.
     */
    public final void addVersionInfoSection(List<Object> items, String json, String relativeWidths) throws IOException {
        List<Integer> widths = parseWidths(relativeWidths);
        List<ReportGroup.Style> styles = new ArrayList<>();
        if (widths.size() == 2) {
            styles.add(new ReportGroup.Style(context.getString(R.string.title_name), "#FFFFFF").setSize(17));
            styles.add(new ReportGroup.Style(context.getString(R.string.title_value), "#FFFFFF"));
            ReportGroup item = new ReportGroup(styles, widths);
            item.setTitle("#9B9B9B");
            items.add(item);
        }
        TypeReference<?> type = new TypeReference<List<VersionInfoDiagData.ItemInfo>>() {
        };
        List<VersionInfoDiagData.ItemInfo> list = JsonUtils.getInstance().getMapper().readValue(json, type);
        for (int index = 0; index < list.size(); index++) {
            VersionInfoDiagData.ItemInfo data = list.get(index);
            boolean isEven = index % 2 == 0;
            styles = new ArrayList<>();
            styles.add(new ReportGroup.Style(data.getLabel()));
            List<String> valueList = data.getValueList();
            if (!CollectionUtils.isEmpty(valueList)) {
                for (String valueText : valueList) {
                    styles.add(new ReportGroup.Style(valueText));
                }
            }
            ReportGroup item = new ReportGroup(styles, widths);
            item.setTitle(isEven ? "#FFFFFF" : "#F5F5F5");
            items.add(item);
        }
    }

    public final String buildPdfPath(String vehicleId, String fileNameSuffix) {
        // The name joins the vehicle id, the suffix and a timestamp with "-", using pattern
        // "yyyyMMdd-HHmmss a" (24-hour time followed by an AM/PM marker). Names therefore differ
        // per second.
        String fileName = VersionUtils.joinNonEmpty("-", vehicleId, fileNameSuffix, DateUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd-HHmmss a"));
        // FileUtils.getUniqueFilePath places the name in the PDF directory with the ".pdf"
        // extension, and generateReport reports the returned path as the created file.
        return FileUtils.getUniqueFilePath(StorageUtil.getPdfDir(), fileName, ".pdf", 0);
    }

    /**
     * Registered through addDisposable. The file is built on an io thread and the result is
     * delivered on the main thread: the path to openGeneratedPdf and any error to showOpenFailed.
     */
    public void generatePdf(long reportId) {
        addDisposable(Observable.<String>create(emitter -> generateReport(reportId, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> onGenerateStart(disposable))
                .doFinally(() -> onGenerateEnd())
                .subscribe(path -> openGeneratedPdf(path), throwable -> showOpenFailed(throwable)));
    }


}
