/*
 * Builds and drives a screen for writing a complaint report about a diagnosis session, backed by
 * the shared ReportSession singleton and a FeedbackPresenter that does the saving, uploading,
 * emailing and printing. On view creation the form is filled from the session, any stored workshop
 * info and the diagnosis manager, and the session's first item is set to a record file path.
 * Tapping error labels rebuilds the report title and writes it back to the session; onResume reads
 * it back and reselects the matching labels. Attachments are added through image, PDF or camera
 * pickers and are capped at four session items. Cancel, back, and a successful save or upload all
 * leave the screen and then reset the session.
 */
package com.raldarex.app.feedback;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.raldarex.app.AppUiController;
import com.raldarex.app.datamanager.PDFDisplayFragment;
import com.raldarex.app.diag.report.CarInfo;
import com.raldarex.app.diag.report.ReportSession;
import com.raldarex.app.feedback.contract.FeedbackPresenter;
import com.raldarex.app.feedback.contract.FeedbackView;
import com.raldarex.app.shop.beans.WorkshopInfoBean;
import com.raldarex.app.widgets.FlowLayout;
import com.raldarex.businesslib.annotations.TitleLayout;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.ClickUtil;
import com.raldarex.common.utils.DateUtils;
import com.raldarex.common.utils.FileUtil;
import com.raldarex.common.utils.KeyboardUtils;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.common.utils.NetworkSpeedUtil;
import com.raldarex.common.utils.PhotoCaptureHelper;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.common.utils.SystemUtils;
import com.raldarex.common.utils.ValidationUtils;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.foxscan.phone.R;
import com.raldarex.ocrmodule.tesseract.scanner.utils.CameraUtils;
import com.raldarex.vehicle.models.VehicleDiagInfo;
import com.raldarex.vehicle.service.VehicleDataType;

import app.feedback.ui.AttachmentAdapter;
import product.config.ProductConfig2;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import ui.input.SimpleTextWatcher;
import io.reactivex.rxjava3.disposables.Disposable;
import json.JsonUtils;
import permission.PermissionRequester;
import app.permission.PermissionResult;
import app.task.RxDisposables;
import app.storage.KvStore;
import app.constants.AppThreads;
import ui.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@TitleLayout(type = 4)
@ContentLayout(resId = R.layout.fragment_feecback_layout)
@SuppressLint("NonConstantResourceId")
public class FeedbackModuleFragment extends BaseFragment implements View.OnClickListener, FeedbackView {

    /**
     * When true, leaving this screen finishes the host activity; otherwise the fragment pops
     * itself off the back stack.
     */
    public boolean startByActivity;

    public FeedbackPresenter presenter;
    public AttachmentAdapter attachAdapter;
    public PhotoCaptureHelper imagePicker;
    public MessageDialog confirmDialog;
    public PermissionRequester permissionRequester;
    /**
     * Subscription to the camera permission request, kept so onDestroy can dispose it.
     */
    public Disposable cameraDisposable;

    public NestedScrollView scrollView;
    public FlowLayout flowLayout;
    public ImageView ivAdd;
    public GridView attachGrid;
    public TextView tvTitle, tvVersion;
    public EditText etDesc, etVehicle, etVehicleModel, etYear, etEngine, etVin;
    public EditText etWorkshop, etTel, etEmail, etCapacity;
    /**
     * Formats the default report remark, for example "yyyy-MM-dd_HH-mm-ss" gives a name-safe time
     * stamp using underscores and dashes.
     */
    public SimpleDateFormat dateFormat;

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The launch flag is read only when arguments exist, so with no bundle the fragment
        // behaves as if pushed onto a back stack.
        Bundle args = getBundle();
        if (args != null) startByActivity = args.getBoolean("start_by_activity", false);
        imagePicker = new PhotoCaptureHelper(this);
        presenter = new FeedbackPresenter(getActivity());
        presenter.setView(this);
        permissionRequester = new PermissionRequester(getActivity());
        // The locale comes from the stored LANGUAGE index, read with -1 as the default.
        Locale appLocale = LocaleUtils.getLocaleByType(KvStore.getKv().getInt("LANGUAGE", -1));
        dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", appLocale);
        initViews(view);
    }

    public final void initViews(View view) {
        scrollView = view.findViewById(R.id.scroll_view);
        // Any touch on the scroll area hides the soft keyboard.
        scrollView.setOnTouchListener(this::onScrollTouch);

        flowLayout = view.findViewById(R.id.flow_layout);
        tvTitle = view.findViewById(R.id.tv_title);
        etDesc = view.findViewById(R.id.et_desc);
        etVehicle = view.findViewById(R.id.et_vehicle);
        etVehicleModel = view.findViewById(R.id.et_vehicle_model);
        etYear = view.findViewById(R.id.et_year);
        etEngine = view.findViewById(R.id.et_engine);
        etVin = view.findViewById(R.id.et_vin);
        tvVersion = view.findViewById(R.id.tv_version);
        etWorkshop = view.findViewById(R.id.et_workshop);
        etTel = view.findViewById(R.id.et_tel);
        etEmail = view.findViewById(R.id.et_email);
        etCapacity = view.findViewById(R.id.et_capacity);
        ivAdd = view.findViewById(R.id.iv_add);

        // The session may be null here, so each block that reads it is guarded separately.
        ReportSession session = ReportSession.getInstance();

        // version info
        StringBuffer versionBuffer = new StringBuffer();
        // Both header values start with " : " and get a single space when the session value is
        // empty, so the label never ends right after the colon.
        versionBuffer.append(" : ");
        TextView tvVersionTitleValue = view.findViewById(R.id.tv_version_title_value);
        StringBuffer captureTitle = new StringBuffer();
        captureTitle.append(" : ");
        TextView tvCarInfoValue = view.findViewById(R.id.tv_car_info_value);
        if (session != null) {
            if (TextUtils.isEmpty(session.getVehicleVersion())) versionBuffer.append(" ");
            else versionBuffer.append(session.getVehicleVersion());
            tvVersionTitleValue.setText(versionBuffer);

            // car info
            String captureInfo = session.getVehicleName();
            // A vehicle name from the diagnosis manager, when present and non-empty, takes
            // precedence over the session's own vehicle name.
            VehicleDiagInfo diagInfo = VehicleDiagManager.getInstance().getDiagInfo();
            if (diagInfo != null && !TextUtils.isEmpty(diagInfo.getVehicleName())) {
                captureInfo = diagInfo.getVehicleName();
            }
            if (TextUtils.isEmpty(captureInfo)) captureTitle.append(" ");
            else captureTitle.append(captureInfo);
            tvCarInfoValue.setText(captureTitle);
        }

        etEmail.addTextChangedListener(
                new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        super.afterTextChanged(s);
                        // The error marker clears for empty input and for a valid address; it is
                        // shown only while non-empty text fails the email check.
                        if (TextUtils.isEmpty(s)) {
                            getEmailField(FeedbackModuleFragment.this).setError(null);
                        } else if (!ValidationUtils.isEmail(s.toString().trim())) {
                            getEmailField(FeedbackModuleFragment.this).setError(FeedbackModuleFragment.this.getResources().getString(R.string.user_register_captcha_failed));
                        } else {
                            getEmailField(FeedbackModuleFragment.this).setError(null);
                        }
                    }
                }
        );

        attachGrid = view.findViewById(R.id.gv_attach);
        View attachLayout = view.findViewById(R.id.ll_attach);
        LinearLayout llBottom = view.findViewById(R.id.ll_common_bottom);
        view.findViewById(R.id.fb_cancel).setOnClickListener(this);
        view.findViewById(R.id.fb_email).setOnClickListener(this);
        view.findViewById(R.id.fb_upload).setOnClickListener(this);
        view.findViewById(R.id.fb_print).setOnClickListener(this);
        View fbSave = view.findViewById(R.id.fb_save);
        fbSave.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the other bottom
        // buttons stay where they are for custom products.
        fbSave.setVisibility(ProductConfig2.getInstance().isCustomProduct() ? View.INVISIBLE : View.VISIBLE);
        attachLayout.setOnClickListener(this);

        // A remark is made from the current time only when the session has none, so a remark set
        // earlier in the same session is kept when the screen is reopened.
        if (session != null && TextUtils.isEmpty(session.getReportRemark())) {
            session.setReportRemark(dateFormat.format(new Date(System.currentTimeMillis())));
        }
        if (session != null) {
            etVehicle.setText(session.getVehicleName());
            CarInfo info = session.getCarInfo();
            if (info != null) {
                etVehicleModel.setText(info.getModel());
                etCapacity.setText(info.getCapacity());
                etYear.setText(info.getYear());
                etEngine.setText(info.getEngine());
                etVin.setText(info.getVinCode());
            }
        }

        // Unlike the header value above, this field shows the bare version without the " : "
        // prefix.
        tvVersion.setText(ReportSession.getInstance().getVehicleVersion());

        if (session != null) {
            List<String> imagesList = session.getItems();
            // The record temp file stores the full path of the last record file, which is reused
            // while it still matches the current vehicle.
            String path = FileUtil.readFileToString(StorageUtil.getRecordTempFile());

            // A new path is made when none is stored, or when the vehicle name is non-empty and
            // not part of the stored path; for vehicle "X" and stored ".../Y_20240101.dat", a
            // fresh "X_<yyyyMMddHHmmss>.dat" under X's capture folder is written back to the temp
            // file.
            if (TextUtils.isEmpty(path)
                    || (!TextUtils.isEmpty(session.getVehicleName()) && !path.contains(session.getVehicleName()))) {
                path = session.getVehicleName() + "_";
                String time = DateUtils.formatDate(System.currentTimeMillis(), "yyyyMMddHHmmss");
                path = path + time + ".dat";
                String fullPath = StorageUtil.getCaptureSubDir(session.getVehicleName()) + path;
                FileUtil.writeStringToFile(StorageUtil.getRecordTempFile(), fullPath);
                path = fullPath;
            }
            // The record path always sits at index 0 of the session items, replacing an earlier
            // one instead of adding a duplicate, so it counts toward the four-item attachment
            // limit.
            if (imagesList.size() > 0) imagesList.set(0, path);
            else imagesList.add(0, path);
        }

        setupAttachGrid();
        // These labels are the fixed choices offered; their on-screen order is the order they are
        // appended to the title.
        List<String> commonErrorList = new ArrayList<>();
        commonErrorList.add(getString(R.string.feedback_read_vin_error));
        commonErrorList.add(getString(R.string.feedback_make_error));
        commonErrorList.add(getString(R.string.feedback_decode_vin_error));
        commonErrorList.add(getString(R.string.feedback_active_error));
        commonErrorList.add(getString(R.string.feedback_system_error));
        commonErrorList.add(getString(R.string.feedback_read_errors));
        commonErrorList.add(getString(R.string.feedback_clear_code_error));
        commonErrorList.add(getString(R.string.feedback_data_stream_error));
        commonErrorList.add(getString(R.string.feedback_spec_fun_error));
        commonErrorList.add(getString(R.string.feedback_translation_error));
        commonErrorList.add(getString(R.string.feedback_other_error));
        populateLabels(commonErrorList);
        String infoString = FileUtil.readFileToString(StorageUtil.getWorkshopInfoFile());
        WorkshopInfoBean info;
        // An empty file or JSON that parses to null both fall back to an empty bean, so the
        // setText calls below always have an object to read.
        if (TextUtils.isEmpty(infoString)) {
            info = new WorkshopInfoBean();
        } else {
            info = JsonUtils.getInstance().fromJson(infoString, WorkshopInfoBean.class);
            if (info == null) info = new WorkshopInfoBean();
        }
        etWorkshop.setText(info.getManagerName());
        etEmail.setText(info.getEmail());
        etTel.setText(info.getTel());
    }

    public final void setupAttachGrid() {
        // The adapter is built from the presenter's attachment list, and every change re-reads
        // that list instead of editing the adapter's items directly.
        attachAdapter = new AttachmentAdapter(context, presenter.getAttachmentList());
        attachGrid.setAdapter(attachAdapter);
        attachAdapter.setListener(this::removeAttachment);
        attachGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The index is checked against the session items before removing, so a stale index past the
     * end does nothing; after a removal there is room again, so the add icon is shown.
     */
    private void removeAttachment(int index) {
        List<String> attList = ReportSession.getInstance().getItems();
        if (attList.size() > index) {
            attList.remove(index);
            attachAdapter.setItems(presenter.getAttachmentList());
            ivAdd.setVisibility(View.VISIBLE);
        }
    }

    public final void populateLabels(List<String> labels) {
        // Existing label views are cleared first so calling this twice does not double the labels;
        // the new views all start unselected.
        if (flowLayout.getChildCount() > 0) flowLayout.removeAllViews();

        for (String label : labels) {
            // Each label is inflated into a FrameLayout whose first child is the TextView, which
            // is the shape that the title and reselection loops check for.
            FrameLayout frame = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.item_feedback_label_layout, flowLayout, false);
            TextView tvLabel = frame.findViewById(R.id.tv_label);
            tvLabel.setText(label);
            tvLabel.setOnClickListener(v -> toggleLabel(tvLabel, v));
            flowLayout.addView(frame);
        }
    }

    private void toggleLabel(TextView label, View view) {
        // Selection state lives only in the view, so the title must be rebuilt from all labels
        // after every toggle.
        label.setSelected(!label.isSelected());
        updateTitleFromLabels();
    }

    /**
     * The title is the remark followed by the selected labels in bracketed, slash-joined form; for
     * remark "R" with labels A and B selected the builder holds "R[A/B/", and the last slash is
     * then replaced to give "R[A/B]".
     */
    public final void updateTitleFromLabels() {
        boolean hasSelected = false;
        StringBuilder errorsBuilder = new StringBuilder();

        ReportSession session = ReportSession.getInstance();
        String title = session.getReportRemark();
        errorsBuilder.append(title);

        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            View child = flowLayout.getChildAt(i);
            if (child instanceof FrameLayout) {
                View labelView = ((FrameLayout) child).getChildAt(0);
                if (labelView instanceof TextView) {
                    TextView tv = (TextView) labelView;
                    if (tv.isSelected()) {
                        // The opening bracket is added only before the first selected label, so
                        // with nothing selected the title is just the remark.
                        if (!hasSelected) {
                            errorsBuilder.append("[");
                            hasSelected = true;
                        }
                        String text = tv.getText().toString();
                        errorsBuilder.append(text).append("/");
                    }
                }
            }
        }

        title = errorsBuilder.toString();
        // Dropping the last character removes the trailing slash left by the loop before the
        // bracket is closed.
        if (hasSelected) title = String.format("%s%s", title.substring(0, title.length() - 1), "]");
        tvTitle.setText(title);
        // Storing the title in the session lets onResume restore it after returning from a picker
        // screen.
        session.setReportTitle(title);
    }

    /**
     * Selection is by substring, so any label whose text appears anywhere in the title is
     * selected, and labels not found are left as they are rather than cleared.
     */
    public final void selectMatchingLabels(String title) {
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            View child = flowLayout.getChildAt(i);
            if (child instanceof FrameLayout) {
                View labelView = ((FrameLayout) child).getChildAt(0);
                if (labelView instanceof TextView) {
                    TextView tv = (TextView) labelView;
                    String label = tv.getText().toString();
                    if (title.contains(label)) {
                        tv.setSelected(true);
                    }
                }
            }
        }
    }

    public final void showAttachPopup() {
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup content has no parent at inflation, so it is measured by hand below.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.pop_feedback_attach_select, null);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        LinearLayout btnImg = view.findViewById(R.id.ll_img);
        LinearLayout btnPdf = view.findViewById(R.id.ll_pdf);
        LinearLayout btnCarmer = view.findViewById(R.id.ll_camera);
        // The camera option is offered only when the camera can be used on this device.
        boolean canUse = CameraUtils.isCameraCanUse(getActivity());
        if (canUse) btnCarmer.setVisibility(View.VISIBLE);
        else btnCarmer.setVisibility(View.GONE);

        btnImg.setOnClickListener(v -> pickImage(popupWindow, v));
        btnPdf.setOnClickListener(v -> pickPdf(popupWindow, v));
        btnCarmer.setOnClickListener(v -> takePhoto(popupWindow, v));
        int[] location = new int[2];
        ivAdd.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        // Measuring with UNSPECIFIED specs gives the popup's natural height before it is shown,
        // which is needed to place it above the add icon.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The popup's top-left is moved up by its full height and left by dp_16, both plus one
        // pixel; with the icon at (300, 800), a 200-pixel popup and a 32-pixel dp_16 it is drawn
        // at (267, 599).
        popupWindow.showAtLocation(ivAdd, Gravity.NO_GRAVITY, (int) (x - getResources().getDimension(R.dimen.dp_16) - 1), (int) (y - view.getMeasuredHeight() - 1));
    }

    private void takePhoto(PopupWindow popupWindow, View v) {
        List<String> attList = ReportSession.getInstance().getItems();
        // The camera is allowed only while fewer than four session items exist; the popup closes
        // in either case.
        if (attList.size() >= 4)
            ToastHelper.showShortResource(context, R.string.desc_attach_three_files);
        else requestCameraPermission();
        popupWindow.dismiss();
    }

    private void pickPdf(PopupWindow popupWindow, View v) {
        // The session is marked saved before opening the PDF picker; this path has no limit check
        // of its own and relies on the check made before the popup opens.
        ReportSession.getInstance().setSaved(true);
        pushFragmentAddToBackStack(SelectPdfFragment.class, true);
        popupWindow.dismiss();
    }

    private void pickImage(PopupWindow popupWindow, View v) {
        List<String> attList = ReportSession.getInstance().getItems();
        // Same four-item limit as the camera; the session is marked saved only when the image
        // picker is actually opened.
        if (attList.size() >= 4)
            ToastHelper.showShortResource(context, R.string.desc_attach_three_files);
        else {
            ReportSession.getInstance().setSaved(true);
            pushFragmentAddToBackStack(SelectImageFragment.class, true);
        }
        popupWindow.dismiss();
    }

    public final void requestCameraPermission() {
        // Each permission result is handled as it arrives, and errors from the request are
        // swallowed by ignoreError.
        cameraDisposable = permissionRequester.requestEach(android.Manifest.permission.CAMERA)
                .subscribe(
                        FeedbackModuleFragment.this::handlePermissionResult,
                        FeedbackModuleFragment::ignoreError
                );
    }

    public static void ignoreError(Throwable throwable) {
    }

    private void handlePermissionResult(PermissionResult result) {
        if (result.granted) {
            // Request code 24 must match the check in onActivityResult, which adds the captured
            // photo.
            imagePicker.launchCamera(context, 24);
        } else {
            // On denial, a dialog offers to open this app's system settings page.
            MessageDialog dialog = new MessageDialog();
            dialog.setTitleResId(R.string.app_permission_title);
            dialog.setMessageRes(R.string.app_permission_denied_tip);
            dialog.setPositiveButton(R.string.app_to_setting, this::openAppSettings);
            dialog.setNegativeButton(R.string.dialog_btn_cancel, FeedbackModuleFragment::dismissOnCancel);
            dialog.showSafely(getChildFragmentManager());
        }
    }

    public static boolean dismissOnCancel(int which) {
        return true;
    }

    private boolean openAppSettings(int which) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        // Request code 10001 makes onActivityResult ask for the camera permission again when the
        // user comes back from settings.
        startActivityForResult(intent, 10001);
        return true;
    }

    /**
     * The twelve field values are passed in a fixed order that must match the presenter's
     * parameter order; emailing and printing use the same list, including the version text.
     */
    public final void emailReport() {
        if (presenter == null) return;
        presenter.sendEmail(
                tvTitle.getText().toString(), etDesc.getText().toString(),
                etYear.getText().toString(), etVehicle.getText().toString(),
                etVehicleModel.getText().toString(), etEngine.getText().toString(),
                etCapacity.getText().toString(), etVin.getText().toString(),
                etWorkshop.getText().toString(), etEmail.getText().toString(),
                etTel.getText().toString(), tvVersion.getText().toString()
        );
    }

    public final void printReport() {
        if (presenter == null) return;
        presenter.printFeedback(
                tvTitle.getText().toString(), etDesc.getText().toString(),
                etYear.getText().toString(), etVehicle.getText().toString(),
                etVehicleModel.getText().toString(), etEngine.getText().toString(),
                etCapacity.getText().toString(), etVin.getText().toString(),
                etWorkshop.getText().toString(), etEmail.getText().toString(),
                etTel.getText().toString(), tvVersion.getText().toString()
        );
    }

    /**
     * An empty title blocks saving; the page scrolls to the top and the title shakes via
     * translationX keyframes -20, 20, -10, 10, -5, 5, 0 over one second.
     */
    public final void saveReport(boolean isUpload) {
        if (TextUtils.isEmpty(tvTitle.getText().toString())) {
            ToastHelper.showShortResource(context, R.string.diag_select_item_first);
            scrollView.scrollTo(0, 0);
            ObjectAnimator anim = ObjectAnimator.ofFloat(tvTitle, "translationX", -20, 20, -10, 10, -5, 5, 0).setDuration(1000);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        } else {
            // Saving and uploading share this call, with the isUpload flag telling them apart;
            // unlike email and print, the version text is not passed.
            presenter.createComplaint(
                    tvTitle.getText().toString(), etDesc.getText().toString(),
                    etYear.getText().toString(), etVehicle.getText().toString(),
                    etVehicleModel.getText().toString(), etEngine.getText().toString(),
                    etCapacity.getText().toString(), etVin.getText().toString(),
                    etWorkshop.getText().toString(), etEmail.getText().toString(),
                    etTel.getText().toString(), isUpload
            );
        }
    }

    @Override
    public void showProgress() {
        // The loading dialog cannot be cancelled, so the user waits until hideProgress is called.
        showLoading2(new LoadingDialog.Builder(R.string.waiting).setCancelable2(false));
    }

    @Override
    public void hideProgress() {
        dismissLoading();
    }

    @Override
    public void showAttachments(ArrayList<Uri> list) {

        String mail = "";
        // Custom products leave the recipient empty, so the email app opens without a preset
        // address.
        if (!ProductConfig2.getInstance().isCustomProduct())
            mail = "support@vendor.example";

        SystemUtils.shareByEmail(
                context, new String[]{mail},
                null, getString(R.string.title_mine_email), "",
                list, "com.android.email", getString(R.string.title_mine_choose_email_app)
        );
    }

    @Override
    public void showSavedFile(String pdfPath, String title) {
        // The saved PDF is shown only when both the path and the title are non-empty.
        if (!TextUtils.isEmpty(pdfPath) && !TextUtils.isEmpty(title)) {
            Bundle args = PDFDisplayFragment.newArguments(pdfPath, title);
            pushFragmentWithArgs(PDFDisplayFragment.class, true, args);
        }
    }

    @Override
    public void onSaveResult(boolean isOk) {
        String save = getResources().getString(R.string.desc_feedback_save);
        String success = getResources().getString(R.string.save_success);
        String err = getResources().getString(R.string.save_failed);
        String result;

        // Non-custom products add the save description after the success text, joined by a comma;
        // failures always show just the failure text.
        boolean customProduct = ProductConfig2.getInstance().isCustomProduct();
        if (!customProduct)
            result = isOk ? String.format("%s,%s", success, save) : err;
        else result = isOk ? success : err;
        ToastHelper.showLongMessage(context, result);

        // Only a successful save leaves the screen and resets the session; after a failure the
        // form and the session stay as they are so the user can retry.
        if (isOk) {
            if (startByActivity) requireActivity().finish();
            else popBackStackIfPossible();
            ReportSession.getInstance().reset();
        }
    }

    @Override
    public void onUploadResult(boolean isOk) {

        boolean customProduct = ProductConfig2.getInstance().isCustomProduct();
        String uploadSuccess = getResources().getString(R.string.uploading_success);
        // As with saving, non-custom products add the save description to the success message.
        if (!customProduct) {
            String save = getResources().getString(R.string.desc_feedback_save);
            uploadSuccess = String.format("%s,%s", uploadSuccess, save);
        }

        ToastHelper.showLongMessage(context, uploadSuccess);
        // The session is reset after leaving, in the same order as cancel and discard.
        if (startByActivity) requireActivity().finish();
        else popBackStackIfPossible();
        ReportSession.getInstance().reset();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A photo taken with the camera is added to the session items, and the adapter is
        // refreshed from the presenter's list.
        if (requestCode == 24 && resultCode == Activity.RESULT_OK) {
            ReportSession.getInstance().getItems().add(imagePicker.getImagePath());
            attachAdapter.setItems(presenter.getAttachmentList());
        }
        if (requestCode == 10001) requestCameraPermission();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps on the same view are ignored.
        if (ClickUtil.isFastClick(v)) return;

        switch (v.getId()) {
            case R.id.ll_attach:
                // Opening the popup is blocked once four items exist; the PDF picker stops adding
                // at four as well.
                List<String> items = ReportSession.getInstance().getItems();
                if (items.size() >= 4) {
                    ToastHelper.showShortResource(context, R.string.desc_attach_three_files);
                    return;
                }
                showAttachPopup();
                break;
            case R.id.fb_save:
                saveReport(false);
                break;
            case R.id.fb_upload:
                // Uploading needs a network connection and then a logged-in user; checkLogin
                // returning false just stops here.
                if (!NetworkSpeedUtil.ensureNetwork(context, true)) {
                    ToastHelper.showShortResource(context,R.string.update_error_network);
                    return;
                }

                if (!AppUiController.getInstance().checkLogin(context)) return;

                saveReport(true);
                break;
            case R.id.fb_email:
                emailReport();
                break;
            case R.id.fb_cancel:

                // Cancel leaves without saving and clears the session so the next report starts
                // empty.
                if (startByActivity) requireActivity().finish();
                else popBackStackIfPossible();
                ReportSession.getInstance().reset();
                break;
            case R.id.fb_print:
                printReport();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the presenter and disposing the permission subscription stop late results from
        // reaching this fragment after it is destroyed.
        if (presenter != null) presenter.detach();
        if (cameraDisposable != null) RxDisposables.disposeQuietly(cameraDisposable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and turned into a save-or-discard prompt instead of leaving right
        // away.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        String title = getResources().getString(R.string.title_mine_complaints);
        showError(title);

        // A stored title is restored and its labels are reselected, because the label views are
        // rebuilt unselected when the view is created; without a stored title the remark alone is
        // shown.
        String currentTitle = ReportSession.getInstance().getReportTitle();
        if (!TextUtils.isEmpty(currentTitle)) {
            tvTitle.setText(currentTitle);
            selectMatchingLabels(currentTitle);
        } else {
            tvTitle.setText(ReportSession.getInstance().getReportRemark());
        }

        List<String> items = ReportSession.getInstance().getItems();
        // The add icon is hidden once four session items exist, matching the limit checked in the
        // pickers.
        if (items.size() >= 4) ivAdd.setVisibility(View.GONE);
        else ivAdd.setVisibility(View.VISIBLE);

        showErrorPageWithTitle("", "");
        // A method reference to a static method is posted, so the delayed call holds no reference
        // to this fragment.
        AppThreads.mainHandler.postDelayed(
                FeedbackModuleFragment::requestCaptureInfoUpdate, 1000
        );
    }

    public static void requestCaptureInfoUpdate() {
        VehicleDiagManager.getInstance().sendCommandToStd(VehicleDataType.UPDATE_CAPTURE_INFO);
    }

    public final void showExitConfirm() {
        // Any earlier exit dialog is dismissed first, so pressing back repeatedly shows only one.
        if (confirmDialog != null) {
            confirmDialog.dismissAllowingStateLoss();
            confirmDialog = null;
        }
        confirmDialog = new MessageDialog();
        confirmDialog.setTitleResId(R.string.vci_upgrade_title);
        confirmDialog.setMessageRes(R.string.back_with_save_edit);
        confirmDialog.setPositiveButton(R.string.mine_product_yes, this::confirmSave);
        confirmDialog.setNegativeButton(R.string.mine_product_no, this::discardAndExit);
        confirmDialog.showSafely(getChildFragmentManager());
    }

    private boolean confirmSave(int which) {
        // Yes saves without uploading; if the title is empty, saveReport shows its warning and the
        // screen stays open.
        saveReport(false);
        return true;
    }

    private boolean discardAndExit(int which) {
        // No leaves just as cancel does, discarding the form and resetting the session.
        if (startByActivity) requireActivity().finish();
        else popBackStackIfPossible();
        ReportSession.getInstance().reset();
        return true;
    }

    private boolean onScrollTouch(View v, MotionEvent event) {
        KeyboardUtils.hideKeyboard(getActivity());
        // Returning false lets the scroll view still handle the touch and scroll.
        return false;
    }

    /**
     * Static accessor used by the email text watcher to reach the field through the fragment
     * instance.
     */
    public static EditText getEmailField(FeedbackModuleFragment fragment) {
        return fragment.etEmail;
    }
}
