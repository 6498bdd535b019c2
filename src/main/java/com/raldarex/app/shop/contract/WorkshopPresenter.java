/*
 * Backs a workshop information screen. It reads and writes the workshop details as JSON in the
 * file from StorageUtil.getWorkshopInfoFile, tells whether the typed fields differ from them, and
 * drives picking, cropping and compressing a photo. Compression runs on the IO scheduler and
 * returns its path to the view on the main thread. The other methods run on the caller's thread
 * and call the view directly when one is attached. loadWorkshopInfo fills the workshopInfo field
 * that isWorkshopInfoChanged compares against, and detachView clears it.
 */
package com.raldarex.app.shop.contract;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.os.EnvironmentCompat;
import androidx.fragment.app.Fragment;

import com.raldarex.app.shop.beans.WorkshopInfoBean;
import com.raldarex.common.utils.FileUtil;
import com.raldarex.common.utils.ImageCompressBuilder;
import com.raldarex.common.utils.StorageUtil;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import json.JsonUtils;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import ui.ToastHelper;

public class WorkshopPresenter extends BasePresenter2<WorkshopView> {
    public final Context context;
    /**
     * Non-null after loadWorkshopInfo, which falls back to an empty bean; saveWorkshopInfo does
     * not update it.
     */
    public WorkshopInfoBean workshopInfo;
    public final ImageCompressBuilder compressor;

    public WorkshopPresenter(Context context) {
        this.context = context;
        this.compressor = new ImageCompressBuilder();
    }

    /**
     * Writes the compressed copy to a fresh timestamped file, deletes the source and emits the new
     * path. When storage is not mounted it completes without a value, so neither onImageCompressed
     * nor onImageCompressFailed runs and the view gets no callback.
     */
    private void compressImage(String filePath, ObservableEmitter emitter) {
        File dest = createImageFile();
        if (dest == null) {
            emitter.onComplete();
            return;
        }
        // 待压缩文件
        File origin = new File(filePath);
        this.compressor.setMaxSize(256L).compress(origin, dest.getAbsolutePath());
        // Reached only if compress returns. If it throws, Observable.create routes the error to
        // onImageCompressFailed and the source file stays.
        if (origin.exists()) {
            origin.delete();
        }
        emitter.onNext(dest.getAbsolutePath());
        emitter.onComplete();
    }

    @Override
    public void detachView() {
        // The base call clears the view and disposes any pending compression before the cached
        // info is dropped.
        super.detachView();
        workshopInfo = null;
    }

    private void onImageCompressed(String filePath) {
        if (null != view) {
            // 文件压缩完成后 回调给视图层处理
            view.onImageResult(filePath);
        }
    }

    private void onImageCompressFailed(Throwable cause) {
        // A null path tells the view that compression failed.
        if (null != view) {
            // 压缩文件失败
            view.onImageResult(null);
        }
    }

    public void compressPhoto(String origin) {
        addDisposable(Observable.create(emitter -> compressImage(origin, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onImageCompressed((String) result),
                        error -> onImageCompressFailed(error)));
    }

    /**
     * Builds a File in the pictures directory named JPEG_, then the yyyyMMdd_HHmmss time, then
     * .jpeg, without creating it on disk. Two calls in the same second get the same name. Returns
     * null when that location's storage state is not MEDIA_MOUNTED.
     */
    public final File createImageFile() {
        Date now = new Date();
        String format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(now);
        String imageFileName = String.format("JPEG_%s%s", format, ".jpeg");
        File image = new File(StorageUtil.getPicturesDir(), imageFileName);
        if (!Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(image))) {
            return null;
        }
        return image;
    }

    /**
     * MATCH_DEFAULT_ONLY means only activities that declare the default category count as able to
     * handle the intent.
     */
    public final boolean isIntentResolvable(Context appContext, Intent selectIntent) {
        PackageManager manager = appContext.getPackageManager();
        ResolveInfo resolveInfo = manager.resolveActivity(selectIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return null != resolveInfo;
    }

    public void cropImage(Fragment fragment, int requestCode, Uri origin, int width, int height) {
        File dest = createImageFile();
        if (dest == null) return;
        // The crop activity writes its JPEG output to dest through EXTRA_OUTPUT instead of
        // returning the image data in the result.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(origin, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(dest));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        Intent chooser = Intent.createChooser(intent, "裁剪图片");
        if (isIntentResolvable(context, chooser)) {
            fragment.startActivityForResult(chooser, requestCode);
            // The view gets the destination path as soon as the activity starts, before the crop
            // has written anything there.
            if (null != view) {
                view.onImageCropped(dest.getAbsolutePath());
            }
        } else {
            // When nothing can handle the chooser, the view gets no callback.
            ToastHelper.showShortMessage(context, "System not support crop image");
        }
    }

    /**
     * With a parsable file, compares each input with the loaded workshopInfo in order and returns
     * true at the first difference. The parsed localInfo only picks this branch, so workshopInfo
     * must already be loaded. TextUtils.equals counts null and "" as different, so a stored null
     * name against an empty input reports a change. With no file, or content that parses to null,
     * any non-empty input counts as a change.
     */
    public boolean isWorkshopInfoChanged(String inputUrl, String inputName, String inputZipCode,
                                         String inputAddress, String inputCityCode, String inputStateCode,
                                         String inputMgrName, String inputMgrEmail, String inputMgrTel,
                                         String inputMgrMobile, String inputWebsite, String inputLegacyInfo,
                                         String inputRemark) {
        // 先加载文件配置
        String jsonContent = FileUtil.readFileToString(StorageUtil.getWorkshopInfoFile());

        if (!TextUtils.isEmpty(jsonContent)) {
            WorkshopInfoBean localInfo = JsonUtils.getInstance()
                    .fromJson(jsonContent, WorkshopInfoBean.class);
            if (null != localInfo) {
                if (!TextUtils.equals(workshopInfo.getUrl(), inputUrl)) {
                    return true;
                }
                if (!TextUtils.equals(workshopInfo.getName(), inputName)) {
                    return true;
                }
                if (!TextUtils.equals(workshopInfo.getZipCode(), inputZipCode)) {
                    return true;
                }
                if (!TextUtils.equals(workshopInfo.getAddress(), inputAddress)) {
                    return true;
                }
                if (!TextUtils.equals(workshopInfo.getCity(), inputCityCode)) {
                    return true;
                }
                if (!TextUtils.equals(workshopInfo.getState(), inputStateCode)) {
                    return true;
                }
                if (!TextUtils.equals(workshopInfo.getManagerName(), inputMgrName)) {
                    return true;
                }
                if (!TextUtils.equals(workshopInfo.getEmail(), inputMgrEmail)) {
                    return true;
                }
                if (!TextUtils.equals(workshopInfo.getTel(), inputMgrTel)) {
                    return true;
                }
                // The mobile input is compared with the fax value, and further down the legacy
                // input is compared with the slogan.
                if (!TextUtils.equals(workshopInfo.getFax(), inputMgrMobile)) {
                    return true;
                }
                if (!TextUtils.equals(workshopInfo.getWebsite(), inputWebsite)) {
                    return true;
                }
                if (!TextUtils.equals(workshopInfo.getSlogan(), inputLegacyInfo)) {
                    return true;
                }
                return !TextUtils.equals(workshopInfo.getRemark(), inputRemark);
            }
        }
        // 新增店铺
        if (!TextUtils.isEmpty(inputUrl)) {
            return true;
        }
        if (!TextUtils.isEmpty(inputName)) {
            return true;
        }
        if (!TextUtils.isEmpty(inputZipCode)) {
            return true;
        }
        if (!TextUtils.isEmpty(inputAddress)) {
            return true;
        }
        if (!TextUtils.isEmpty(inputCityCode)) {
            return true;
        }
        if (!TextUtils.isEmpty(inputStateCode)) {
            return true;
        }
        if (!TextUtils.isEmpty(inputMgrName)) {
            return true;
        }
        if (!TextUtils.isEmpty(inputMgrEmail)) {
            return true;
        }
        if (!TextUtils.isEmpty(inputMgrTel)) {
            return true;
        }
        if (!TextUtils.isEmpty(inputMgrMobile)) {
            return true;
        }
        if (!TextUtils.isEmpty(inputWebsite)) {
            return true;
        }
        if (!TextUtils.isEmpty(inputLegacyInfo)) {
            return true;
        }
        return !TextUtils.isEmpty(inputRemark);
    }

    public void loadWorkshopInfo() {
        String info = FileUtil.readFileToString(StorageUtil.getWorkshopInfoFile());
        // An empty file and JSON that parses to null both leave an empty bean, so in either case
        // the view is given a non-null object.
        if (TextUtils.isEmpty(info)) {
            // 没有配置过, 创建空内容
            workshopInfo = new WorkshopInfoBean();
        } else {
            workshopInfo = JsonUtils.getInstance().fromJson(info, WorkshopInfoBean.class);
            if (null == workshopInfo) {
                workshopInfo = new WorkshopInfoBean();
            }
        }
        if (null != view) {
            view.showWorkshopInfo(workshopInfo);
        }
    }

    /**
     * Resolution is checked before CATEGORY_OPENABLE is added, so it tests the intent without that
     * category. When nothing resolves, the call does nothing.
     */
    public void pickImage(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setType("image/*");
        if (isIntentResolvable(context, intent)) {
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Here the remark comes before the legacy info, the reverse of isWorkshopInfoChanged, and the
     * values go to the bean constructor in this order.
     */
    public void saveWorkshopInfo(String inputUrl, String inputName, String inputZipCode,
                                 String inputAddress, String inputCityCode, String inputStateCode,
                                 String inputMgrName, String inputMgrEmail, String inputMgrTel,
                                 String inputMgrMobile, String inputWebsite, String inputRemark,
                                 String inputLegacyInfo) {
        WorkshopInfoBean bean = new WorkshopInfoBean(inputUrl, inputName, inputZipCode, inputAddress,
                inputCityCode, inputStateCode, inputMgrName, inputMgrEmail, inputMgrTel,
                inputMgrMobile, inputWebsite, inputRemark, inputLegacyInfo);

        // Any exception while serializing or writing leaves saved false, so the view learns of the
        // failure through onSaveResult(false) rather than an uncaught exception.
        boolean saved = false;
        try {
            String json = JsonUtils.getInstance().toJson(bean);
            saved = FileUtil.writeStringToFile(StorageUtil.getWorkshopInfoFile(),
                    json);
        } catch (Exception e) {
            // ignore
        }
        if (null != view) {
            view.onSaveResult(saved);
        }
    }
}
