/*
 * Generates feedback PDFs for printing or for email, and records user complaints both locally and
 * on the server. Each public action runs its blocking work inside an Observable on an io thread,
 * then delivers results on the main thread to the view, which is cast to FeedbackView, so setView
 * must receive one. An upload goes createComplaint, uploadWithAttachments, a zip plus uploadFile,
 * uploadComplaint, handleUploadResult, then saveComplaint. Attachment paths come from the
 * ReportSession singleton, and every subscription is added to the inherited composite so that
 * detach cancels work still in flight.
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

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import attachment.AttachmentItem;
import attachment.EmailAttachment;
import app.error.ErrorCodeMessages;
import app.firmware.ReportImageUtils;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.storage.KvStore;
import app.util.text.VersionUtils;
import ui.ToastHelper;

public class FeedbackPresenter extends BasePresenter {

    /**
     * Used for building PDFs, writing to the complaint table, looking up error messages and
     * showing toasts. Unlike view, detach does not clear it.
     */
    public final Context context;

    public FeedbackPresenter(Context context) {
        this.context = context;
    }

    /**
     * Runs on an io thread. It writes a print-style PDF to a fresh path and emits that path once,
     * and any exception from the builder reaches onPrintError through the Observable.
     */
    private void printReport(String carBrand, String carModel, String carYears, String carSystem,
                             String carModels, String engine, String capacity, String vin,
                             String contactInfo, String email, String phone, String problem,
                             ObservableEmitter subscriber) {
        String filePath = this.buildPdfPath("Print");

        // The header step opens the document, so it must come before buildFullReport.
        // closeDocument must run before the path is emitted so that the file is complete when the
        // view opens it.
        ReportPdfBuilder builder = new ReportPdfBuilder(context, "", filePath);
        this.addPrintHeader(builder);
        builder.buildFullReport(carBrand, carModel, carYears, carSystem, carModels, engine,
                capacity, vin, contactInfo, KvStore.getChannelId(context), email, phone, problem);
        builder.closeDocument();

        subscriber.onNext(filePath);
        subscriber.onComplete();
    }

    /**
     * Runs on the thread that calls printFeedback, because doOnSubscribe sits below subscribeOn,
     * so printFeedback should be called from the main thread.
     */
    private void onPrintSubscribed(Disposable disposable) {
        if (view != null) {
            ((FeedbackView) view).showProgress();
        }
    }

    /**
     * doFinally runs after success, after an error, and after dispose, so the progress indicator
     * is hidden in all three cases.
     */
    private void onPrintFinally() {
        if (view != null) {
            ((FeedbackView) view).hideProgress();
        }
    }

    private void onPrintSucceeded(String result) {
        if (isViewAttached()) {
            File file = new File(result);
            // If the file is missing, the view gets no callback at all: neither a file nor the
            // null failure signal.
            if (file.exists()) {
                ((FeedbackView) view).showSavedFile(file.getName(), file.getAbsolutePath());
            }
        }
    }

    /**
     * A null title and a null path tell the view that generating the PDF failed.
     */
    private void onPrintError(Throwable throwable) {
        if (isViewAttached()) {
            ((FeedbackView) view).showSavedFile(
                    null,
                    null
            );
        }
    }

    /**
     * Builds an email-style PDF and emits one list with that PDF first, followed by each session
     * attachment that exists and is not empty. Example: items [a.jpg, b.pdf] where b.pdf has zero
     * bytes gives [report PDF, a.jpg].
     */
    private void buildEmailAttachments(String carBrand, String carModel, String carYears, String carSystem,
                                       String carModels, String engine, String capacity, String vin,
                                       String contactInfo, String email, String phone, String problem,
                                       ObservableEmitter subscriber) {
        String filePath = this.buildPdfPath("Email");

        ReportPdfBuilder builder = new ReportPdfBuilder(context, "", filePath);
        this.addEmailHeader(builder);
        builder.buildFullReport(carBrand, carModel, carYears, carSystem, carModels, engine,
                capacity, vin, contactInfo, KvStore.getChannelId(context), email, phone, problem);
        builder.closeDocument();

        ArrayList pdfAttachments = new ArrayList();
        pdfAttachments.add(EmailAttachment.create(context, new File(filePath)));

        // This is the same shared list that pickers such as SelectPdfFragment fill when the
        // session is saved.
        final List list = ReportSession.getInstance().getItems();
        if (!CollectionUtils.isEmpty(list)) {
            for (String path : (List<String>) list) {
                File f = new File(path);
                if (!f.exists() || f.length() == 0) {
                    continue;
                }
                pdfAttachments.add(EmailAttachment.create(context, new File(path)));
            }
        }

        subscriber.onNext(pdfAttachments);
        subscriber.onComplete();
    }

    private void onEmailSuccess(ArrayList result) {
        if (isViewAttached()) {
            ((FeedbackView) view).showAttachments(result);
        }
    }

    private void onEmailError(Throwable throwable) {
        if (isViewAttached()) {
            ((FeedbackView) view).showAttachments(null);
        }
    }

    /**
     * Packs the given File objects into one archive, uploads it, and emits the returned URL for
     * uploadComplaint. Any exception thrown by uploadFile becomes the stream's error and reaches
     * onUploadFailure.
     */
    private void uploadZippedFiles(final List files, final String token, final long userId,
                                   ObservableEmitter subscriber) {
        // The archive name is fixed, so every upload reuses this path, and onUploadFailure checks
        // this same file to decide whether to show a toast.
        final File zipFile = new File(StorageUtil.getBackupDir() + File.separator + "file.zip");
        ZipUtils.zipFiles(files, zipFile);

        final String urls = uploadFile(new UserAction(), token, userId, zipFile);
        subscriber.onNext(urls);
        subscriber.onComplete();
    }

    /**
     * Runs inside map on an io thread after the archive upload, so the request carries the archive
     * URL in urls.
     */
    private FeedbackResponseBean uploadComplaint(UserComplaint complaint, long userId, String token, String urls) {
        final UserComplaintParam param = toUserComplaintParam(complaint, urls, userId, token);
        final UserAction action = new UserAction();
        return action.uploadFeedback(param);
    }

    private void onUploadSubscribed(Disposable disposable) {
        if (view != null) {
            ((FeedbackView) view).showProgress();
        }
    }

    private void onUploadFinally() {
        if (view != null) {
            ((FeedbackView) view).hideProgress();
        }
    }

    /**
     * A positive code means the server accepted the complaint: the returned data becomes the
     * record id, and the complaint is stored as sent, which reports onUploadResult to the view. A
     * zero or negative code is turned into a message and toasted, and nothing is stored.
     */
    private void handleUploadResult(UserComplaint complaint, FeedbackResponseBean result) {
        if (result.getCode() > 0) {
            // ok
            complaint.setRecordId(String.valueOf(result.getData()));
            saveComplaint(complaint, true);
        } else {
            final String msg = ErrorCodeMessages.getInstance().getMessage(context, result.getCode());
            ToastHelper.showShortMessage(context, msg);
        }
    }

    /**
     * "-9999" is the message uploadFile throws when the server returns -101 or -100. The user sees
     * the text for -100 and is sent to the login page. For any other failure, a toast appears only
     * if the archive exists and is not empty.
     */
    private void onUploadFailure(Throwable throwable) {
        final String message = throwable.getMessage();
        if (TextUtils.equals("-9999", message)) {
            // 请重新登陆
            final String msg = ErrorCodeMessages.getInstance().getMessage(context, -100);
            ToastHelper.showShortMessage(context, msg);
            AppUiController.getInstance().openLoginPage(context);
        } else {
            final File zipFile = new File(StorageUtil.getBackupDir() + File.separator + "file.zip");
            if (zipFile.exists() && zipFile.length() > 0) {
                ToastHelper.showShortResource(context, R.string.uploading_failed);
            }
        }
    }

    /**
     * Error handler for submissions without attachments; every failure gets the same generic
     * toast.
     */
    private void onUnexpectedError(Throwable throwable) {
        throwable.printStackTrace();
        ToastHelper.showShortResource(context, R.string.uploading_failed);
    }

    /**
     * Sends the same request as uploadComplaint but with urls set to null, since no archive was
     * uploaded.
     */
    private void submitComplaint(UserComplaint complaint, long userId, String token, ObservableEmitter subscriber) {
        final UserComplaintParam param = toUserComplaintParam(complaint, null, userId, token);
        final UserAction action = new UserAction();
        subscriber.onNext(action.uploadFeedback(param));
        subscriber.onComplete();
    }

    private void onSubmitSubscribed(Disposable disposable) {
        if (view != null) {
            ((FeedbackView) view).showProgress();
        }
    }

    private void onSubmitFinally() {
        if (view != null) {
            ((FeedbackView) view).hideProgress();
        }
    }

    private void handleSubmitResult(UserComplaint complaint, FeedbackResponseBean result) {
        if (result != null) {
            if (result.getCode() > 0) {
                // ok
                complaint.setRecordId(String.valueOf(result.getData()));
                saveComplaint(complaint, true);

            } else {
                final String msg = ErrorCodeMessages.getInstance().getMessage(context, result.getCode());
                ToastHelper.showShortMessage(context, msg);
            }
        } else {
            ToastHelper.showShortResource(context, R.string.uploading_failed);
        }
    }

    /**
     * Makes one AttachmentItem for each session path, named after its file. Unlike
     * buildEmailAttachments, it does not skip missing files.
     */
    public List getAttachmentList() {
        final List list = new ArrayList();
        final List attachments = ReportSession.getInstance().getItems();
        for (String path : (List<String>) attachments) {
            final File f = new File(path);
            AttachmentItem item = new AttachmentItem(f.getName(), path);
            list.add(item);
        }
        return list;
    }

    /**
     * Writes the complaint to the local table with its sent flag, and calls it a success when the
     * insert count is positive. A sent complaint is reported to onUploadResult and an unsent one
     * to onSaveResult. With no view attached, the row is still written.
     */
    public final void saveComplaint(UserComplaint complaint, boolean isSent) {
        complaint.setSent(isSent);
        long count = UserComplaintTable.getInstance(context).insert(complaint);
        if (view != null) {
            if (isSent) {
                ((FeedbackView) view).onUploadResult(count > 0);
            } else {
                ((FeedbackView) view).onSaveResult(count > 0);
            }
        }
    }

    /**
     * The parameter order differs from printReport's: contactInfo comes last here and is moved
     * ahead of email when forwarded.
     */
    public void printFeedback(String carBrand, String carModel, String carYears,
                              String carSystem, String carModels, String engine,
                              String capacity, String vin, String email,
                              String phone, String problem, String contactInfo) {
        addDisposable(
                Observable.create(emitter -> {
                            // Runs on the Schedulers.io() thread. The result and progress callbacks
                            // arrive on the main thread.
                            printReport(carBrand, carModel, carYears, carSystem, carModels,
                                    engine, capacity, vin, contactInfo, email, phone, problem, emitter);
                        }

                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                            onPrintSubscribed(disposable);
                        })
                        .doFinally(() -> {
                            onPrintFinally();
                        })
                        .subscribe((path) -> onPrintSucceeded((String) path),
                                (err) -> onPrintError(err))
        );
    }

    /**
     * Builds a UserComplaint from the arguments plus the stored user name, the channel id, the
     * session attachments and the vehicle version. It then either saves the complaint locally as
     * unsent or starts an upload. Arguments map to setters in the order written, e.g. brand goes
     * to setCarModels and vin to setCompany, and toUserComplaintParam reads them back through
     * getters.
     */
    public void createComplaint(String title, String problem, String years,
                                String carSystem, String brand, String model,
                                String subModel, String engine, String vin,
                                String serialNumber, String soft,
                                boolean upload) {
        final String userName = KvStore.getKv().getString("USER_NAME", "");
        final String ssn = KvStore.getChannelId(context);
        final UserComplaint complaint = new UserComplaint();
        complaint.setUserName(userName);
        complaint.setProductName(Constans.getProductAlias());
        complaint.setSoftwareName(carSystem);
        complaint.setTitle(title);
        complaint.setProblem(problem);
        complaint.setYears(years);
        complaint.setVehicle(carSystem);
        complaint.setCarModels(brand);
        complaint.setEngine(model);
        complaint.setCapacity(subModel);
        complaint.setVin(engine);
        complaint.setCompany(vin);
        complaint.setEmail(serialNumber);
        complaint.setPhone(soft);
        // Paths are joined with ";" so that uploadWithAttachments can split them again; a path
        // that itself contains ";" would come back as two paths.
        complaint.setAttachments(VersionUtils.joinWithSeparator(ReportSession.getInstance().getItems(), ";"));
        complaint.setSent(false);
        complaint.setVersion(ReportSession.getInstance().vehicleVersion);
        complaint.setTime(System.currentTimeMillis());
        complaint.setSerialNumber(ssn);

        if (!upload) {
            saveComplaint(complaint, false);
        } else {
            // Only exceptions thrown while the upload is being set up are caught here. Failures in
            // the background work reach the Observable error handlers instead.
            try {
                uploadWithAttachments(complaint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Arguments are forwarded to buildEmailAttachments by position, e.g. title fills the carBrand
     * slot and attachments fills the contactInfo slot. Unlike printing, no progress callbacks are
     * sent.
     */
    public void sendEmail(String title, String problem, String years,
                          String carSystem, String brand, String model,
                          String subModel, String engine, String vin,
                          String serialNumber, String soft,
                          String attachments) {

        addDisposable(
                Observable.create(emitter -> {
                            buildEmailAttachments(title, problem, years, carSystem, brand,
                                    model, subModel, engine, attachments, vin, serialNumber, soft, emitter);
                        }

                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((files) -> onEmailSuccess((ArrayList) files),
                                (err) -> onEmailError(err))
        );
    }

    /**
     * Copies stored fields into the request: brand comes from getVehicle, contact from getCompany
     * and subModel from getCars. urls is null when no archive was uploaded.
     */
    public final UserComplaintParam toUserComplaintParam(UserComplaint complaint, String urls, Long userId, String token) {
        UserComplaintParam param = new UserComplaintParam();
        param.setBrand(complaint.getVehicle());
        param.setModel(complaint.getCarModels());
        param.setDescription(complaint.getProblem());
        param.setEngine(complaint.getEngine());
        param.setContact(complaint.getCompany());
        param.setEmail(complaint.getEmail());
        param.setTel(complaint.getPhone());
        param.setProductName(complaint.getProductName());
        param.setSerialNumber(complaint.getSerialNumber());
        param.setSubModel(complaint.getCars());
        param.setTitle(complaint.getTitle());
        param.setUrls(urls);
        param.setUser_id(userId);
        param.setToken(token);
        param.setVersion(complaint.getVersion());
        param.setVin(complaint.getVin());
        param.setYear(complaint.getYears());
        return param;
    }

    /**
     * The token and user id default to "" and 0 when nothing is stored.
     */
    public final void uploadWithAttachments(final UserComplaint complaint) {
        final String token = KvStore.getKv().getString("USER_TOKEN", "");
        final long userId = KvStore.getKv().getLong("USER_ID", 0L);
        final String attachments = complaint.getAttachments();
        if (!TextUtils.isEmpty(attachments)) {
            final List files = new ArrayList();
            final String[] terms = attachments.split(";");
            // Example: "a.jpg;b.pdf" where only a.jpg exists zips just a.jpg. If neither file
            // exists, the complaint is sent without attachments.
            for (String term : terms) {
                File f = new File(term);
                if (f.exists()) {
                    files.add(f);
                }
            }

            if (CollectionUtils.isEmpty(files)) {
                submitWithoutAttachments(complaint, token, userId);
                return;
            }

            addDisposable(
                    Observable
                            .create(emitter -> {
                                        uploadZippedFiles(files, token, userId, emitter);
                                    }
                            )
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .map(input -> uploadComplaint(complaint, userId, token, (String) input))
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> {
                                onUploadSubscribed(disposable);
                            })
                            .doFinally(() -> {
                                onUploadFinally();
                            })
                            .subscribe((response) -> handleUploadResult(complaint, (FeedbackResponseBean) response),
                                    (err) -> onUploadFailure(err))
            );
        } else {
            submitWithoutAttachments(complaint, token, userId);
        }
    }

    /**
     * Sends the complaint alone on an io thread. The result is handled by handleSubmitResult on
     * the main thread, and errors by onUnexpectedError.
     */
    public final void submitWithoutAttachments(final UserComplaint complaint, final String token, final long userId) {
        addDisposable(
                Observable
                        .create(emitter -> {
                                    submitComplaint(complaint, userId, token, emitter);
                                }
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                            onSubmitSubscribed(disposable);
                        })
                        .doFinally(() -> {
                            onSubmitFinally();
                        })
                        .subscribe((response) -> handleSubmitResult(complaint, (FeedbackResponseBean) response),
                                (err) -> onUnexpectedError(err))
        );
    }

    /**
     * Makes up to three attempts and returns the first non-empty URL from a response with code 1.
     * Example: codes 0, then 1 with an empty URL, then 1 with a URL means the third attempt
     * returns. Three misses throw "file upload failed".
     */
    public final String uploadFile(UserAction userAction, String token, long userId, File file) {
        int loopCount = 3;
        while (loopCount > 0) {
            final UploadResponseBean responseBean = userAction.feedbackUpload(userId, token, file);
            final int code = responseBean.getCode();
            // An invalid token ends the attempts at once, and onUploadFailure matches the "-9999"
            // message to send the user to login.
            if (code == -101 || code == -100) {
                // invalid token, do not try upload any more
                throw new IllegalStateException("-9999");
            }

            if (code == 1) {
                final UploadResponseBean.DataBean dataBean = responseBean.getData();
                if (dataBean != null && !TextUtils.isEmpty(dataBean.getUrl())) {
                    return dataBean.getUrl();
                }
            }
            loopCount--;
        }

        // sneakyThrow throws the checked Exception without a throws clause; its RuntimeException
        // return type only lets the call be written as a throw statement.
        throw sneakyThrow(new Exception("file upload failed"));
    }

    /**
     * The images are loaded and the page event is attached before openDocument. The print header
     * differs by leaving out the second image and passing false for the logo.
     */
    public final void addEmailHeader(ReportPdfBuilder builder) {
        builder.loadImageBytes(ReportImageUtils.getReportLogo(context), 102.0F, 36.0F, true);
        builder.loadImageBytes(ReportImageUtils.getEmailHeaderImage(context), 70.0F, 36.0F, false);
        builder.attachPageEvent();
        builder.openDocument();
    }

    public final void addPrintHeader(ReportPdfBuilder builder) {
        builder.loadImageBytes(ReportImageUtils.getReportLogo(context), 102.0F, 36.0F, false);
        builder.attachPageEvent();
        builder.openDocument();
    }

    /**
     * For prefix "Print", the base name is "Print-" followed by the time in pattern
     * "yyyyMMdd-HHmmss a". It is passed to FileUtil.getUniqueFilePath together with the PDF
     * directory and ".pdf".
     */
    public final String buildPdfPath(String prefix) {
        final String timeCode = DateUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd-HHmmss a");
        final String filename = VersionUtils.joinNonEmpty("-", prefix, timeCode);
        return FileUtil.getUniqueFilePath(StorageUtil.getPdfDir(), filename, ".pdf", 0);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
