/*
 * Drives the complaint edit screen. It loads a stored complaint, or a blank one prefilled from the
 * saved workshop info, and checks whether the form differs from the stored record. It saves
 * complaints locally, builds PDF summaries for email and sends complaints to the feedback service.
 * When the complaint lists attachment files that exist, they are zipped and uploaded with up to
 * three tries, and the complaint is then sent with the returned URL; otherwise it is sent
 * directly. Work runs on the IO scheduler and results return on the main thread to the view cast
 * to ComplaintView, and a successful send stores the server record id and saves with sent set to
 * true.
 */
package com.raldarex.app.feedback.contract;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.raldarex.app.AppUiController;
import com.raldarex.app.report.manager.ReportPdfBuilder;
import com.raldarex.app.shop.beans.WorkshopInfoBean;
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
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import json.JsonUtils;
import attachment.EmailAttachment;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import ui.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ComplaintPresenter extends AttachableBasePresenter {
    public final Context context;

    public ComplaintPresenter(Context context) {
        this.context = context;
    }

    /**
     * 初始化用户投诉的信息
     */
    public void fetchComplaint(long id) {
        Observable<UserComplaint> userComplaint = Observable.create(emitter -> {
            // Runs on an IO thread. Empty file content or a null parse result falls back to an
            // empty WorkshopInfoBean, so the later getters never run on null.
            String contant = FileUtil.readFileToString(StorageUtil.getWorkshopInfoFile());
            WorkshopInfoBean bean = null;
            if (TextUtils.isEmpty(contant)) bean = new WorkshopInfoBean();
            else {
                bean = JsonUtils.getInstance().fromJson(contant, WorkshopInfoBean.class);
                if (bean == null)
                    bean = new WorkshopInfoBean();
            }

            UserComplaint complaint = null;
            // Id -1 means a new complaint, prefilled with the workshop manager name as company
            // plus the workshop email and phone. Any other id is read from the table. A missing
            // row makes onNext(null) fail, and RxJava then routes that to showLoadError.
            if (-1 == id) {
                complaint = new UserComplaint();
                complaint.setCompany(bean.getManagerName());
                complaint.setEmail(bean.getEmail());
                complaint.setPhone(bean.getTel());
            } else {
                complaint = UserComplaintTable.getInstance(context).query(id);
            }
            emitter.onNext(complaint);
            emitter.onComplete();
        });
        addDisposable(userComplaint.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::showComplaint
                        , this::showLoadError));
    }

    private void showComplaint(final UserComplaint userComplaint) {
        if (isViewAttached()) {
            ((ComplaintView) view).showComplaint(userComplaint);
        }
    }

    private void showLoadError(Throwable e) {
        // On any load error the view still receives a blank complaint rather than no callback.
        if (isViewAttached())
            ((ComplaintView) view).showComplaint(new UserComplaint());
    }

    public void exportComplaintPdf(final long id, final String complaintContent, final String pid, final String cid,
                                   final String description, final String suggestion, final String attachments) {
        // Writes the summary PDF on an IO thread and emits its path. The progress indicator is
        // shown on subscribe and hidden on completion or error.
        Observable<String> complaintPdf = Observable.<String>create(emitter -> {
            String targetPath = buildPdfPath("Email");

            ReportPdfBuilder builder = new ReportPdfBuilder(context,
                    "", targetPath);
            // drawEmailHeader ends by opening the document, so it has to run before
            // buildSummaryReport writes content. closeDocument comes last so the file is finished
            // before its path is emitted.
            drawEmailHeader(builder);
            builder.buildSummaryReport(complaintContent, pid, cid, description, suggestion);
            builder.closeDocument();

            emitter.onNext(targetPath);
            emitter.onComplete();
        });
        addDisposable(complaintPdf.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoading)
                .doOnTerminate(this::hideLoading)
                .subscribe(this::showAttachmentFile
                        , this::showExportResult));
    }

    private void showAttachmentFile(String path) {
        if (isViewAttached()) {
            File file = new File(path);
            // The view is told only when the file exists; if it does not, there is no callback at
            // all.
            if (file.exists())
                ((ComplaintView) view).showSavedFile(file.getName(), file.getAbsolutePath());
        }
    }

    private void showExportResult(Throwable throwable) {
        // A null name and path tell the view the export failed.
        if (isViewAttached())
            ((ComplaintView) view).showSavedFile(null, null);
    }

    private void showLoading(Disposable disposable) {
        if (view != null) {
            ((ComplaintView) view).showProgress();
        }
    }

    private void hideLoading() {
        if (view != null) {
            ((ComplaintView) view).hideProgress();
        }
    }

    public void saveAndSend(long id, String feedbackTitle, String extraDesc, String vehicleInfo,
                            String contact, String email, String version, final boolean send) {
        // Field mapping follows the code, not the parameter names: vehicleInfo goes to company,
        // contact to email, email to phone and version to attachments. Every save restamps the
        // time, fills in the serial number and product name and marks the record unsent.
        Observable<UserComplaint> saveObservable = Observable.create(emitter -> {
            UserComplaint complaint = null;
            // An existing id reloads the stored row, so fields this method does not set keep their
            // stored values. If that row is missing, the setter calls fail and the error branch
            // reports onSaveResult(false).
            if (-1 != id) {
                complaint = UserComplaintTable.getInstance(context).query(id);
            } else {
                complaint = new UserComplaint();
            }
            complaint.setFeedbackTitle(feedbackTitle);
            complaint.setProblem(extraDesc);
            complaint.setCompany(vehicleInfo);
            complaint.setEmail(contact);
            complaint.setPhone(email);
            complaint.setTime(System.currentTimeMillis());
            complaint.setSerialNumber(KvStore.getChannelId(context));
            complaint.setProductName(Constans.getProductAlias());
            complaint.setSent(false);
            complaint.setAttachments(version);
            complaint.setFeedbackType(2);

            emitter.onNext(complaint);
            emitter.onComplete();
        });
        addDisposable(saveObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe((userComplaint) -> {
                    // The upload or local save starts on the main thread, and only while a view is
                    // attached. uploadComplaint then starts its own background work.
                    if (isViewAttached()) {
                        if (send) {
                            uploadComplaint(userComplaint);
                        } else {
                            saveLocal(userComplaint, false);
                        }
                    }
                }, throwable -> {
                    if (isViewAttached())
                        ((ComplaintView) view).onSaveResult(false);
                }));
    }

    public void prepareEmailAttachments(final long id, String complaintContent, String pid, String cid,
                                        String description, String suggestion, String attachments) {
        // Builds a PDF with the logo and header image, then makes an attachment for it and for
        // each semicolon-separated path that exists and is non-empty. Example: for "a.jpg;b.jpg"
        // where only a.jpg exists with content, two entries result, the PDF first and then a.jpg.
        Observable<ArrayList> emailObservable = Observable.create(emitter -> {
            String targetPath = buildPdfPath("Email");

            ReportPdfBuilder builder = new ReportPdfBuilder(context,
                    "", targetPath);
            drawEmailFields(builder);
            builder.buildSummaryReport(complaintContent, pid, cid, description, suggestion);
            builder.closeDocument();

            ArrayList uris = new ArrayList();
            uris.add(EmailAttachment.create(context, new File(targetPath)));
            if (!TextUtils.isEmpty(attachments)) {
                String[] files = attachments.split(";");
                for (String f : files) {
                    File tmpFile = new File(f);
                    if (tmpFile.exists() && tmpFile.length() != 0)
                        uris.add(EmailAttachment.create(context, new File(f)));
                }
            }

            emitter.onNext(uris);
            emitter.onComplete();
        });
        addDisposable(emailObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::showAttachments
                        , this::showAttachmentError));
    }

    private void showAttachments(ArrayList attachments) {
        if (isViewAttached()) {
            ((ComplaintView) view).showAttachments(attachments);
        }
    }

    private void showAttachmentError(Throwable e) {
        // A null list tells the view that preparing the attachments failed.
        if (isViewAttached())
            ((ComplaintView) view).showAttachments(null);
    }

    public void openImagePicker(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/*");
        // Returns silently when no activity can handle the image request. CATEGORY_OPENABLE is
        // added only after this check, so the resolve test runs without it.
        if (!canResolveIntent(intent)) {
            return;
        }
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        fragment.startActivityForResult(intent, requestCode);
    }

    public final String buildPdfPath(String prefix) {
        String filename;
        // The name is the prefix and a timestamp joined by "-", for example Email-yyyyMMdd-HHmmss
        // with the AM/PM marker. It is passed with the email directory and ".pdf" to
        // getUniqueFilePath.
        filename = VersionUtils.joinNonEmpty("-",
                prefix, DateUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd-HHmmss a"));
        return FileUtil.getUniqueFilePath(StorageUtil.getEmailDir(), filename,
                ".pdf", 0);
    }

    public final void drawEmailHeader(ReportPdfBuilder builder) {
        // Draws only the logo, with its last flag false. Both header helpers end by opening the
        // document, so they must come before any content.
        builder.loadImageBytes(ReportImageUtils.getReportLogo(context),
                102, 36, false);
        builder.attachPageEvent();
        builder.openDocument();
    }

    public final void drawEmailFields(ReportPdfBuilder builder) {
        // Unlike drawEmailHeader, this draws the logo with its flag true and then the email header
        // image.
        builder.loadImageBytes(ReportImageUtils.getReportLogo(context),
                102, 36, true);
        builder.loadImageBytes(ReportImageUtils.getEmailHeaderImage(context), 70, 36, false);
        builder.attachPageEvent();
        builder.openDocument();
    }

    /**
     * 判断用户投诉信息内容是否发生变化变化
     */
    public boolean isComplaintChanged(long complaintId, String feedbackTitle, String extraDesc, String vehicleInfo,
                                      String contact, String phone, String attachments) {
        // For a new complaint (-1), any non-empty field counts as a change. Otherwise each field
        // is compared with the stored record and the first difference returns true.
        // TextUtils.equals treats null and an empty string as different, so that pair also counts
        // as a change.
        if (-1 == complaintId) {
            return !(TextUtils.isEmpty(feedbackTitle) && TextUtils.isEmpty(extraDesc) && TextUtils.isEmpty(vehicleInfo)
                    && TextUtils.isEmpty(contact) && TextUtils.isEmpty(phone) && TextUtils.isEmpty(attachments));
        }
        UserComplaint complaint = UserComplaintTable.getInstance(context).queryByNewSession(context, complaintId);
        String nullSafeString = complaint.getFeedbackTitle();
        if (!TextUtils.equals(nullSafeString, feedbackTitle)) {
            return true;
        }
        nullSafeString = complaint.getProblem();
        if (!TextUtils.equals(nullSafeString, extraDesc)) {
            return true;
        }
        nullSafeString = complaint.getCompany();
        if (!TextUtils.equals(nullSafeString, vehicleInfo)) {
            return true;
        }
        nullSafeString = complaint.getEmail();
        if (!TextUtils.equals(nullSafeString, contact)) {
            return true;
        }
        nullSafeString = complaint.getPhone();
        if (!TextUtils.equals(nullSafeString, phone)) {
            return true;
        }
        nullSafeString = complaint.getAttachments();
        return !TextUtils.equals(nullSafeString, attachments);
    }

    private void uploadAttachments(List<File> files, String token,
                                   long accountId, ObservableEmitter<String> emitter) {
        // The zip always goes to the same file.zip path in the backup folder, and
        // handleUploadError inspects that same path.
        File zipFile = new File(StorageUtil.getBackupDir() + File.separator + "file.zip");
        ZipUtils.zipFiles(files, zipFile);
        emitter.onNext(uploadAttachmentFile(new UserAction(), token, accountId, zipFile));
        emitter.onComplete();
    }

    public final String uploadAttachmentFile(UserAction userAction, String token,
                                             long accountId, File zipFile) {
        try {
            // Up to three attempts. Code 1 with a non-empty URL returns the URL, codes -100 and
            // -101 stop at once with the message "-9999", and any other result tries again.
            // Example: codes 0, 0, 1 with a URL succeed on the third try, while three misses end
            // in "file upload failed". An exception from feedbackUpload is not retried.
            int count = 3;
            do {
                UploadResponseBean uploadRs = userAction.feedbackUpload(accountId, token, zipFile);
                switch (uploadRs.getCode()) {
                    case 1:
                        if (uploadRs.getData() != null && !TextUtils.isEmpty(uploadRs.getData().getUrl())) {
                            return uploadRs.getData().getUrl();
                        }
                        break;
                    case -100:
                    case -101:
                        throw new IllegalStateException("-9999");
                }
            } while (--count > 0);
            throw new Exception("file upload failed");
        } catch (Exception e) {
            // Every exception is rethrown as it is, so the IllegalStateException keeps its "-9999"
            // message for handleUploadError.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original exception propagates unchanged. The
        // RuntimeException return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }

    /**
     * 上传用户投诉
     */
    public final void uploadComplaint(UserComplaint complaint) {
        // Missing login values default to an empty token and account id 0, and they are sent as
        // they are.
        String token = KvStore.getKv().getString("USER_TOKEN", "");
        long accountId = KvStore.getKv().getLong("USER_ID", 0L);
        // The attachments field holds semicolon-separated paths. Only paths that exist are zipped,
        // and if none exist the complaint is sent without attachments.
        String version = complaint.getAttachments();
        if (!TextUtils.isEmpty(version)) {
            List<File> saveFileList = new ArrayList<>();
            String[] files = version.split(";");
            for (String fileName : files) {
                File file = new File(fileName);
                if (file.exists()) {
                    saveFileList.add(file);
                }
            }
            //先上传压缩包
            if (CollectionUtils.isEmpty(saveFileList)) {
                submitWithoutAttachments(complaint, token, accountId);
                return;
            }
            Observable<String> uploadObservable = Observable.create(emitter ->
                    uploadAttachments(saveFileList, token, accountId, emitter));
            // The zip upload and the complaint upload both run on IO threads, with map turning the
            // returned URL into the feedback response. Progress is shown on subscribe and hidden
            // on the main thread when the chain ends.
            addDisposable(uploadObservable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .map((String url) -> {
                        return uploadFeedback3(complaint, accountId, token, url);
                    })
                    .doOnSubscribe(this::showUploadProgress)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate(this::hideUploadProgress)
                    .subscribe((FeedbackResponseBean response) -> {
                                handleUploadResult(complaint, response);
                            },
                            this::handleUploadError));
        } else {
            //上传到服务器
            submitWithoutAttachments(complaint, token, accountId);
        }
    }

    private void showUploadProgress(Disposable disposable) {
        if (view != null) {
            ((ComplaintView) view).showProgress();
        }
    }

    private void hideUploadProgress() {
        if (view != null) {
            ((ComplaintView) view).hideProgress();
        }
    }

    private void handleUploadResult(UserComplaint complaint, FeedbackResponseBean response) {
        // A positive code is success, and its data becomes the record id before saving with sent
        // true. Other codes show the mapped error message and leave the record unsaved.
        if (response.getCode() > 0) {
            //保存服务端的记录id
            complaint.setRecordId(String.valueOf(response.getData()));
            saveLocal(complaint, true);
        } else {
            ToastHelper.showShortMessage(context,
                    ErrorCodeMessages.getInstance().getMessage(context, response.getCode()));
        }
    }

    private void handleUploadError(Throwable e) {
        // The "-9999" message is raised by uploadAttachmentFile for codes -100 and -101. The user
        // sees the message for -100 and is sent to the login page.
        if (TextUtils.equals(e.getMessage(), "-9999")) {
            ToastHelper.showShortMessage(context
                    , ErrorCodeMessages.getInstance().getMessage(context, -100));
            AppUiController.getInstance().openLoginPage(context);
        } else {
            // For any other failure, a toast appears only if file.zip exists and has content.
            File zipFile = new File(StorageUtil.getBackupDir() + File.separator + "file.zip");
            if (zipFile.exists() && zipFile.length() > 0)
                ToastHelper.showShortResource(context, R.string.uploading_failed);
        }
    }

    /**
     * 没有上传附件
     */
    public final void submitWithoutAttachments(final UserComplaint complaint, final String token, final long accountId) {
        // Sends the complaint with no attachment URL. Progress is shown and hidden around the call
        // as in the zip path.
        Observable<FeedbackResponseBean> submitObservable = Observable.create(emitter -> {
            submitFeedback(complaint, accountId, token, emitter);
        });
        addDisposable(submitObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showSendProgress)
                .doOnTerminate(this::hideSendProgress)
                .subscribe((response) -> {
                    handleSendResult(complaint, response);
                }, this::handleSendError));
    }

    private void handleSendResult(UserComplaint complaint, FeedbackResponseBean response) {
        // Handles success and error codes as handleUploadResult does, and adds a generic failure
        // toast for a null response.
        if (null != response) {
            if (response.getCode() > 0) {
                complaint.setRecordId(String.valueOf(response.getData()));
                saveLocal(complaint, true);
            } else {
                ToastHelper.showShortMessage(context,
                        ErrorCodeMessages.getInstance().getMessage(context, response.getCode()));
            }
        } else {
            ToastHelper.showShortResource(context, R.string.uploading_failed);
        }
    }

    private void handleSendError(Throwable throwable) {
        // Any failure, including an exception from the network call, prints the stack trace and
        // shows the same toast.
        throwable.printStackTrace();
        ToastHelper.showShortResource(context, R.string.uploading_failed);
    }

    private void submitFeedback(UserComplaint complaint, long accountId, String token, ObservableEmitter<FeedbackResponseBean> emitter) {
        // Passing null leaves the request's urls unset for this path.
        UserComplaintParam param = buildUploadParam(complaint, null, accountId, token);
        emitter.onNext(new UserAction().uploadFeedback(param));
        emitter.onComplete();
    }

    private void showSendProgress(Disposable disposable) {
        if (view != null)
            ((ComplaintView) view).showProgress();
    }

    private void hideSendProgress() {
        if (view != null)
            ((ComplaintView) view).hideProgress();
    }

    private FeedbackResponseBean uploadFeedback3(UserComplaint complaint, long accountId, String token, String inputString) {
        UserComplaintParam param = buildUploadParam(complaint, inputString, accountId, token);
        UserAction userAction = new UserAction();
        return userAction.uploadFeedback(param);
    }

    public final UserComplaintParam buildUploadParam(UserComplaint complaint,
                                                     String inputString, Long accountId, String token) {
        // Company goes out as contact and getCars as subModel. urls holds the uploaded zip URL, or
        // null when there are no attachments.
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
        param.setTitle(complaint.getFeedbackTitle());
        param.setUrls(inputString);
        param.setUser_id(accountId);
        param.setToken(token);
        param.setVersion(complaint.getVersion());
        param.setVin(complaint.getVin());
        param.setYear(complaint.getYears());
        param.setType(complaint.getFeedbackType());

        return param;
    }

    public final boolean canResolveIntent(Intent intent) {
        // True when at least one activity matches the intent under MATCH_DEFAULT_ONLY.
        return context.getPackageManager().resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    public final void saveLocal(UserComplaint complaint, boolean isSend) {
        // The sent flag is set before writing. A failed insert or update is caught and reported as
        // false instead of propagating.
        complaint.setSent(isSend);
        boolean result = false;
        try {
            UserComplaintTable.getInstance(context).insertOrUpdate(complaint);
            result = true;
        } catch (Exception e) {
            // 失败
        }
        // isSend picks the callback: onUploadResult after a send and onSaveResult after a plain
        // save. Either is skipped when no view is held.
        final Object view = this.view;
        if (null != view) {
            if (isSend) {
                ((ComplaintView) view).onUploadResult(result);
            } else {
                ((ComplaintView) view).onSaveResult(result);
            }
        }
    }
}
