/*
 * Drives a complaint form: it compares the form with the stored complaint for the current report
 * session, saves or uploads it, and renders it to PDF for printing or email. Background work runs
 * on the IO scheduler and results return on the main thread, with each subscription tracked
 * through addDisposable. If attachment files exist, they are zipped and the archive is uploaded
 * with retries; the complaint is then sent with the returned URL, and without files it is sent
 * directly. A positive server code stores the complaint as sent, using the record id from the
 * server.
 */
package com.raldarex.app.feedback.contract;

import android.content.Context;
import android.text.TextUtils;

import com.raldarex.app.AppUiController;
import com.raldarex.app.diag.report.ReportSession;
import com.raldarex.app.report.manager.ReportPdfBuilder;
import com.raldarex.businesslib.constans.Constans;
import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.common.utils.DateUtils;
import com.raldarex.common.utils.FileUtil;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.common.utils.ZipUtils;
import com.raldarex.db.bean.UserComplaint;
import com.raldarex.db.table.UserComplaintTable;
import com.raldarex.foxscan.phone.R;
import com.raldarex.webservice.model.UploadResponseBean;
import com.raldarex.webservicev2.action.UserAction;
import com.raldarex.webservicev2.param.UserComplaintParam;
import com.raldarex.webservicev2.response.FeedbackResponseBean;

import app.error.ErrorCodeMessages;
import app.firmware.ReportImageUtils;
import app.storage.KvStore;
import app.util.text.VersionUtils;

import attachment.EmailAttachment;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lombok.SneakyThrows;

import ui.ToastHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import attachment.AttachmentItem;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;

public class ComplaintUploadPresenter extends BasePresenter {
    public final Context context;

    public ComplaintUploadPresenter(Context context) {
        this.context = context;
    }

    /**
     * The prefix and a timestamp are joined with "-" by joinNonEmpty, and
     * FileUtil.getUniqueFilePath turns that name into a .pdf path under StorageUtil's email
     * directory.
     */
    public final String buildPdfPath(String prefix) {
        long time = System.currentTimeMillis();
        String name = DateUtils.formatDate(time, "yyyyMMdd-HHmmss a");
        name = VersionUtils.joinNonEmpty("-", prefix, name);

        return FileUtil.getUniqueFilePath(StorageUtil.getEmailDir(), name, ".pdf", 0);
    }

    /**
     * The logo and page event are set up before openDocument; the print variant loads only the
     * report logo, with its final flag false.
     */
    public final void addHeader(ReportPdfBuilder builder) {
        builder.loadImageBytes(ReportImageUtils.getReportLogo(context), 102.0F, 36.0F, false);
        builder.attachPageEvent();
        builder.openDocument();
    }

    /**
     * The email variant loads two images before the same page-event and open steps: the report
     * logo with the flag true, then the email header image with false.
     */
    public final void addHeaderWithLogos(ReportPdfBuilder builder) {
        builder.loadImageBytes(ReportImageUtils.getReportLogo(context), 102.0F, 36.0F, true);
        builder.loadImageBytes(ReportImageUtils.getEmailHeaderImage(context), 70.0F, 36.0F, false);
        builder.attachPageEvent();
        builder.openDocument();
    }
    /**
     * Wraps each recorded session path in an AttachmentItem named after its file; unlike the email
     * builder, this does not check whether the files exist.
     */
    public List getAttachmentItems() {
        List itemList = new ArrayList<>();
        List recordList = ReportSession.getInstance().getRecords();
        for (String path : (List<String>) recordList) {
            File itemFile = new File(path);
            AttachmentItem item = new AttachmentItem(itemFile.getName(), path);
            itemList.add(item);
        }
        return itemList;
    }

    public boolean hasChanges(String title,
                              String problem,
                              String years,
                              String vehicle,
                              String carModels,
                              String engine,
                              String capacity,
                              String vin,
                              String company,
                              String email,
                              String phone) {
        // Returns true when no complaint is stored for the session's report time, when any form
        // field differs, or when the attachment string differs; TextUtils.equals counts two nulls
        // as equal.
        UserComplaint userComplaint = UserComplaintTable.getInstance(context)
                .query(ReportSession.getInstance().getReportTime());
        if (userComplaint == null) {
            return true;
        }
        if (!TextUtils.equals(userComplaint.getTitle(), title)) {
            return true;
        }
        if (!TextUtils.equals(userComplaint.getProblem(), problem)) {
            return true;
        }
        if (!TextUtils.equals(userComplaint.getYears(), years)) {
            return true;
        }
        if (!TextUtils.equals(userComplaint.getVehicle(), vehicle)) {
            return true;
        }
        if (!TextUtils.equals(userComplaint.getCarModels(), carModels)) {
            return true;
        }
        if (!TextUtils.equals(userComplaint.getEngine(), engine)) {
            return true;
        }
        if (!TextUtils.equals(userComplaint.getCapacity(), capacity)) {
            return true;
        }
        if (!TextUtils.equals(userComplaint.getVin(), vin)) {
            return true;
        }
        if (!TextUtils.equals(userComplaint.getCompany(), company)) {
            return true;
        }
        if (!TextUtils.equals(userComplaint.getEmail(), email)) {
            return true;
        }
        if (!TextUtils.equals(userComplaint.getPhone(), phone)) {
            return true;
        }
        // Attachments are compared as a single joined string, so the same files in a different
        // order also count as a change.
        String joinAttachment = VersionUtils.joinWithSeparator(ReportSession.getInstance().getRecords(), ";");
        if (!TextUtils.equals(joinAttachment, userComplaint.getAttachments())) {
            return true;
        }
        return false;
    }

    /**
     * The sent flag is set before the write. Any exception from insertOrUpdate is swallowed and
     * reported only as false, through onUploadResult or onSaveResult depending on uploaded.
     */
    public final void saveComplaint(UserComplaint complaint, boolean uploaded){
        complaint.setSent(uploaded);
        boolean success = false;
        try {
            UserComplaintTable.getInstance(context).insertOrUpdate(complaint);
            success = true;
        } catch (Exception ignored) {
        }

        if (view != null) {
            if (uploaded) {
                ((FeedbackView)view).onUploadResult(success);
            } else {
                ((FeedbackView)view).onSaveResult(success);
            }
        }
    }

    
    public void print(String title, String problem, String years, String vehicle, String carModels, String engine, String capacity, String vin, String company, String email, String phone, String appVersion) {
        addDisposable(Observable.create(emitter -> {
            // appVersion moves ahead of company, email and phone here to match the parameter order
            // of printReport.
            printReport(title, problem, years, vehicle, carModels, engine, capacity, vin, appVersion, company, email, phone, emitter);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> onPrintSubscribe(disposable)).doFinally(()->{
            hidePrintLoading();
        }).subscribe(path->notifyPdfReady((String) path), error->onPdfError(error)));
    }

    private void onPrintSubscribe(Disposable disposable) {
        if (view != null) {
            ((FeedbackView) view).showProgress();
        }
    }

    private void printReport(String title, String problem, String years, String vehicle, String carModels, String engine, String capacity, String vin, String appVersion, String company, String email, String phone, ObservableEmitter emitter) {
        String reportPath = buildPdfPath("Print");
        ReportPdfBuilder builder = new ReportPdfBuilder(context, "", reportPath);
        addHeader(builder);
        builder.buildFullReport(title, problem, years, vehicle, carModels, engine, capacity, vin, appVersion, KvStore.getChannelId(context), company,
                email, phone);
        builder.closeDocument();
        // The path is emitted only after closeDocument returns, so the consumer receives it once
        // the builder has finished with the file.
        emitter.onNext(reportPath);
        emitter.onComplete();
    }

    private void hidePrintLoading() {
        if (view != null) {
            ((FeedbackView) view).hideProgress();
        }
    }

    private void notifyPdfReady(String reportPath) {
        if (!isViewAttached()) {
            return;
        }
        File pdfFile = new File(reportPath);
        // A missing file produces no view callback at all, while an error reports a null name and
        // path.
        if (pdfFile.exists()) {
            ((FeedbackView)view).showSavedFile(pdfFile.getName(), pdfFile.getAbsolutePath());
        }
    }

    private void onPdfError(Throwable throwable) {
        if (!isViewAttached()) {
            return;
        }
        ((FeedbackView)view).showSavedFile(null, null);
    }

    public void saveOrSubmit(String title, String problem, String years, String vehicle, String carModels, String engine, String capacity, String vin,
                             String company, String email, String phone, boolean isUpload) {

        String userName = KvStore.getKv().getString("USER_NAME", "");
        String serialNumber = KvStore.getChannelId(context);
        // 记录是否更新
        UserComplaint userComplaint = UserComplaintTable.getInstance(context).query(ReportSession.getInstance().getReportTime());
        // Reuses the stored complaint for the session's report time; only a new record gets a
        // freshly generated id.
        if (userComplaint == null) {
            userComplaint = new UserComplaint();
            userComplaint.setRecordId(generateRecordId());
        }

        userComplaint.setUserName(userName);
        userComplaint.setProductName(Constans.getProductAlias());
        // The vehicle value is also stored as the software name.
        userComplaint.setSoftwareName(vehicle);
        userComplaint.setTitle(title);
        userComplaint.setProblem(problem);
        userComplaint.setYears(years);
        userComplaint.setVehicle(vehicle);
        userComplaint.setCarModels(carModels);
        userComplaint.setEngine(engine);
        userComplaint.setCapacity(capacity);
        userComplaint.setVin(vin);
        userComplaint.setCompany(company);
        userComplaint.setEmail(email);
        userComplaint.setPhone(phone);

        String joinAttachment = VersionUtils.joinWithSeparator(ReportSession.getInstance().getRecords(), ";");
        userComplaint.setAttachments(joinAttachment);
        userComplaint.setSent(false);
        // The time is reset to now and sent is cleared on every save or upload; the server's
        // success handlers later set sent back to true.
        userComplaint.setTime(System.currentTimeMillis());
        userComplaint.setSerialNumber(serialNumber);
        userComplaint.setFeedbackType(0);

        if (!isUpload) {
            saveComplaint(userComplaint, false);
        } else {
            // This catches only exceptions thrown while the chains are being set up; failures
            // inside the Rx chains go to their own error callbacks.
            try {
                upload(userComplaint);
            } catch (Exception ignored) {
                ToastHelper.showShortResource(context, R.string.uploading_failed);
            }
        }
    }

    
    public void sendEmail(String title, String problem, String years, String vehicle, String carModels, String engine, String capacity, String vin,
                          String company, String email, String phone, String appVersion) {
        // Unlike print and upload, building email attachments shows no progress view.
        addDisposable(Observable.create(emitter -> {
            buildEmailAttachments(title, problem, years, vehicle, carModels, engine, capacity, vin, appVersion, company, email, phone, emitter);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(attachments->notifyAttachments((ArrayList)attachments), error->onAttachmentsError(error)));
    }

    private void buildEmailAttachments(String title, String problem, String years, String vehicle,
                                       String carModels, String engine, String capacity, String vin,
                                       String appVersion, String company, String email, String phone, ObservableEmitter emitter) {
        String attachmentPath = buildPdfPath("Email");
        ReportPdfBuilder builder = new ReportPdfBuilder(context, "", attachmentPath);
        addHeaderWithLogos(builder);
        builder.buildFullReport(title, problem, years, vehicle, carModels, engine, capacity, vin,
                appVersion, KvStore.getChannelId(context), company, email, phone);
        builder.closeDocument();

        // The generated PDF is always the first attachment, and session files that are missing or
        // empty are skipped.
        ArrayList arrayList = new ArrayList<>();
        arrayList.add(EmailAttachment.create(context, new File(attachmentPath)));

        List list = ReportSession.getInstance().getRecords();
        if (!CollectionUtils.isEmpty(list)) {
            for (String filePath : (List<String>)list) {
                File file = new File(filePath);
                if (!file.exists() || file.length() == 0L) {
                    continue;
                }
                arrayList.add(EmailAttachment.create(context, new File(filePath)));
            }
        }
        emitter.onNext(arrayList);
        emitter.onComplete();
    }

    /**
     * A null list from onAttachmentsError tells the view that attachment building failed.
     */
    private void notifyAttachments(ArrayList attachments) {
        if (!isViewAttached()) {
            return;
        }
        ((FeedbackView)view).showAttachments(attachments);
    }

    private void onAttachmentsError(Throwable throwable) {
        if (!isViewAttached()) {
            return;
        }
        ((FeedbackView)view).showAttachments(null);
    }

    public final void upload(UserComplaint userComplaint) {
        // The token and user id default to an empty string and 0 when absent from KvStore.
        String token = KvStore.getKv().getString("USER_TOKEN", "");
        long userId = KvStore.getKv().getLong("USER_ID", 0L);


        String attachments = userComplaint.getAttachments();
        if (!TextUtils.isEmpty(attachments)) {
            List<File> fileList = new ArrayList<>();
            // Paths are split on ";", the separator saveOrSubmit used to join them; paths that do
            // not exist are dropped, and if none remain the complaint goes through submitDirect
            // with no URL.
            for (String file : attachments.split(";")) {
                if (!new File(file).exists()) {
                    continue;
                }
                fileList.add(new File(file));
            }
            if (CollectionUtils.isEmpty(fileList)) {
                submitDirect(userComplaint, token, userId);
                return;
            }
            // Attachments are zipped and uploaded first; the returned url goes into the complaint
            addDisposable(Observable.create(emitter -> {
                zipAndUpload(fileList, token, userId, emitter);
            }).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map(url->uploadComplaint(userComplaint, userId, token, (String) url))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> onUploadSubscribe(disposable))
                    .doFinally(()-> hideUploadLoading())
                    .subscribe(response -> handleUploadResult(userComplaint, (FeedbackResponseBean) response), error -> onAttachmentUploadFailure(error)));
        } else {
            submitDirect(userComplaint, token, userId);
        }
    }

    /**
     * Sends the complaint with a null URL, and any error goes to onUploadFailure rather than to
     * the attachment failure handler.
     */
    public final void submitDirect(UserComplaint userComplaint, String token, long userId) {
        addDisposable(Observable.create(emitter -> {
            submitComplaint(userComplaint, userId, token, emitter);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> onSubmitSubscribe(disposable))
                .doFinally(()-> hideSubmitLoading())
                .subscribe(response -> handleSubmitResult(userComplaint, (FeedbackResponseBean) response),
                        error -> onUploadFailure(error)));
    }

    private void handleUploadResult(UserComplaint userComplaint, FeedbackResponseBean result) {
        // A code above zero means success, and its data becomes the record id; any other code
        // shows the message looked up for that code and leaves the stored row unchanged.
        if (result.getCode() > 0) {
            userComplaint.setRecordId(String.valueOf(result.getData()));
            saveComplaint(userComplaint, true);
        } else {
            ToastHelper.showShortMessage(context, ErrorCodeMessages.getInstance().getMessage(context, result.getCode()));
        }
    }

    private void submitComplaint(UserComplaint userComplaint, long userId, String token, ObservableEmitter emitter) {
        UserComplaintParam param = toParam(userComplaint, null, userId, token);
        emitter.onNext(new UserAction().uploadFeedback(param));
        emitter.onComplete();
    }

    private void handleSubmitResult(UserComplaint userComplaint, FeedbackResponseBean result) {
        if (result != null) {
            if (result.getCode() > 0) {
                userComplaint.setRecordId(String.valueOf(result.getData()));
                saveComplaint(userComplaint, true);
            } else {
                ToastHelper.showShortMessage(context, ErrorCodeMessages.getInstance().getMessage(context, result.getCode()));
            }
        } else {
            ToastHelper.showShortResource(context, R.string.uploading_failed);
        }
    }

    private void zipAndUpload(List<File> fileList, String token, long userId, ObservableEmitter emitter) {
        // The archive always uses this fixed path, which onAttachmentUploadFailure checks again to
        // decide whether to show a toast.
        File zipFile = new File(StorageUtil.getAppDir() + File.separator + "file.zip");
        ZipUtils.zipFiles(fileList, zipFile);

        UserAction action = new UserAction();
        String url = uploadFile(action, token, userId, zipFile);
        // The downstream map runs on this single value.
        emitter.onNext(url);
        emitter.onComplete();
    }

    private FeedbackResponseBean uploadComplaint(UserComplaint userComplaint, long userId, String token, String url) {
        UserComplaintParam param = toParam(userComplaint, url, userId, token);
        UserAction action = new UserAction();
        return action.uploadFeedback(param);
    }

    // Tries the upload up to three times; an expired session aborts with "-9999"
    @SneakyThrows
    public final String uploadFile(UserAction action, String token, long userId, File file) {

        // Example: codes 0, 0 and 0 use up all three attempts and end in the generic exception;
        // code 1 with an empty URL also counts as a failed attempt.
        int attempt = 3;
        while (attempt > 0) {
            UploadResponseBean uploadResult = action.feedbackUpload(userId, token, file);
            int code = uploadResult.getCode();
            // The "-9999" message is what onAttachmentUploadFailure recognises, and it then sends
            // the user to the login page.
            if (code == -100 || code == -101) {
                throw new IllegalStateException("-9999");
            }
            if (code == 1) {
                UploadResponseBean.DataBean data = uploadResult.getData();
                if (data != null && !TextUtils.isEmpty(data.getUrl())) {
                    return data.getUrl();
                }
            }
            attempt--;
        }
        // @SneakyThrows lets this checked exception escape without a throws clause; inside the Rx
        // chain it reaches the error callback.
        throw new Exception("file upload failed");
    }

    /**
     * Form fields map to server names: vehicle becomes brand, carModels becomes model, company
     * becomes contact and phone becomes tel. subModel and version come from getCars and
     * getVersion, which saveOrSubmit does not set.
     */
    public final UserComplaintParam toParam(UserComplaint userComplaint, String url, Long userId, String token) {
        UserComplaintParam param = new UserComplaintParam();
        param.setBrand(userComplaint.getVehicle());
        param.setModel(userComplaint.getCarModels());
        param.setDescription(userComplaint.getProblem());
        param.setEngine(userComplaint.getEngine());
        param.setContact(userComplaint.getCompany());
        param.setEmail(userComplaint.getEmail());
        param.setTel(userComplaint.getPhone());
        param.setProductName(userComplaint.getProductName());
        param.setSerialNumber(userComplaint.getSerialNumber());
        param.setSubModel(userComplaint.getCars());
        param.setTitle(userComplaint.getTitle());
        param.setUrls(url);
        param.setUser_id(userId);
        param.setToken(token);
        param.setVersion(userComplaint.getVersion());
        param.setVin(userComplaint.getVin());
        param.setYear(userComplaint.getYears());
        return param;
    }

    private void onUploadSubscribe(Disposable disposable) {
        if (view != null) {
            ((FeedbackView)view).showProgress();
        }
    }

    private void hideUploadLoading() {
        if (view != null) {
            ((FeedbackView)view).hideProgress();
        }
    }

    /**
     * Used by submitDirect; it prints the error and always shows the generic upload-failed toast.
     */
    private void onUploadFailure(Throwable throwable) {
        throwable.printStackTrace();
        ToastHelper.showShortResource(context, R.string.uploading_failed);
    }

    private void onSubmitSubscribe(Disposable disposable) {
        if (view != null) {
            ((FeedbackView)view).showProgress();
        }
    }

    private void hideSubmitLoading() {
        if (view != null) {
            ((FeedbackView)view).hideProgress();
        }
    }

    /**
     * Three random ints in hex and the channel id are formatted and hashed, and the result is the
     * decimal hashCode, so the id can carry a minus sign and two inputs can share an id.
     */
    public final String generateRecordId() {
        Random random = new Random();
        String tempName = Integer.toHexString(random.nextInt()) + Integer.toHexString(random.nextInt()) + Integer.toHexString(random.nextInt());
        String tempSerialNumber = KvStore.getChannelId(context);
        String temp = String.format("user_name_%s_%s", tempName, tempSerialNumber);
        return String.valueOf(temp.hashCode());
    }

    private void onAttachmentUploadFailure(Throwable throwable) {
        // "-9999" comes from uploadFile when the server returns -100 or -101; it shows the message
        // for -100 and opens the login page.
        if (TextUtils.equals("-9999", throwable.getMessage())) {
            ToastHelper.showShortMessage(context, ErrorCodeMessages.getInstance().getMessage(context, -100));
            AppUiController.getInstance().openLoginPage(context);
        } else {
            // Any other failure shows a toast only when file.zip exists and is non-empty, so a
            // failure before the archive is written shows nothing.
            File zipFile = new File(StorageUtil.getAppDir() + File.separator + "file.zip");
            if (zipFile.exists() && zipFile.length() > 0L) {
                ToastHelper.showShortResource(context, R.string.uploading_failed);
            }
        }
    }
}
