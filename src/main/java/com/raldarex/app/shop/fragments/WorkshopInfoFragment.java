/*
 * Edits the workshop profile: the text fields, plus a header photo whose path is kept in imageUrl.
 * onViewCreated creates the photo helper, permission requester and presenter, binds the views,
 * then asks the presenter to load; it answers through showWorkshopInfo. A photo comes from the
 * camera (request 101, after the CAMERA permission) or the gallery (102). Both are cropped to a
 * dp_94 square under request 103 and then compressed. Save sends imageUrl and all fields to the
 * presenter, and onSaveResult leaves the screen on success by finishing the activity or popping
 * the back stack, chosen by finishOnSave. Back and exitOrConfirm ask the presenter whether
 * anything changed before leaving.
 */
package com.raldarex.app.shop.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.raldarex.app.diag.report.ReportSession;
import com.raldarex.app.shop.beans.WorkshopInfoBean;
import com.raldarex.app.shop.contract.WorkshopView;
import com.raldarex.app.shop.contract.WorkshopPresenter;
import com.raldarex.businesslib.annotations.TitleLayout;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.FileUtils;
import com.raldarex.common.utils.PhotoCaptureHelper;
import com.raldarex.common.utils.ValidationUtils;
import com.raldarex.foxscan.phone.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.dialog.ButtonClickHandler;
import app.dialog.MessageDialog;
import permission.PermissionRequester;
import app.permission.PermissionResult;
import attachment.EmailAttachment;
import photopicker.PhotoSourceDialog;
import app.task.RxDisposables;
import ui.ToastHelper;
import ui.input.SimpleTextWatcher;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;

@TitleLayout(type = 4)
@ContentLayout(resId = R.layout.fragment_workshop_info_layout)
public class WorkshopInfoFragment extends BaseFragment implements View.OnClickListener, WorkshopView {

    public PhotoCaptureHelper photoHelper;

    public ImageView headerImage;

    public EditText etName;
    public EditText etZipCode;
    public EditText etAddress;
    public EditText etCity;
    public EditText etState;
    public EditText etManagerName;
    public EditText etEmail;
    public EditText etTel;
    public EditText etFax;
    public EditText etUrl;
    public EditText etSlogan;
    public EditText etRemark;

    public Button btnCancel;
    public Button btnSave;

    /**
     * Path or URL of the header image. It is saved with the fields and compared in
     * hasUnsavedChanges.
     */
    public String imageUrl;
    public WorkshopPresenter presenter;
    /**
     * When true, leaving finishes the whole activity; when false, it pops this fragment off the
     * back stack.
     */
    public boolean finishOnSave;

    public PermissionRequester permissionHelper;
    public Disposable permissionDisposable;

    /**
     * Must run before showWorkshopInfo, saveInfo or hasUnsavedChanges, because they read the
     * EditText fields directly.
     */
    public final void bindViews(View root) {
        headerImage = root.findViewById(R.id.iv_header);
        headerImage.setOnClickListener(this);

        etName = root.findViewById(R.id.et_name);
        etZipCode = root.findViewById(R.id.et_zip_code);
        etAddress = root.findViewById(R.id.et_address);
        etCity = root.findViewById(R.id.et_city);
        etState = root.findViewById(R.id.et_state);
        etManagerName = root.findViewById(R.id.et_manager_name);
        etEmail = root.findViewById(R.id.et_email);
        etTel = root.findViewById(R.id.et_tel);
        etFax = root.findViewById(R.id.et_fax);
        etUrl = root.findViewById(R.id.et_url);
        etSlogan = root.findViewById(R.id.et_slogan);
        etRemark = root.findViewById(R.id.et_remark);

        btnCancel = root.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);

        btnSave = root.findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);

        etEmail.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // An empty field clears the error. Otherwise the trimmed text is checked as an
                // email and the field is only marked; saveInfo reads the text whatever the error
                // state.
                if (TextUtils.isEmpty(s)) {
                    etEmail.setError(null);
                } else {
                    if (!ValidationUtils.isEmail(s.toString().trim())) {
                        etEmail.setError(getResources().getString(R.string.user_register_captcha_failed));
                    } else {
                        etEmail.setError(null);
                    }
                }
            }
        });
    }

    @Override
    public void showWorkshopInfo(WorkshopInfoBean bean) {
        etName.setText(bean.getName());
        etZipCode.setText(bean.getZipCode());
        etAddress.setText(bean.getAddress());
        etCity.setText(bean.getCity());
        etState.setText(bean.getState());
        etManagerName.setText(bean.getManagerName());
        etEmail.setText(bean.getEmail());
        etTel.setText(bean.getTel());
        etFax.setText(bean.getFax());
        etUrl.setText(bean.getWebsite());
        etSlogan.setText(bean.getSlogan());
        etRemark.setText(bean.getRemark());

        // imageUrl is replaced even when the new value is empty; only the image load is skipped
        // then. Unlike onImageResult, this load applies no circle crop.
        imageUrl = bean.getUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        Glide.with(context).load(imageUrl).into(headerImage);
    }

    /**
     * Sends the untrimmed text of every field together with imageUrl; the outcome comes back
     * through onSaveResult.
     */
    public final void saveInfo() {
        presenter.saveWorkshopInfo(imageUrl,
                etName.getText().toString(),
                etZipCode.getText().toString(),
                etAddress.getText().toString(),
                etCity.getText().toString(),
                etState.getText().toString(),
                etManagerName.getText().toString(),
                etEmail.getText().toString(),
                etTel.getText().toString(),
                etFax.getText().toString(),
                etUrl.getText().toString(),
                etSlogan.getText().toString(),
                etRemark.getText().toString());
    }

    public void setFinishOnSave(boolean finish) {
        this.finishOnSave = finish;
    }

    @Override
    public void onImageResult(String imagePath) {
        imageUrl = imagePath;
        ((RequestBuilder) Glide.with(context).load(imagePath).circleCrop()).into(headerImage);
    }

    @Override
    public void onImageCropped(String imagePath) {
        // Only stores the path; the header view is not refreshed here.
        this.imageUrl = imagePath;
    }

    @Override
    public void onSaveResult(boolean success) {
        ToastHelper.showShortResource(context, success ? R.string.save_success : R.string.save_failed);
        // The event is posted after both successful and failed saves. On failure the screen stays
        // open.
        LiveEventBus.get("LIVEEVENTBUS_WORKSHOP_MANAGER_INFO_PHOTO").post(true);
        if (finishOnSave) {
            if (success) {
                finishActivity();
            }
        } else {
            if (success) {
                popBackStackIfPossible();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: crops the file the photo helper wrote under request 103 to a square of
        // dp_94, truncated to int pixels.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            int size = (int) getResources().getDimension(R.dimen.dp_94);
            File pictureFile = new File(photoHelper.getImagePath());
            presenter.cropImage(this, 103, EmailAttachment.create(context, pictureFile), size, size);
        }
        // Coming back from the app settings page retries the camera permission, whatever the
        // result code.
        if (requestCode == 10001) {
            requestCameraPermission();
        }
        if (103 == requestCode && Activity.RESULT_OK == resultCode) {
            // Compresses whatever path imageUrl holds when the crop result arrives.
            presenter.compressPhoto(imageUrl);
        }
        if (102 == requestCode && Activity.RESULT_OK == resultCode) {
            int size = (int) getResources().getDimension(R.dimen.dp_94);
            // Gallery result: the URI is turned into a file path; if no path can be resolved, the
            // photo is dropped without cropping.
            String path = FileUtils.getPathFromUri(context, data.getData());
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File pictureFile = new File(path);
            presenter.cropImage(this, 103, EmailAttachment.create(context, pictureFile), size, size);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header: {
                PhotoSourceDialog dialog = new PhotoSourceDialog();
                // Choice 0 takes a photo with the camera, choice 1 picks from the gallery, and any
                // other choice only closes the dialog.
                dialog.setItemClickListener((op) -> onPhotoSourceChosen(dialog, op));
                dialog.setTitleVisibility(View.GONE);
                dialog.setBottomVisibility(View.GONE);
                dialog.showSafely(getFragmentManager());
            }
            break;
            case R.id.btn_cancel: {
                // Cancel leaves at once without the unsaved-changes check that the back key
                // performs.
                if (finishOnSave) {
                    finishActivity();
                    return;
                }
                popBackStackIfPossible();
            }
            break;
            case R.id.btn_save: {
                saveInfo();
            }
            break;
        }
    }

    public final void requestCameraPermission() {
        // The subscription is kept so onDestroy can dispose it, and errors go to
        // onPermissionError, which ignores them. Each call replaces the stored disposable.
        permissionDisposable = permissionHelper.requestEach(Manifest.permission.CAMERA)
                .subscribe(this::onPermissionResult,
                        WorkshopInfoFragment::onPermissionError);
    }

    private void onPermissionResult(PermissionResult result) {
        // If granted, the camera opens with request 101. If denied, a dialog offers the settings
        // page, which returns here with 10001 and retries.
        if (result.granted) {
            photoHelper.launchCamera(context, 101);
        } else {
            MessageDialog dialog = new MessageDialog();
            dialog.setTitleResId(R.string.app_permission_title);
            dialog.setMessageRes(R.string.app_permission_denied_tip);
            dialog.setPositiveButton(R.string.app_to_setting, this::openAppSettings);
            dialog.setNegativeButton(R.string.dialog_btn_cancel, WorkshopInfoFragment::ignoreDialog);
            dialog.showSafely(getFragmentManager());
        }
    }

    public static void onPermissionError(Throwable err) {
    }

    private boolean openAppSettings(int op) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI opens the details page of this app in the system settings.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        startActivityForResult(intent, 10001);
        return true;
    }

    public static boolean ignoreDialog(int op) {
        return true;
    }

    private void onPhotoSourceChosen(PhotoSourceDialog dialog, int op) {
        if (0 == op) {
            requestCameraPermission();
        } else if (1 == op) {
            presenter.pickImage(this, 102);
        }
        dialog.dismiss();
    }

    /**
     * The current confirmation dialog; showUpgradeDialog dismisses any earlier one, so only one is
     * shown at a time.
     */
    public MessageDialog dialog;

    public final void showUpgradeDialog() {
        if (null != dialog) {
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
        dialog = new MessageDialog();
        dialog.setTitleResId(R.string.vci_upgrade_title);
        dialog.setMessageRes(R.string.back_with_save_edit);

        dialog.setPositiveButton(R.string.mine_product_yes, new ButtonClickHandler() {
            @Override
            public boolean onButtonClick(int which) {
                // "Yes" saves. Leaving then happens in onSaveResult, and only if the save
                // succeeds.
                saveInfoOf(WorkshopInfoFragment.this);
                return true;
            }
        });
        dialog.setNegativeButton(R.string.mine_product_no, new ButtonClickHandler() {
            @Override
            public boolean onButtonClick(int which) {
                // "No" clears the report session's records, then leaves without saving in the way
                // finishOnSave selects.
                ReportSession.getInstance().clearRecords();
                if (isFinishOnSave(WorkshopInfoFragment.this)) {
                    finishActivity();
                } else {
                    popBackStackIfPossible();
                }
                return true;
            }
        });
        dialog.showSafely(getChildFragmentManager());
    }

    public static boolean isFinishOnSave(WorkshopInfoFragment fragment) {
        return fragment.finishOnSave;
    }

    public static void saveInfoOf(WorkshopInfoFragment fragment) {
        fragment.saveInfo();
    }

    /**
     * Unlike the back key, leaving without changes here always finishes the activity, whatever
     * finishOnSave holds.
     */
    public void exitOrConfirm() {
        if (hasUnsavedChanges()) {
            showUpgradeDialog();
            return;
        }
        finishActivity();
    }

    public void finishActivity() {
        Activity activity = getActivity();
        if (null != activity) {
            activity.finish();
        }
    }

    public final boolean hasUnsavedChanges() {
        // Without a presenter, nothing counts as changed; otherwise the presenter compares
        // imageUrl and every field against what it holds.
        if (null == presenter) {
            return false;
        }
        return presenter.isWorkshopInfoChanged(imageUrl,
                etName.getText().toString(),
                etZipCode.getText().toString(),
                etAddress.getText().toString(),
                etCity.getText().toString(),
                etState.getText().toString(),
                etManagerName.getText().toString(),
                etEmail.getText().toString(),
                etTel.getText().toString(),
                etFax.getText().toString(),
                etUrl.getText().toString(),
                etSlogan.getText().toString(),
                etRemark.getText().toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.detachView();
        }
        if (null != permissionDisposable) {
            // Disposes the pending permission request so its callbacks do not run after the
            // fragment is destroyed.
            RxDisposables.disposeQuietly(permissionDisposable);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: with changes it asks for confirmation, otherwise it
        // pops the back stack.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (hasUnsavedChanges()) {
                showUpgradeDialog();
            } else {
                popBackStackIfPossible();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so these base-class calls repeat each time the fragment returns to
        // the foreground.
        showErrorPageWithTitle("", "");
        showError(context.getString(R.string.title_station_info));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        photoHelper = new PhotoCaptureHelper(this);
        permissionHelper = new PermissionRequester(getActivity());
        presenter = new WorkshopPresenter(getActivity());
        // The presenter is attached before bindViews, and loading starts only after it, because
        // showWorkshopInfo writes into the bound EditTexts.
        presenter.attachView(this);
        bindViews(view);
        presenter.loadWorkshopInfo();
    }

    public static EditText getEmailView(WorkshopInfoFragment fragment) {
        return fragment.etEmail;
    }

}
