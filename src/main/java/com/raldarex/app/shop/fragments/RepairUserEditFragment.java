/*
 * Edits one repair customer's record as a list whose item 0 is a header (photo, name, address,
 * email, phone, remark, plate) and whose later items are vehicles. On view creation the record is
 * read from the arguments under "item". The presenter is asked for a JSON snapshot, which comes
 * back through showSerializedInfo, and for the list items, which come back through showUserItems.
 * Save and back rebuild a record from the adapter and compare its JSON with that snapshot. A
 * header photo comes from the camera (after the permission check) or the gallery and is then
 * cropped by the presenter. The crop result puts the path reported through showPhotoPath into the
 * header.
 */
package com.raldarex.app.shop.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.RepairUserAdapter;
import app.dialog.MessageDialog;
import com.raldarex.app.diag.report.ReportSession;
import com.raldarex.app.shop.beans.RepairUserBean;
import com.raldarex.app.shop.contract.RepairUserEditPresenter;
import com.raldarex.app.shop.contract.RepairUserEditView;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.common.utils.FileUtils;
import com.raldarex.common.utils.KeyboardUtils;
import com.raldarex.common.utils.PhotoCaptureHelper;
import com.raldarex.db.bean.RepairUserInfo;
import com.raldarex.foxscan.phone.R;

import attachment.EmailAttachment;
import permission.PermissionRequester;
import app.permission.PermissionResult;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photopicker.PhotoSourceDialog;

import app.task.RxDisposables;

import ui.ToastHelper;

import json.JsonUtils;

@ContentLayout(resId = R.layout.fragment_repair_user_edit_layout)
public class RepairUserEditFragment extends BaseFragment implements RepairUserEditView {
    private RecyclerView recyclerView;
    private RepairUserAdapter adapter;

    private View saveButton;
    private View addVehicleButton;

    private PhotoCaptureHelper cameraHelper;
    private RepairUserEditPresenter presenter;
    private RepairUserInfo userInfo;
    /**
     * Last non-null list delivered by the presenter; onViewCreated gives it back to the adapter
     * when it is not empty.
     */
    private List loadedItems;
    /**
     * Baseline for isInfoChanged; while still null, any comparison counts as a change because
     * equals(null) is false.
     */
    private String savedInfoJson;
    private String imagePath;
    /**
     * Kept only so onDestroy can dispose the pending permission request.
     */
    private Disposable permissionDisposable;
    private PermissionRequester permissionRequester;

    /**
     * Returning false lets the touch continue to the RecyclerView, so scrolling and item clicks
     * still work after the keyboard is hidden.
     */
    private boolean hideKeyboardOnTouch(View view, MotionEvent event) {
        KeyboardUtils.hideKeyboard(getActivity());
        return false;
    }

    @Override
    public void showUserItems(List items) {
        // A null list means loading failed: the user gets a toast and the adapter keeps what it
        // already shows.
        if (items == null) {
            ToastHelper.showShortResource(context, R.string.mine_account_get_user_info_error);
            return;
        }
        loadedItems = items;
        adapter.setItems(items);
    }

    private void requestCameraPermission() {
        // Only CAMERA is requested, so one result reaches handlePermissionResult; errors go to
        // handleError, whose body is empty.
        permissionDisposable = permissionRequester
                .requestEach(Manifest.permission.CAMERA)
                .subscribe(this::handlePermissionResult, RepairUserEditFragment::handleError);
    }

    private void handlePermissionResult(final PermissionResult result) {
        // On grant the camera opens with REQUEST_CODE_CAMERA; on denial the dialog's positive
        // button opens app settings, and onActivityResult asks again when that screen returns.
        if (result.granted) {
            cameraHelper.launchCamera(context, REQUEST_CODE_CAMERA);
        } else {
            MessageDialog dlg = new MessageDialog();
            dlg.setTitleResId(R.string.app_permission_title);
            dlg.setMessageRes(R.string.app_permission_denied_tip);
            dlg.setPositiveButton(R.string.app_to_setting, this::openAppSettings);
            dlg.setNegativeButton(R.string.dialog_btn_cancel, RepairUserEditFragment::onCancelClicked);
            dlg.showSafely(getFragmentManager());
        }
    }

    static void handleError(Throwable t) {
    }

    /**
     * Both ways of adding a vehicle row use type 2.
     */
    private RepairUserBean.RepairUserItem newItemOfType(int type) {
        RepairUserBean.RepairUserItem item = new RepairUserBean.RepairUserItem();
        item.setType(type);
        return item;
    }

    /**
     * Returns false without a presenter, without a loaded record, or with an empty list, so save
     * then leaves the screen instead of saving. The id, time and extra come from the loaded record
     * and the rest from the header. Example: items [header, carA, carB] give plateNumber = carA's
     * plate and vehicleInfo = JSON of [carA, carB]. With the header alone, vehicleInfo stays null
     * and the header's plate is kept.
     */
    private boolean isInfoChanged() {
        if (presenter == null || userInfo == null) return false;

        List<RepairUserBean.RepairUserItem> items = adapter.getItems();
        if (CollectionUtils.isEmpty(items))
            return false;

        RepairUserBean.RepairUserItem headerItem = items.get(0);
        RepairUserInfo repairUserInfo = new RepairUserInfo(
                userInfo.getId(),
                headerItem.getUrl(),
                headerItem.getFirstName(),
                headerItem.getLastName(),
                headerItem.getAddress(),
                headerItem.getEmail(),
                headerItem.getTel(),
                headerItem.getRemark(),
                headerItem.getPlateNumber(),
                null,
                userInfo.getTime(),
                userInfo.getExtra()
        );

        if (1 != items.size()) {
            // Copying first means removing the header does not touch the list the adapter
            // returned.
            List<RepairUserBean.RepairUserItem> vhItems = new ArrayList<>();
            vhItems.addAll(items);
            vhItems.remove(0);

            if (!vhItems.isEmpty()) {
                repairUserInfo.setPlateNumber(vhItems.get(0).getPlateNumber());
                repairUserInfo.setVehicleInfo(JsonUtils.getInstance().toJson(vhItems));
            }
        }

        // Compared as JSON strings against the snapshot the presenter produced.
        return !JsonUtils.getInstance().toJson(repairUserInfo).equals(savedInfoJson);
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setOnTouchListener(this::hideKeyboardOnTouch);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new RepairUserAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setActionListener(new RepairUserAdapter.OnRepairUserActionListener() {
            @Override
            public void onHeaderClick(int pos) {
                PhotoSourceDialog dialog = new PhotoSourceDialog();
                // Item 0 opens the camera flow and item 1 the gallery picker; every choice, any
                // other value included, closes the dialog.
                dialog.setItemClickListener(type -> handleMenuClick(dialog, type));
                dialog.setTitleVisibility(View.GONE);
                dialog.setBottomVisibility(View.GONE);
                dialog.showSafely(getFragmentManager());
            }

            @Override
            public void onAddClick(int pos) {
                List<RepairUserBean.RepairUserItem> items = adapter.getItems();
                // Inserts a blank vehicle at pos, shifting later rows down, then hands the same
                // list back to the adapter.
                items.add(pos, newItemOfType(2));
                adapter.setItems(items);
            }

            @Override
            public void onVehicleRemoveClick(int pos) {
                List<RepairUserBean.RepairUserItem> items = adapter.getItems();
                items.remove(pos);
                adapter.setItems(items);
            }

            private void handleMenuClick(PhotoSourceDialog dialog, int type) {
                if (type == 0) {
                    requestCameraPermission();
                } else if (1 == type) {
                    presenter.pickImage(RepairUserEditFragment.this, REQUEST_CODE_PICK_PHOTO);
                }
                dialog.dismiss();
            }
        });
    }

    private void saveUserInfo() {
        // An id of -1 marks a record not yet stored, so null is passed; the presenter answers
        // through showSaveResult.
        presenter.saveUserItems(-1L == userInfo.getId() ? null : userInfo.getId(), adapter.getItems());
    }

    @Override
    public void showSerializedInfo(String info) {
        savedInfoJson = info;
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Add-a-vehicle appends a blank type-2 row. Back always leaves, clearing ReportSession
            // records only when something changed. Save stores only when something changed;
            // otherwise it clears the records and leaves at once.
            if (viewId != R.id.btn_add_a_vehicle) {
                if (viewId != R.id.btn_back) {
                    if (viewId == R.id.btn_save) {
                        if (isInfoChanged()) {
                            saveUserInfo();
                        } else {
                            ReportSession.getInstance().clearRecords();
                            popBackStackIfPossible();
                        }
                    }
                } else {
                    if (isInfoChanged()) {
                        ReportSession.getInstance().clearRecords();
                    }
                    popBackStackIfPossible();
                }
            } else {
                List<RepairUserBean.RepairUserItem> items = adapter.getItems();
                items.add(newItemOfType(2));
                adapter.setItems(items);
            }
        }
    };

    @Override
    public void showSaveResult(boolean ret) {
        ToastHelper.showShortResource(context, ret ? R.string.save_success : R.string.save_failed);
        // On failure the screen stays open so the user can retry.
        if (ret) {
            popBackStackIfPossible();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            // The dp_94 dimension in pixels is used for both crop sides, giving a square image.
            int side = (int) getResources().getDimension(R.dimen.dp_94);
            presenter.cropImage(
                    this,
                    REQUEST_CODE_CROP_PHOTO,
                    EmailAttachment.create(context, new File(cameraHelper.getImagePath())),
                    side,
                    side
            );
        }

        // Runs regardless of result code, so the permission is checked again after the settings
        // screen closes.
        if (requestCode == REQUEST_CODE_GOTO_SETTING) {
            requestCameraPermission();
        }

        if (REQUEST_CODE_CROP_PHOTO == requestCode && Activity.RESULT_OK == resultCode) {
            // Relies on imagePath having been set through showPhotoPath; only row 0 is redrawn.
            RepairUserBean.RepairUserItem item = adapter.getItems().get(0);
            item.setUrl(imagePath);
            adapter.notifyItemChanged(0);
        }

        if (REQUEST_CODE_PICK_PHOTO == requestCode && Activity.RESULT_OK == resultCode) {
            int size = (int) getResources().getDimension(R.dimen.dp_94);
            String pathFromUri = FileUtils.getPathFromUri(context, data.getData());
            // If the picked URI cannot be turned into a file path, the pick is dropped and no crop
            // starts.
            if (TextUtils.isEmpty(pathFromUri)) return;

            presenter.cropImage(
                    this,
                    REQUEST_CODE_CROP_PHOTO,
                    EmailAttachment.create(context, new File(pathFromUri)),
                    size,
                    size
            );
        }
    }

    private boolean openAppSettings(int which) {
        // Opens this app's own details page in system settings, keyed by its package name.
        startActivityForResult(
                new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + context.getPackageName())
                ),
                REQUEST_CODE_GOTO_SETTING
        );
        return true;
    }

    public static boolean onCancelClicked(int which) {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into a destroyed fragment.
        if (presenter != null) presenter.detachView();
        if (permissionDisposable != null) RxDisposables.disposeQuietly(permissionDisposable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key leaves directly, without the change check or ReportSession
            // clearing the back button does.
            popBackStackIfPossible();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        showErrorPageWithTitle("", "");
        showError(context.getString(R.string.maintenance_customer_info));
    }

    /**
     * Request codes shared by startActivityForResult callers and onActivityResult; each must
     * differ from the others.
     */
    private static final int REQUEST_CODE_CAMERA = 101;
    private static final int REQUEST_CODE_PICK_PHOTO = 102;
    private static final int REQUEST_CODE_CROP_PHOTO = 103;
    private static final int REQUEST_CODE_GOTO_SETTING = 10001;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initRecyclerView must run before loadUserItems because showUserItems writes to the
        // adapter it creates.
        cameraHelper = new PhotoCaptureHelper(this);
        permissionRequester = new PermissionRequester(getActivity());
        presenter = new RepairUserEditPresenter(getActivity());
        presenter.attachView(this);

        initRecyclerView(view);

        // Without arguments nothing is loaded and userInfo stays null.
        if (getBundle() != null) {
            userInfo = getBundle().getParcelable("item");
            presenter.serializeUserInfo(userInfo);
            presenter.loadUserItems(userInfo);
        }
        if (!CollectionUtils.isEmpty(loadedItems))
            adapter.setItems(loadedItems);

        // The back button is stored in the inherited contentView field.
        contentView = view.findViewById(R.id.btn_back);
        contentView.setOnClickListener(clickListener);
        saveButton = view.findViewById(R.id.btn_save);
        saveButton.setOnClickListener(clickListener);
        addVehicleButton = view.findViewById(R.id.btn_add_a_vehicle);
        addVehicleButton.setOnClickListener(clickListener);
    }

    @Override
    public void showPhotoPath(String path) {
        // Held until the crop result arrives and copies it into the header.
        this.imagePath = path;
    }
}
