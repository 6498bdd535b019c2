/*
 * Runs the edit screen for a repair customer. Loading, saving and JSON serialization each run as
 * an Observable on the io scheduler, and each result comes back on the main thread to the attached
 * RepairUserEditView. Items form a list where position 0 is the customer and every later entry is
 * a vehicle; the load path builds that layout and the save path takes it apart again. The
 * presenter also launches the system image picker and crop activity, with the crop written to a
 * timestamped JPEG in the pictures directory. Every result callback checks isViewAttached first.
 */
package com.raldarex.app.shop.contract;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.os.EnvironmentCompat;
import androidx.fragment.app.Fragment;

import app.storage.KvStore;

import com.raldarex.app.shop.beans.RepairUserBean;
import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.db.bean.RepairUserInfo;
import com.raldarex.db.bean.VehicleHistory;
import com.raldarex.db.table.RepairUserInfoTable;
import com.raldarex.db.table.VehicleHistoryTable;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.codehaus.jackson.type.TypeReference;

import ui.ToastHelper;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import json.JsonUtils;

public class RepairUserEditPresenter extends BasePresenter {

    public final Context context;
    public RepairUserEditPresenter(Context context) {
        this.context = context;
    }

    /**
     * Builds the item list off the main thread; on any failure, including a parse error in the
     * stored vehicle JSON, the view receives null instead of a list.
     */
    public void loadUserItems(RepairUserInfo userInfo) {
        addDisposable(Observable.create(emitter -> buildUserItems(userInfo, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        userItems -> onUserItemsLoaded((List) userItems),
                        throwable -> onUserItemsError(throwable)
                ));
    }

    /**
     * A null repairUserId means a new customer that is inserted before anything else. The view
     * gets true on success, or false if any step throws.
     */
    public void saveUserItems(Long repairUserId, List userItems) {
        addDisposable(Observable.create(emitter -> saveUserItemsInDb(repairUserId, userItems, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> onSaveSuccess((Boolean) result),
                        throwable -> onSaveError(throwable)
                ));
    }

    /**
     * If no activity resolves the intent, the call returns with no feedback. The openable category
     * is added only after that check.
     */
    public void pickImage(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addFlags(
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setType("image/*");
        if (!canHandleIntent(intent)) {
            return;
        }
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The result is delivered on the main thread, so onJsonReady runs there; errors are dropped.
     */
    public void serializeUserInfo(RepairUserInfo userInfo) {
        addDisposable(Observable.create(emitter -> toJsonString(userInfo, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        json -> onJsonReady((String) json),
                        throwable -> ignoreError(throwable)
                ));
    }

    /**
     * An id of -1 marks a new customer and yields one blank type-1 item. Otherwise the stored
     * fields become the type-1 head item, and the stored vehicle JSON, if not empty, is parsed
     * into items appended after it. A parse failure throws IOException, which Observable.create
     * passes to onError.
     */
    private void buildUserItems(RepairUserInfo userInfo, ObservableEmitter emitter)
            throws IOException {
        List<RepairUserBean.RepairUserItem> userItems = new ArrayList<>();
        if (userInfo.getId() == -1L) {
            userItems.add(createUserItem(1));
        } else {
            RepairUserBean.RepairUserItem userItem = new RepairUserBean.RepairUserItem();
            userItem.setType(1);
            userItem.setFirstName(userInfo.getFirstName());
            userItem.setLastName(userInfo.getLastName());
            userItem.setAddress(userInfo.getAddress());
            userItem.setUrl(userInfo.getUlr());
            userItem.setEmail(userInfo.getEmail());
            userItem.setTel(userInfo.getTel());
            userItem.setRemark(userInfo.getRemark());
            userItems.add(userItem);
            String vehicleInfo = userInfo.getVehicleInfo();
            if (!TextUtils.isEmpty(vehicleInfo)) {
                List<RepairUserBean.RepairUserItem> vehicleItems = JsonUtils.getInstance()
                        .getObjectMapper().readValue(vehicleInfo,
                                new TypeReference<List<RepairUserBean.RepairUserItem>>() {
                                });
                userItems.addAll(vehicleItems);
            }
        }
        emitter.onNext(userItems);
        emitter.onComplete();
    }

    private void onUserItemsLoaded(List<RepairUserBean.RepairUserItem> userItems) {
        if (isViewAttached()) {
            ((RepairUserEditView) view).showUserItems(userItems);
        }
    }

    /**
     * Null tells the view that loading failed, as distinct from an empty list.
     */
    private void onUserItemsError(Throwable ex) {
        if (isViewAttached()) {
            ((RepairUserEditView) view).showUserItems(null);
        }
    }

    /**
     * Rebuilds the record from item 0 with the current time. When repairUserId is null, the record
     * is inserted first so that the vehicle histories below get the new id. The final update
     * writes the vehicle fields set after the insert. An empty list throws on get(0), and the view
     * then gets false.
     */
    private void saveUserItemsInDb(Long repairUserId, List<RepairUserBean.RepairUserItem> userItems, ObservableEmitter emitter) {
        Long userId = repairUserId;
        // The first item holds the user, the remaining items are vehicles
        RepairUserBean.RepairUserItem userItem = userItems.get(0);
        RepairUserInfo userInfo = new RepairUserInfo(userId, userItem.getUrl(), userItem.getFirstName(), userItem.getLastName(), userItem.getAddress(), userItem.getEmail(), userItem.getTel(), userItem.getRemark(), null, null, System.currentTimeMillis(), null);
        if (userId == null) {
            userId = Long.valueOf(RepairUserInfoTable.getInstance(context).insert(userInfo));
            userInfo.setId(userId);
        }
        // With two or more items, the vehicles are items 1 to n. Example: items [user, carA, carB]
        // give the plate number of carA and store the JSON of [carA, carB].
        if (userItems.size() != 1) {
            List vehicleItems = new ArrayList<RepairUserBean.RepairUserItem>();
            vehicleItems.addAll(userItems);
            vehicleItems.remove(0);
            userInfo.setPlateNumber(((RepairUserBean.RepairUserItem) vehicleItems.get(0)).getPlateNumber());
            userInfo.setVehicleInfo(JsonUtils.getInstance().toJson(vehicleItems));

            // Attach the matching vehicle histories to this repair user
            Iterator iterator = vehicleItems.iterator();
            while (iterator.hasNext()) {
                String vin = ((RepairUserBean.RepairUserItem) iterator.next()).getVin();
                if (!TextUtils.isEmpty(vin)) {
                    String language = LocaleUtils.getCurrentLanguage(context);
                    String vehicleLanguage = LocaleUtils.toVehicleLanguage(language);
                    List historyList = VehicleHistoryTable.getInstance(context).queryByVinCode(vin, vehicleLanguage);
                    if (!CollectionUtils.isEmpty(historyList)) {
                        List newList = new ArrayList();
                        Iterator historyIterator = historyList.iterator();
                        while (historyIterator.hasNext()) {
                            VehicleHistory history = (VehicleHistory) historyIterator.next();
                            VehicleHistory newHistory = new VehicleHistory(history.getId(), history.getVehicleId(), history.getVehicleVersion(), history.getSerialNumber(), history.getVehicleLanguage(), history.getVinCode(), history.getModel(), history.getSubModel(), history.getYear(), history.getEngine(), history.getCapacity(), history.getArea(), history.getMileage(), history.getCustomData(), history.getDateSubmit(), history.getFaultCode(), history.getNumberPlate(), history.getCarColor(), history.getStatus(), history.getRecordMessage(), history.getTitle(), userId, history.getHistoryType(), history.getFunctionCategory(), history.getSpecialName(), history.getTireActivatedNum(), Long.valueOf(KvStore.getKv().getLong("USER_ID", 0L)), 0, history.getFuelTankCapacity(), history.getFuelLabel(), history.getYearType(), history.getVehicleJson());
                            newList.add(newHistory);
                        }
                        VehicleHistoryTable.getInstance(context).insertOrUpdate(newList);
                    }
                }
            }

        }
        // Runs for both new and existing customers, so a new one's row gains the plate and vehicle
        // JSON here.
        RepairUserInfoTable.getInstance(context).update(userInfo);
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * The emitted value is not used; reaching this callback always reports true.
     */
    private void onSaveSuccess(Boolean success) {
        if (isViewAttached()) {
            ((RepairUserEditView) view).showSaveResult(true);
        }
    }

    private void onSaveError(Throwable ex) {
        if (isViewAttached()) {
            ((RepairUserEditView) view).showSaveResult(false);
        }
    }

    /**
     * A null or empty result emits nothing and just completes, so onJsonReady is not called and
     * the view gets no output.
     */
    public static void toJsonString(RepairUserInfo userInfo,
                                    ObservableEmitter emitter) {
        String json = JsonUtils.getInstance().toJson(userInfo);
        if (!TextUtils.isEmpty(json)) {
            emitter.onNext(json);
        }
        emitter.onComplete();
    }

    private void onJsonReady(String json) {
        if (isViewAttached()) {
            ((RepairUserEditView) view).showSerializedInfo(json);
        }
    }

    public static void ignoreError(Throwable e) {
        // Do nothing
    }

    /**
     * True when some activity handles the intent with the default category; used before every
     * launch here.
     */
    public final boolean canHandleIntent(Intent intent) {
        return context.getPackageManager().resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    /**
     * The name is JPEG_ followed by the local time as yyyyMMdd_HHmmss. The result is null unless
     * storage for that path is mounted, and the file itself is not created here.
     */
    public final File createImageFile() {
        String fileName = String.format("JPEG_%s.jpeg", new SimpleDateFormat(
                "yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()));
        File imageFile = new File(StorageUtil.getPicturesDir(), fileName);
        if (!Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(imageFile))) {
            return null;
        }
        return imageFile;
    }

    /**
     * Creates an empty item of the given view type.
     *
     * @param type view type of the item
     * @return object of RepairUserItem
     */
    public RepairUserBean.RepairUserItem createUserItem(int type) {
        RepairUserBean.RepairUserItem item = new RepairUserBean.RepairUserItem();
        item.setType(type);
        return item;
    }

    /**
     * Requests a square 1:1 crop scaled to x by y pixels, saved as JPEG to the new file rather
     * than returned as data. Without a usable file it returns silently; when nothing handles the
     * chooser it shows a toast. The path reaches the view right after launch, before the crop
     * result, so the file may not exist yet.
     */
    public void cropImage(Fragment fragment, int requestCode, Uri origin, int x, int y) {
        File image = createImageFile();
        if (image == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(origin, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", x);
        intent.putExtra("outputY", y);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        Intent chooser = Intent.createChooser(intent, "裁剪图片");
        if (!canHandleIntent(chooser)) {
            ToastHelper.showShortMessage(context, "System not support crop image");
            return;
        }
        fragment.startActivityForResult(chooser, requestCode);
        if (isViewAttached()) {
            ((RepairUserEditView) view).showPhotoPath(image.getAbsolutePath());
        }
    }

}
