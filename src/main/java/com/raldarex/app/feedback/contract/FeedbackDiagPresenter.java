/*
 * Drives a feedback (complaint) form. It loads a stored complaint or prefills a new one from the
 * workshop info file, tells whether the form differs from the stored copy, exports the form as a
 * PDF, prepares email attachment URIs, lists capture files whose head contains a keyword, and
 * saves or uploads the complaint. Each public async method wraps a private worker in
 * Observable.create, runs it on the io scheduler and hands its one emitted value to a main-thread
 * callback that forwards it to the inherited view. Attachments travel as one string of file paths
 * separated by ';'. Uploading with attachments zips them, uploads the zip with up to three tries,
 * uploads the feedback, then calls saveComplaint with the sent flag set, so the view learns the
 * result through onUploaded; a plain save reports through onSaved.
 */
package com.raldarex.app.feedback.contract;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.raldarex.app.AppUiController;
import com.raldarex.app.report.manager.ReportPdfBuilder;
import com.raldarex.app.shop.beans.WorkshopInfoBean;
import com.raldarex.businesslib.constans.Constans;
import com.raldarex.common.utils.BuildUtil;
import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.common.utils.DateUtils;
import com.raldarex.common.utils.FileUtil;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.common.utils.ZipUtils;
import com.raldarex.db.bean.UserComplaint;
import com.raldarex.db.table.UserComplaintTable;
import com.raldarex.foxscan.phone.R;
import com.raldarex.vehicle.models.CaptureVehicleInfo;
import com.raldarex.webservice.model.UploadResponseBean;
import com.raldarex.webservicev2.action.UserAction;
import com.raldarex.webservicev2.param.UserComplaintParam;
import com.raldarex.webservicev2.response.FeedbackResponseBean;

import app.error.ErrorCodeMessages;

import app.firmware.ReportImageUtils;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import json.JsonUtils;

import attachment.EmailAttachment;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

import app.storage.KvStore;

import app.util.text.VersionUtils;

import ui.ToastHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import okio.BufferedSource;
import okio.Okio;

/**
 * View callbacks go to the inherited view field; most guard with isViewAttached(), while the
 * upload progress handlers and saveComplaint only check that view is not null.
 */
public class FeedbackDiagPresenter extends BasePresenter3<ComplaintView2> {

    /**
     * Used off the main thread by the workers for database, key-value store and PDF access, and on
     * the main thread for toasts and package manager queries.
     */
    public final Context context;

    public FeedbackDiagPresenter(Context context) {
        this.context = context;
    }

    /**
     * 查询问题反馈
     */
    public void loadComplaint(final long id) {
        // Emits either the stored record for id or a freshly prefilled one; any exception thrown
        // in the worker lands in onComplaintLoadError, which shows a blank complaint instead.
        addDisposable(Observable.create(emitter -> loadOrCreateComplaint(id, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    onComplaintLoaded((UserComplaint) result);
                }, error -> {
                    onComplaintLoadError(error);
                }));
    }


    public void exportPdf(final String title,
                          final String problem,
                          final String years,
                          final String vehicle,
                          final String carModels,
                          final String engine,
                          final String capacity,
                          final String vin,
                          final String company,
                          final String email,
                          final String phone,
                          final String atta) {

        // Writes a header-only report under the email directory; loading is shown when the
        // subscription starts and hidden in doFinally, which runs after success, error or disposal
        // alike.
        addDisposable(Observable.create(emitter -> generatePdf(title, problem, years, vehicle, carModels,
                        engine, capacity, vin, company, email, phone, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> {
                    showPdfProgress(d);
                })
                .doFinally(() -> hidePdfProgress())
                .subscribe(pdfPath -> {
                    onPdfReady((String) pdfPath);
                }, throwable -> {
                    onPdfError(throwable);
                }));

    }

    /**
     * 加载抓取的车辆信息
     *
     */
    public void loadCaptureInfo( final File file) {
        // Parses the JSON object found in the first kilobyte of file; an I/O or parse failure
        // makes the view receive null instead of an info object.
        addDisposable(Observable.create(emitter -> readCaptureInfo(file, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    onCaptureInfoLoaded((CaptureVehicleInfo) result);
                }, error -> {
                    onCaptureInfoError(error);
                }));

    }


    /**
     * 加载文件列表
     *
     */
    public void loadFeedbackFiles(String name) {

        // Searches the capture directory tree for files whose first 512 bytes contain both '{' and
        // name; the list is sorted newest first on the main thread before it is shown.
        addDisposable(Observable.create(emitter -> findFeedbackFiles(name, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    onFilesLoaded((List<File>) result);
                }, error -> {
                    onFilesLoadError(error);
                }));


    }


    /**
     * mail decides the follow-up on the main thread: true uploads the built complaint to the
     * server, false saves it locally with the sent flag cleared.
     */
    public void submitComplaint(final long id,
                                final String title,
                                final String problem,
                                final String years,
                                final String vehicle,
                                final String carModels,
                                final String engine,
                                final String capacity,
                                final String vin,
                                final String company,
                                final String email,
                                final String phone,
                                final String attachments,
                                final long time,
                                final boolean mail) {

        // Builds the record off the main thread, reading the database when id is not -1; a failure
        // while building reaches the view as a failed save.
        addDisposable(Observable.create(emitter -> buildUserComplaint(id, time, title, problem, years, vehicle,
                        carModels, engine, capacity, vin, company, email, phone, attachments, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    UserComplaint data = (UserComplaint) result;
                    onComplaintSubmit(mail, data);
                }, error -> {
                    onEmailBuildError(error);
                }));

    }

    public void sendEmailWithAttachments( final String title,
                                         final String problem,
                                         final String years,
                                         final String vehicle,
                                         final String carModels,
                                         final String engine,
                                         final String capacity,
                                         final String vin,
                                         final String company,
                                         final String email,
                                         final String phone,
                                         final String attachments) {

        // Produces content URIs: a freshly written email PDF first, then each listed attachment
        // that exists and is non-empty; the view receives null if anything throws.
        addDisposable(
                Observable.create(emitter -> buildEmailAttachments(title, problem, years, vehicle, carModels,
                        engine, capacity, vin, company, email, phone, attachments, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    ArrayList<Uri> data = (ArrayList<Uri>) result;
                    onAttachmentsReady(data);
                }, error -> {
                    onAttachmentZipError(error);
                }));

    }


    /**
     * 检查问题反馈信息是否改变
     *
     */
    public boolean hasComplaintChanged(long id,
                                       String title,
                                       String problem,
                                       String years,
                                       String vehicle,
                                       String carModels,
                                       String engine,
                                       String capacity,
                                       String vin,
                                       String company,
                                       String email,
                                       String phone, String atta) {
        // -1 marks a complaint that has never been stored, so there is nothing to compare with and
        // any non-empty field counts as a change; for example, only vin filled in returns true.
        if (-1 == id) {
            //新添加的问题反馈
            if (TextUtils.isEmpty(title)
                    && TextUtils.isEmpty(problem)
                    && TextUtils.isEmpty(years)
                    && TextUtils.isEmpty(vehicle)
                    && TextUtils.isEmpty(carModels)
                    && TextUtils.isEmpty(engine)
                    && TextUtils.isEmpty(capacity)
                    && TextUtils.isEmpty(vin)
                    && TextUtils.isEmpty(company)
                    && TextUtils.isEmpty(email)
                    && TextUtils.isEmpty(phone)
                    && TextUtils.isEmpty(atta)) {
                //值都为空，说明没有改变
                return false;
            } else {
                //存在一部分，或者是全部
                return true;
            }

        } else {
            //获取数据库信息
            UserComplaint complaint = UserComplaintTable.getInstance(context).queryByNewSession(context, id);
            // A stored id whose record can no longer be found is reported as unchanged.
            if (null == complaint) {
                return false;
            }

            // TextUtils.equals treats two nulls as equal but null and "" as different, so a field
            // stored as null and shown as empty text counts as a change.
            if (!TextUtils.equals(complaint.getTitle(), title)) {
                return true;
            }
            if (!TextUtils.equals(complaint.getProblem(), problem)) {
                return true;
            }
            if (!TextUtils.equals(complaint.getYears(), years)) {
                return true;
            }
            if (!TextUtils.equals(complaint.getVehicle(), vehicle)) {
                return true;
            }
            if (!TextUtils.equals(complaint.getCarModels(), carModels)) {
                return true;
            }
            if (!TextUtils.equals(complaint.getEngine(), engine)) {
                return true;
            }
            if (!TextUtils.equals(complaint.getCapacity(), capacity)) {
                return true;
            }
            if (!TextUtils.equals(complaint.getVin(), vin)) {
                return true;
            }
            if (!TextUtils.equals(complaint.getCompany(), company)) {
                return true;
            }
            if (!TextUtils.equals(complaint.getEmail(), email)) {
                return true;
            }
            if (!TextUtils.equals(complaint.getPhone(), phone)) {
                return true;
            }
            if (!TextUtils.equals(complaint.getAttachments(), atta)) {
                return true;
            }
            //所有内容都相等
            return false;
        }
    }

/***************派生方法****************************************************************************/
     private void loadOrCreateComplaint(final long id,  ObservableEmitter emitter) {
        // 在线程中加载反馈问题


            //获取维修店信息
            WorkshopInfoBean wsInfo ;
            // Workshop details are kept as JSON in a file; they only seed the contact fields of a
            // new complaint.
            String content = FileUtil.readFileToString(StorageUtil.getWorkshopInfoFile());
            // An empty or missing file here, and JSON that parses to null below, both fall back to
            // a default bean, so the getters further down always have an object to read.
            if (TextUtils.isEmpty(content)) {
                //为空，表示用户没有设置维修店信息，给出默认信息
                wsInfo = new WorkshopInfoBean();
            } else {
                //存在维修店信息
                wsInfo = (WorkshopInfoBean) JsonUtils.getInstance().fromJson(content, WorkshopInfoBean.class);
                if (wsInfo == null) {
                    wsInfo = new WorkshopInfoBean();
                }
            }

            UserComplaint complaint = null;
            // For -1 the database is skipped; for any other id a missing record also falls through
            // to a new complaint.
            if (-1 != id) {
                complaint = UserComplaintTable.getInstance(context).queryByNewSession(context, id);
            }
            // A new complaint takes company (from the manager name), email and phone from the
            // workshop info, and is stamped with the current time, the build version and the
            // channel id as serial number; a stored one is emitted unchanged.
            if (null == complaint) {
                complaint = new UserComplaint();
                complaint.setCompany(wsInfo.getManagerName());
                complaint.setEmail(wsInfo.getEmail());
                complaint.setPhone(wsInfo.getTel());

                complaint.setTime(System.currentTimeMillis());
                complaint.setVersion(getAppVersion());
                complaint.setSerialNumber(KvStore.getChannelId(context));
            }
            // One value, then completion; the main-thread callback casts it back to UserComplaint.
            emitter.onNext(complaint);
            emitter.onComplete();


    }


    private void onComplaintLoaded(final UserComplaint complaint) {
        if (isViewAttached()) {
             view.showComplaint(complaint);
        }
    }

    private void onComplaintLoadError(final Throwable throwable) {
        if (isViewAttached()) {
             // On a load failure the form is still filled, with a blank complaint, so the view
             // never receives null from this load.
             view.showComplaint(new UserComplaint());
        }
    }

    private void onPdfError(final Throwable throwable) {
        if (isViewAttached()) {
            // Both nulls tell the view that no PDF was produced.
            view.showPdf(null, null);
        }
    }

    private void generatePdf( String title,  String problem,  String years,
                             String vehicle,  String carModels,
                            String engine,  String capacity,  String vin,
                            String company,  String email,  String phone, ObservableEmitter emitter) {


            // The "Print" prefix separates exported reports from the "Email" ones written to the
            // same directory.
            String pdfPath = createPdfFileName("Print");
            ReportPdfBuilder pdfBuilder = new ReportPdfBuilder(context, "", pdfPath);
            // The builder is used in a fixed order: images and page event set up and the document
            // opened inside fillPdfHeader, then buildFullReport, then closeDocument; the path is
            // emitted only after closing.
            fillPdfHeader(pdfBuilder);
            pdfBuilder.buildFullReport(title, problem, years, vehicle, carModels,
                    engine, capacity, vin, getAppVersion(),
                    KvStore.getChannelId(context), company, email, phone);
            pdfBuilder.closeDocument();
            emitter.onNext(pdfPath);
            emitter.onComplete();

    }
    

    private void showPdfProgress(Disposable disposable) {
        if (isViewAttached()) {
            view.showLoading();
        }
    }

    private void hidePdfProgress() {
        if (isViewAttached()) {
            view.hideLoading();
        }

    }

    private void onPdfReady(String pdfPath) {
        if (isViewAttached()) {
            File file = new File(pdfPath);
            // If the file is missing nothing is shown at all, unlike the error path, which calls
            // showPdf with nulls.
            if (file.exists()) {
                view.showPdf(file.getName(), file.getAbsolutePath());
            }
        }
    }

    /**
     * Declared to throw IOException so read failures reach the subscriber's error handler through
     * Observable.create.
     */
    private void readCaptureInfo( File file, ObservableEmitter emitter) throws IOException {
        BufferedSource buffer = Okio.buffer(Okio.source(file));
        // Only up to 1024 bytes are read; new String uses the platform default charset, and unread
        // trailing zero bytes lie after any '}' so they do not affect lastIndexOf.
        byte[] data = new byte[1024];
        buffer.read(data);
        String content = new String(data);
        // Takes the text from the first '{' to the last '}': for hdr{"vin":"X"}tail, start is 3
        // and end is 13, giving {"vin":"X"}.
        int start = content.indexOf("{");
        int end = content.lastIndexOf("}");
        CaptureVehicleInfo info = null;
        String json;
        // end > start needs a closing brace after the opening one; otherwise no parse is tried and
        // a default info object is emitted.
        if (start >= 0 && end > start) {
            json = content.substring(start, end + 1);
            ObjectMapper om = JsonUtils.getInstance().getMapper();
            // An object cut off by the 1024-byte limit, or any malformed text, makes readValue
            // throw, and the error reaches onCaptureInfoError.
            info = om.readValue(json, new TypeReference<CaptureVehicleInfo>() {});
        }
        if (info == null) {
            info = new CaptureVehicleInfo();
        }
        emitter.onNext(info);
        emitter.onComplete();
    }

    private void onCaptureInfoLoaded(final CaptureVehicleInfo data) {
        if (isViewAttached()) {
            view.showVehicleInfo(data);
        }
    }

    private void onCaptureInfoError( final Throwable error) {
        if (isViewAttached()) {
            view.showVehicleInfo(null);
        }
    }

    private void findFeedbackFiles(String name, ObservableEmitter emitter) throws IOException {
        // listFiles returns null when the path is not a readable directory; that case and an empty
        // directory both emit an empty list rather than an error.
        File captureDir = new File(StorageUtil.getCaptureDir());
        File[] files = captureDir.listFiles();
        List<File> list = new ArrayList<File>();

        if (files != null && files.length > 0) {
            collectMatchingFiles(list, captureDir, name);
        }

        emitter.onNext(list);
        emitter.onComplete();
    }

    /**
     * Orders newest first: a file modified at 200 against one at 100 gives -1, so the 200 one
     * sorts ahead; equal times give 0.
     */
    public static int compareByModifiedDesc(File first, File second) {
        long ma = first.lastModified();
        long mb = second.lastModified();
        if (ma > mb) {
            return -1;
        } else if (ma == mb) {
            return 0;
        } else {
            return 1;
        }
    }

    private void onFilesLoaded(List<File> data) {
        if (!CollectionUtils.isEmpty(data)) {
            //进行降序
            Collections.sort(data, (File file1, File file2) -> {
                long ma = file1.lastModified();
                long mb = file2.lastModified();
                if (ma > mb) {
                    return -1;
                } else if (ma == mb) {
                    return 0;
                } else {
                    return 1;
                }
            });
        }


        if (isViewAttached()) {
            view.showFileList(data);
        }
    }

    private void onFilesLoadError(final Throwable error) {
        if (isViewAttached()) {
            // null tells the view the search failed, as opposed to an empty list for no matches.
            view.showFileList(null);
        }
    }

    private void buildUserComplaint( long id, long time,
                                     String title,
                                     String problem,
                                     String years,
                                     String vehicle,
                                     String carModels,
                                     String engine,
                                     String capacity,
                                     String vin,
                                     String company,
                                     String email,
                                     String phone,
                                     String atta, ObservableEmitter emitter ) {


        UserComplaint complaint;
        if (-1 != id) {
            // An existing record is reloaded so that fields not set below, for example its
            // version, keep their stored values.
            complaint = UserComplaintTable.getInstance(context).query(id);
            complaint.setTime(time);
        } else {
            // Only a new record gets the current build version.
            complaint = new UserComplaint();
            complaint.setVersion(getAppVersion());
        }
        complaint.setTitle(title);
        complaint.setProblem(problem);
        complaint.setYears(years);
        complaint.setVehicle(vehicle);
        complaint.setCarModels(carModels);
        complaint.setEngine(engine);
        complaint.setCapacity(capacity);
        complaint.setVin(vin);
        complaint.setCompany(company);
        complaint.setEmail(email);
        complaint.setPhone(phone);
        complaint.setTime(System.currentTimeMillis());
        complaint.setSerialNumber(KvStore.getChannelId(context));
        complaint.setProductName(Constans.getProductAlias());
        // Every build clears the sent flag; saveComplaint sets it to true only after a successful
        // upload.
        complaint.setSent(false);   //默认没有上传
        //附件信息
        complaint.setAttachments(atta);
        //反馈类型，添加的时候默认值为1
        complaint.setFeedbackType(1);

        emitter.onNext(complaint);
        emitter.onComplete();

    }

    private void onComplaintSubmit(boolean email, UserComplaint complaint) {
        if (isViewAttached()) {
            // Runs only while the view is attached, so a complaint built after the view detached
            // is neither saved nor uploaded.
            if (email) {
                //需要把数据发送到服务器
                uploadWithAttachments(complaint);
            } else {
                //不需要发送，直接保存即可
                saveComplaint(complaint, false);
            }
        }
    }

    private void onEmailBuildError(final Throwable throwable) {
        if (isViewAttached()) {

                // A failure while building the complaint is reported as a failed save.
                view.onSaved(false);


        }
    }

    private void buildEmailAttachments( String title,
                                         String problem,
                                         String years,
                                         String vehicle,
                                         String carModels,
                                         String engine,
                                         String capacity,
                                         String vin,
                                         String company,
                                         String email,
                                         String phone,
                                         String atta, ObservableEmitter emitter) {

        // Uses the "Email" prefix and the full header setup (logo plus email header image), unlike
        // the "Print" export.
        String pdfPath = createPdfFileName("Email");
        ReportPdfBuilder pdfBuilder = new ReportPdfBuilder(context, "", pdfPath);
        fillPdfFullContent(pdfBuilder);
        pdfBuilder.buildFullReport(title, problem, years, vehicle, carModels,
                engine, capacity, vin, getAppVersion(),
                KvStore.getChannelId(context), company, email, phone);
        pdfBuilder.closeDocument();

        ArrayList<Uri> files = new ArrayList();
        File pdfFile = new File(pdfPath);
        //创建了PDF文件，立即添加
        files.add(EmailAttachment.create(context, pdfFile));

        if (!TextUtils.isEmpty(atta)) {
            //存在附件，逐个添加有效的附件
            String[] atts = atta.split(";");
            File file = null;
            for (String path : atts) {
                file = new File(path);
                if (file.exists() && file.length() != 0) {
                    files.add(EmailAttachment.create(context, new File(path)));
                }
            }
        }
        emitter.onNext(files);
        emitter.onComplete();
    }

    private void onAttachmentsReady(final ArrayList<Uri> files) {
        if (isViewAttached()) {
            view.showAttachments(files);
        }
    }

    private void onAttachmentZipError( final Throwable error) {
        if (isViewAttached()) {
            // null means the attachment list could not be built.
            view.showAttachments(null);
        }
    }

    private void zipAndUpload(List<File> files, String token,
                              long uid, ObservableEmitter emitter ){

            // Every upload writes to the same fixed zip path in the backup directory;
            // onUploadError later inspects this file.
            File file = new File(StorageUtil.getBackupDir() + File.separator + "file.zip");
            ZipUtils.zipFiles(files, file);
            UserAction userAction = new UserAction();
            //通过该方法，获取到服务器生成的可访问的数据对应的路径
            String url = uploadZipWithRetry(userAction, token, uid, file);

            emitter.onNext(url);
            emitter.onComplete();

    }
    /**
     * Sends the complaint with the zip URL attached; it runs inside the map step, still on the io
     * scheduler.
     */
    private FeedbackResponseBean uploadFeedback2(UserComplaint complaint, long uid, String token, String url) {
        UserComplaintParam param = toUploadParam(complaint, url, uid, token);
        UserAction userAction = new UserAction();
        return userAction.uploadFeedback(param);
    }

    /**
     * Guards with a null check instead of isViewAttached, so it also reaches a view that is set
     * but detached.
     */
    private void showUploadProgress(Disposable disposable) {
        if (null != view) {
            view.showLoading();
        }
    }

    private void hideUploadProgress() {
        if (null != view) {
            view.hideLoading();
        }

    }


    private   void onFeedbackUploaded(UserComplaint complaint,
                                   FeedbackResponseBean response) {
        // Positive codes mean success: the server data becomes the record id and the complaint is
        // stored with sent true, which notifies the view through onUploaded. Otherwise the code is
        // turned into a message and shown as a toast, and nothing is saved.
        if (response.getCode() > 0) {
            //数据上传到服务器成功，则设置记录id,保存数据库
            complaint.setRecordId(String.valueOf(response.getData()));
            saveComplaint(complaint, true);
        } else {
            ToastHelper.showShortMessage(context, (ErrorCodeMessages.getInstance().getMessage(context, response.getCode())));
        }
    }

    
    private   void onUploadError( final Throwable throwable) {
        // "-9999" is the marker uploadZipWithRetry throws for codes -101 and -100; the user sees
        // the message for -100 and is sent to the login page.
        if (TextUtils.equals("-9999", throwable.getMessage())) {
            ToastHelper.showShortMessage(context, ErrorCodeMessages.getInstance().getMessage(context, -100));
            AppUiController.getInstance().openLoginPage(context);
        } else {
            // Other failures show the generic toast only when a non-empty zip exists, so a failure
            // before the zip was written shows no message.
            File file = new File(StorageUtil.getBackupDir() + File.separator + "file.zip");
            if (file.exists() && file.length() > 0) {
                ToastHelper.showShortResource(context, R.string.uploading_failed);
            }
        }
    }

    private void uploadComplaintOnly( UserComplaint complaint,
                                    long uid, String token, ObservableEmitter emitter ) {

            // urls is null because there is no zip to reference.
            UserComplaintParam param = toUploadParam(complaint, null, uid, token);
            UserAction userAction = new UserAction();
            FeedbackResponseBean response = userAction.uploadFeedback(param);
            emitter.onNext(response);
            emitter.onComplete();


    }

    private void showSendProgress(Disposable disposable) {
        if (null != view) {
            view.showLoading();
        }
    }

    private void hideSendProgress() {

        if (null != view) {
            view.hideLoading();
        }
    }

    private   void onUploadResponse(UserComplaint complaint,
                                 FeedbackResponseBean response) {
        // Same outcome rules as onFeedbackUploaded, plus a generic failure toast for a null
        // response.
        if (response != null) {
            if (response.getCode() > 0) {
                //数据上传到服务器成功，则设置记录id,保存数据库
                complaint.setRecordId(String.valueOf(response.getData()));
                saveComplaint(complaint, true);
            } else {
                ToastHelper.showShortMessage(context, ErrorCodeMessages.getInstance().getMessage(context, response.getCode()));
            }
        } else {
            ToastHelper.showShortResource(context, R.string.uploading_failed);
        }
    }

    
    /**
     * Any error on this path gives the generic failure toast; no login redirect happens here.
     */
    private void onUploadFailure( final Throwable throwable) {
        throwable.printStackTrace();
        ToastHelper.showShortResource(context, R.string.uploading_failed);
    }

    /*********************工具方法*************************************************************************/

    public void pickImage( Fragment fragment, int requestCode) {
        // Read and write URI grants are requested along with the content pick.
        final Intent imgIntent = new Intent(Intent.ACTION_GET_CONTENT);
        imgIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        imgIntent.setType("image/*");
        // Does nothing when no activity can handle the pick, so the caller gets no result
        // callback.
        if (!canHandleIntent(imgIntent)) {
            return;
        }
        // The category is added after the resolve check, so the check looks for handlers of the
        // action and type alone; the pick result arrives in the fragment's onActivityResult with
        // requestCode.
        imgIntent.addCategory(Intent.CATEGORY_OPENABLE);
        fragment.startActivityForResult(imgIntent, requestCode);
    }



    /**
     * Field names differ between the two models: vehicle becomes brand, carModels model, problem
     * description, company contact and phone tel; urls is the uploaded zip URL or null.
     */
    public final UserComplaintParam toUploadParam(UserComplaint complaint,
                                             String urls, Long uid, String token) {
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
        param.setUser_id(uid);
        param.setToken(token);
        param.setVersion(complaint.getVersion());
        param.setVin(complaint.getVin());
        param.setYear(complaint.getYears());

        param.setType(complaint.getFeedbackType());
        return param;
    }

    public final void uploadWithAttachments(UserComplaint complaint) {
        // Missing login data yields an empty token and uid 0, which are still sent.
        final String token = KvStore.getKv().getString("USER_TOKEN", "");
        final long uid = KvStore.getKv().getLong("USER_ID", 0L);
        String atta = complaint.getAttachments();
        // Example: "x.jpg;y.log", where only y.log exists, zips y.log alone; if neither exists,
        // the complaint goes up without attachments.
        if (TextUtils.isEmpty(atta)) {  //没有附件 直接提交
            uploadWithoutAttachments(complaint, token, uid);

        } else { //否则压缩附件后上传
            String[] atts = atta.split(";");
            List<File> files = new ArrayList<File>();
            File file = null;
            for (String path : atts) {
                file = new File(path);
                // Only existence is checked here, so zero-length files are zipped, unlike the
                // email path, which skips them.
                if (file.exists()) {
                    //存在
                    files.add(new File(path));
                }
            }
            if (CollectionUtils.isEmpty(files)) {
                uploadWithoutAttachments(complaint, token, uid);//若果没有找到附件，则执行下面的操作
            } else {

                // The zip and the zip upload run on io, the map step that uploads the feedback
                // stays on io through the second observeOn, and only result handling moves to the
                // main thread.
                addDisposable(Observable.create(emitter -> zipAndUpload(files, token, uid, emitter))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .map(url -> uploadFeedback2(complaint, uid, token, (String) url))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(d -> {
                            showUploadProgress(d);
                        })
                        .doFinally(() -> hideUploadProgress())
                        .subscribe(object -> {
                            FeedbackResponseBean data = (FeedbackResponseBean) object;
                            onFeedbackUploaded(complaint, data);
                        }, throwable -> {
                            onUploadError(throwable);
                        }));

            }
        }
    }

    public final void uploadWithoutAttachments( UserComplaint complaint,
                                          String token, long uid) {
        // The worker makes one feedback upload, with no retry.
        addDisposable(Observable.create(emitter -> uploadComplaintOnly(complaint, uid, token, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> {
                    showSendProgress(d);
                })
                .doFinally(() -> hideSendProgress())
                .subscribe(object -> {
                    FeedbackResponseBean data = (FeedbackResponseBean) object;
                    onUploadResponse(complaint, data);
                }, throwable -> {
                    onUploadFailure(throwable);
                }));




    }

    /**
     * Runs synchronously on the calling thread, here the io scheduler.
     */
    public final String uploadZipWithRetry(UserAction userAction, String token,
                                      long uid, File file)  {
        try {
            // retry-- compares before decrementing, so the loop runs for 3, 2 and 1: three
            // attempts at most.
            int retry = 3;
            UploadResponseBean response = null;
            while ((retry--) > 0) {
                //进行三次重试
                response = userAction.feedbackUpload(uid, token, file);
                // Login failures stop retrying at once with the "-9999" marker that onUploadError
                // checks for; the catch below rethrows it unchanged, keeping that message.
                if (-101 == response.getCode() || -100 == response.getCode()) {
                    //token或者登陆信息错误，不进行重新尝试
                    throw new IllegalStateException("-9999");
                }

                // Only code 1 with a non-empty URL ends the loop with success; any other code, or
                // code 1 without a URL, tries again.
                if (1 == response.getCode()) {
                    UploadResponseBean.DataBean data = response.getData();
                    if (null != data && !TextUtils.isEmpty(data.getUrl())) {
                        return data.getUrl();
                    }
                }
            }

            // Reached after the third unsuccessful attempt.
            throw new Exception("file upload failed");
        } catch (Throwable t) {
            // Every throwable, including one from feedbackUpload itself, ends the retries and
            // propagates unchecked, so it becomes the Observable's error.
            throw sneakyThrow(t);
        }
    }

    /**
     * Loads the logo and the email header image with the sizes and flags passed here, attaches the
     * page event and opens the document; the caller must then write content and close it.
     */
    public final void fillPdfFullContent(ReportPdfBuilder pdfBuilder) {
        byte[] logo = ReportImageUtils.getReportLogo(context);
        pdfBuilder.loadImageBytes(logo, 102, 36, true);
        byte[] headImage = ReportImageUtils.getEmailHeaderImage(context);
        pdfBuilder.loadImageBytes(headImage, 70, 36, false);
        pdfBuilder.attachPageEvent();
        pdfBuilder.openDocument();
    }

    /**
     * Print variant: logo only, passed with the flag false.
     */
    public final void fillPdfHeader( ReportPdfBuilder pdfBuilder) {
        byte[] logo = ReportImageUtils.getReportLogo(context);
        pdfBuilder.loadImageBytes(logo, 102, 36, false);
        pdfBuilder.attachPageEvent();
        pdfBuilder.openDocument();
    }

    public final String createPdfFileName( String start) {
        // The pattern gives a timestamp to the second with an AM/PM marker, so reports made in the
        // same second share a base name.
        String datestr = DateUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd-HHmmss a");
        String name = VersionUtils.joinNonEmpty("-", start, datestr);
        // Passes the base name, the ".pdf" extension and 0 to FileUtil.getUniqueFilePath, which
        // picks the final path in the email directory.
        return FileUtil.getUniqueFilePath(StorageUtil.getEmailDir(), name, ".pdf", 0);
    }

    public final String getAppVersion() {
        return BuildUtil.getBuildIncremental();
    }

    public final boolean canHandleIntent(Intent intent) {

        // MATCH_DEFAULT_ONLY limits the answer to activities that accept CATEGORY_DEFAULT, the
        // ones startActivity can launch for an implicit intent.
        return context.getPackageManager().resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    /*@param complaint 需要保存的反馈问题对象
                    @param send    该反馈是否发送到服务器
    */
    public final void saveComplaint(UserComplaint complaint, boolean send) {
        // The flag is set before writing so the stored row records whether it was uploaded.
        complaint.setSent(send);

        boolean success;
        try {
            // Any exception from insertOrUpdate is caught and reported as failure instead of
            // propagating.
            UserComplaintTable.getInstance(context).insertOrUpdate(complaint);
            success = true;
        } catch (final Exception e) {
            success = false;
        }

        // Upload results go to onUploaded and local saves to onSaved; when view is null the save
        // still happens but nothing is notified.
        if(null != view){
            // Uploads report through onUploaded. Local saves report through onSaved, which shows
            // the outcome.
            if (send) {
                view.onUploaded(success);
            } else {
                view.onSaved(success);
            }
        }

    }

    /**
     * 根据关键字查询文件
     */
    public final List<File> collectMatchingFiles(List<File> adapter, File pf, String fname) throws IOException {
        // Recurses depth first through subdirectories, appending matches to the list passed in and
        // returning that same list.
        File[] files = pf.listFiles();
        if (files == null || files.length == 0) {
            return adapter;
        }

        int size = 512;
        BufferedSource ins = null;
        for (File f : files) {
            if (f.isDirectory()) {
                adapter = collectMatchingFiles(adapter, f, fname);
            } else {
                // Each regular file contributes only its first 512 bytes, read once; the stream is
                // closed even if the read throws, and the IOException propagates to the
                // subscriber.
                byte[] temp = new byte[size];
                ins = Okio.buffer(Okio.source(f));
                try {
                    ins.read(temp);
                } finally {
                    ins.close();
                }
                String content = new String(temp);
                // A file matches only when its head has a '{' and also contains fname: with fname
                // "ABC", a head of {"id":"ABC1"} matches, while a file with ABC only after byte
                // 512 does not; an empty fname matches every file with '{' in its head.
                if (-1 != content.indexOf("{")) {
                    if (content.contains(fname)) {
                        adapter.add(f);
                    }
                }
            }
        }
        return adapter;
    }

    // 以非受检方式重新抛出异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable, checked or not, is rethrown as
        // is; the RuntimeException return type only lets callers write throw sneakyThrow(t), and
        // no value is ever returned.
        throw (T) thrown;
    }
}
