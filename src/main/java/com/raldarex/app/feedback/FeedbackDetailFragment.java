/*
 * Runs the feedback detail screen, where the user tags a problem with label chips, fills in
 * vehicle and contact fields, manages attachments, then saves, uploads, emails or prints the
 * report. Field values are read straight from the views and passed to ComplaintUploadPresenter,
 * which answers through the FeedbackView callbacks below (progress, save and upload results, saved
 * PDF, email attachments). Attachment entries, the report title and the sent and saved flags live
 * in the ReportSession singleton, so picker fragments pushed on the back stack and this screen
 * work on the same list. onViewCreated creates the permission helper, photo helper and presenter
 * before bindViews, because bindViews loads any stored complaint and builds the attachment grid
 * from the presenter; onResume then reapplies the session title and the edit state.
 */
package com.raldarex.app.feedback;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.raldarex.app.diag.report.ReportSession;
import com.raldarex.app.feedback.contract.ComplaintUploadPresenter;
import com.raldarex.app.feedback.contract.FeedbackView;
import com.raldarex.app.widgets.FlowLayout;
import com.raldarex.businesslib.annotations.TitleLayout;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.ClickUtil;
import com.raldarex.common.utils.KeyboardUtils;
import com.raldarex.common.utils.NetworkSpeedUtil;
import com.raldarex.common.utils.PhotoCaptureHelper;
import com.raldarex.common.utils.SystemUtils;
import com.raldarex.common.utils.ValidationUtils;
import com.raldarex.db.bean.UserComplaint;
import com.raldarex.db.table.UserComplaintTable;
import com.raldarex.foxscan.phone.R;
import com.raldarex.ocrmodule.tesseract.scanner.utils.CameraUtils;

import app.feedback.ui.AttachmentAdapter;

import product.config.ProductConfig2;

import app.dialog.ButtonClickHandler;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;

import ui.input.SimpleTextWatcher;

import io.reactivex.rxjava3.disposables.Disposable;

import permission.PermissionRequester;
import app.permission.PermissionResult;

import app.task.RxDisposables;

import ui.ToastHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@TitleLayout(type = 0)
@ContentLayout(resId = R.layout.fragment_feecback_layout)
public class FeedbackDetailFragment extends BaseFragment implements View.OnClickListener, FeedbackView {

    public FlowLayout labelLayout;

    public TextView titleView;
    public EditText descEdit;
    public EditText vehicleEdit;
    public EditText vehicleModelEdit;
    public EditText yearEdit;
    public EditText engineEdit;
    public EditText capacityEdit;
    public EditText vinEdit;
    public TextView versionView;
    public EditText companyEdit;
    public EditText telEdit;
    public EditText emailEdit;

    /**
     * Text before the first '[' of a stored complaint title, kept so that label changes rebuild
     * the title on top of it; it stays null when no complaint was found.
     */
    public String titlePrefix;

    public GridView attachGrid;
    public View attachLayout;

    public ImageView addImageView;
    public TextView carInfoView;
    public TextView versionTitleView;

    public NestedScrollView scrollView;

    public PermissionRequester rxPermissions;
    public Disposable permissionDisposable;
    public AttachmentAdapter attachAdapter;
    public PhotoCaptureHelper imagePicker;

    public ComplaintUploadPresenter presenter;
    /**
     * Exit-confirmation dialog, kept so that showExitConfirm can dismiss an earlier one before it
     * shows a new one.
     */
    public MessageDialog dialog;
    /**
     * Complaint stored for the session's report time, or null when none exists; its sent flag
     * decides whether the screen is editable.
     */
    public UserComplaint complaint;
    public LinearLayout bottomLayout;

    /**
     * Shared session singleton that holds the attachment records, report title and sent/saved
     * flags; other methods also reach it through ReportSession.getInstance(), which is the same
     * object.
     */
    public ReportSession reportCollector = ReportSession.getInstance();


    private void toggleLabel(TextView textView, View v) {
        // Selection state is the only record of which labels are chosen; updateTitleFromLabels
        // reads it back from the views.
        textView.setSelected(!textView.isSelected());  // Toggle selection state
        updateTitleFromLabels();
    }


    private void handlePermissionResult(PermissionResult permission) {
        if (permission.granted) {
            // Request code 24 is matched in onActivityResult to pick up the captured image path.
            imagePicker.launchCamera(context, 24);
        } else {
            // On denial, offers to open the app's settings page, since the permission may not be
            // requested again from here.
            MessageDialog dialog = new MessageDialog();
            dialog.setTitleResId(R.string.app_permission_title);
            dialog.setMessageRes(R.string.app_permission_denied_tip);
            dialog.setPositiveButton(R.string.app_to_setting, which -> openAppSettings(which));  // Handle 'Go to Settings'
            dialog.setNegativeButton(R.string.dialog_btn_cancel, which -> dismissPermissionDialog(which));  // Handle 'Cancel'
            dialog.showSafely(getFragmentManager());  // Show dialog safely
        }
    }

    // 处理 Lambda 表达式，打开应用设置
    private boolean openAppSettings(int which) {
        // Opens this app's details page in system settings; the package: URI selects the app.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // Returning from settings arrives in onActivityResult with this code, and the camera
        // permission is then requested again whatever the result code.
        startActivityForResult(intent, REQUEST_CAMERA_APP_PERMISSION);
        return true;
    }

    // 处理 Lambda 表达式，取消按钮
    public static boolean dismissPermissionDialog(int which) {
        return true;
    }

    // 处理 Lambda 表达式，权限错误
    public static void onPermissionError(Throwable throwable) {
    }

    // 处理 Lambda 表达式，移除附件
    private void onAttachRemoved(boolean editable, int index) {
        // Removal is ignored when the complaint has already been sent.
        if (!editable) return;

        // Logic to remove attachment
        ReportSession.getInstance().getRecords();
        // Removes by grid position, so the adapter order must match the session record order.
        ReportSession.getInstance().getRecords().remove(index);

        // Update UI
        new StringBuilder().append("initGv: ReportCollector.getInstance().getFeedbackDetailAttachList().size=")
                .append(ReportSession.getInstance().getRecords().size());
        // The adapter is rebuilt from the presenter after the session list changes, and the add
        // button is shown again once fewer than four records remain.
        attachAdapter.setItems(presenter.getAttachmentItems());

        if (ReportSession.getInstance().getRecords().size() >= 4) {
            addImageView.setVisibility(View.GONE);
        } else {
            addImageView.setVisibility(View.VISIBLE);
        }
        attachAdapter.notifyDataSetChanged();
    }

    // 处理 Lambda 表达式，选择图片点击
    private void onPickImageClick(PopupWindow popupWindow, View view) {
        // Picking is refused once four records exist, and the popup is dismissed in either branch.
        if (reportCollector.getRecords().size() >= 4) {
            ToastHelper.showShortResource(context, R.string.desc_attach_three_files);
        } else {
            // Marks the session as unsaved before the picker fragment is pushed.
            reportCollector.setSaved(false);
            pushFragmentAddToBackStack(SelectImageFragment.class, true);
        }
        popupWindow.dismiss();
    }

    // 处理 Lambda 表达式，选择PDF点击
    private void onPickPdfClick(PopupWindow popupWindow, View view) {
        reportCollector.setSaved(false);
        pushFragmentAddToBackStack(SelectPdfFragment.class, true);
        popupWindow.dismiss();
    }

    // 处理 Lambda 表达式，摄像头点击
    private void onCameraClick(PopupWindow popupWindow, View view) {
        if (reportCollector.getRecords().size() >= 4) {
            ToastHelper.showShortResource(context, R.string.desc_attach_three_files);
        } else {
            requestCameraPermission();
        }
        popupWindow.dismiss();
    }

    // Populate labels using lambda for onClick
    public final void populateLabels(List<String> labels) {
        // Clears old chips so that repeated calls, for example when bindViews runs again after
        // returning from a picker, do not duplicate them.
        if (labelLayout.getChildCount() > 0) {
            labelLayout.removeAllViews();
        }

        for (String label : labels) {
            FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.item_feedback_label_layout, labelLayout, false);
            TextView textView = frameLayout.findViewById(R.id.tv_label);
            textView.setText(label);

            // Each chip's click toggles only that chip's selection and then rebuilds the whole
            // title.
            textView.setOnClickListener(v -> toggleLabel(textView, v));
            labelLayout.addView(frameLayout);
        }
    }

    // Share attachments by email
    @Override
    public void showAttachments(ArrayList<Uri> attachments) {
        // Uses a fixed support recipient unless ProductConfig2 reports a custom product, in which
        // case the recipient is an empty string.
        String recipient = !ProductConfig2.getInstance().isCustomProduct() ? "support@scantool.example" : "";
        SystemUtils.shareByEmail(context, new String[]{recipient}, null,
                getString(R.string.title_mine_email), "", attachments, "com.android.email",
                getString(R.string.title_mine_choose_email_app));
    }

    // Show exit confirmation dialog
    public final void showExitConfirm() {
        // Dismisses any earlier confirmation first so that two dialogs never stack.
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }

        dialog = new MessageDialog();
        dialog.setTitleResId(R.string.vci_upgrade_title);
        dialog.setMessageRes(R.string.back_with_save_edit);
        dialog.setPositiveButton(R.string.mine_product_yes, new ButtonClickHandler() {
            @Override public boolean onButtonClick(int which) {
                // Yes saves without uploading; the screen closes only if onSaveResult later
                // reports success.
                save(false);
                return true;
            }
        });
        dialog.setNegativeButton(R.string.mine_product_no, new ButtonClickHandler() {
            @Override public boolean onButtonClick(int which) {
                // No leaves without saving and empties the shared session so that the next report
                // starts clean.
                popBackStackIfPossible();
                ReportSession.getInstance().clearRecords();
                return true;
            }
        });
        dialog.showSafely(getChildFragmentManager());
    }

    // Request camera permission
    public final void requestCameraPermission() {
        // The subscription is kept so that onDestroy can dispose it; only CAMERA is requested, so
        // handlePermissionResult sees one result.
        permissionDisposable = rxPermissions.requestEach(Manifest.permission.CAMERA)
                .subscribe(FeedbackDetailFragment.this::handlePermissionResult, FeedbackDetailFragment::onPermissionError);
    }

    // Check if there are unsaved changes
    public final boolean hasUnsavedChanges() {
        // Without a presenter, or once the complaint is sent, Back closes without asking;
        // otherwise the presenter compares the current field texts.
        if (presenter == null) return false;
        if (complaint != null && complaint.getSent()) return false;
        return presenter.hasChanges(titleView.getText().toString(),
                descEdit.getText().toString(),
                yearEdit.getText().toString(),
                vehicleEdit.getText().toString(),
                vehicleModelEdit.getText().toString(),
                engineEdit.getText().toString(),
                capacityEdit.getText().toString(),
                vinEdit.getText().toString(),
                companyEdit.getText().toString(),
                emailEdit.getText().toString(),
                telEdit.getText().toString());
    }

    // Load complaint data
    public final void loadComplaint() {
        long reportTime = reportCollector.getReportTime();
        // Looks up the stored complaint by the report time held in the session.
        complaint = UserComplaintTable.getInstance(context).query(reportTime);

        if (complaint != null) {
            String title = complaint.getTitle();
            int index = title.indexOf("[");
            // Example: the title "Brake[A/B]" has '[' at index 5, so the prefix is "Brake"; a
            // title with no '[' becomes the prefix whole.
            titlePrefix = (-1 != index) ? title.substring(0, index) : title;
        }

        // Session isSent is set true below and reset only in onDestroy, so a later loadComplaint
        // in the same fragment lifetime skips refilling the fields and records and keeps edits
        // made meanwhile.
        if (complaint != null && !reportCollector.isSent()) {
            titleView.setText(complaint.getTitle());
            descEdit.setText(complaint.getProblem());
            yearEdit.setText(complaint.getYears());
            vehicleEdit.setText(complaint.getVehicle());
            vehicleModelEdit.setText(complaint.getCarModels());
            versionView.setText(complaint.getVersion());
            engineEdit.setText(complaint.getEngine());
            capacityEdit.setText(complaint.getCapacity());
            vinEdit.setText(complaint.getVin());
            companyEdit.setText(complaint.getCompany());
            emailEdit.setText(complaint.getEmail());
            telEdit.setText(complaint.getPhone());

            // Replaces the session records with the stored ';'-separated list; an empty or null
            // string leaves the list empty.
            reportCollector.getRecords().clear();
            reportCollector.setReportTitle(complaint.getTitle());
            String attachments = complaint.getAttachments();
            if (!TextUtils.isEmpty(attachments)) {
                String[] attachList = attachments.split(";");
                reportCollector.getRecords().addAll(Arrays.asList(attachList));
            }

            setFieldsEnabled(!complaint.getSent());
            reportCollector.setSent(true);
        }
    }

    /**
     * Removal through the adapter is allowed only when editable is true; the transparent selector
     * hides the grid's press highlight.
     */
    public final void setupAttachAdapter(boolean editable) {
        attachAdapter = new AttachmentAdapter(context, presenter.getAttachmentItems());
        attachGrid.setAdapter(attachAdapter);
        attachAdapter.setListener(position -> onAttachRemoved(editable, position));  // Lambda for attachment removed
        attachGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    // Bind all views and setup listeners
    public final void bindViews(View root) {
        scrollView = root.findViewById(R.id.scroll_view);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the soft keyboard on any touch of the scroll area; returning false lets
                // the scroll still handle the event.
                KeyboardUtils.hideKeyboard(getActivity());
                return false;
            }
        });

        labelLayout = root.findViewById(R.id.flow_layout);
        titleView = root.findViewById(R.id.tv_title);
        descEdit = root.findViewById(R.id.et_desc);
        vehicleEdit = root.findViewById(R.id.et_vehicle);
        vehicleModelEdit = root.findViewById(R.id.et_vehicle_model);
        yearEdit = root.findViewById(R.id.et_year);
        engineEdit = root.findViewById(R.id.et_engine);
        vinEdit = root.findViewById(R.id.et_vin);
        versionView = root.findViewById(R.id.tv_version);
        companyEdit = root.findViewById(R.id.et_workshop);
        telEdit = root.findViewById(R.id.et_tel);
        emailEdit = root.findViewById(R.id.et_email);
        capacityEdit = root.findViewById(R.id.et_capacity);
        addImageView = root.findViewById(R.id.iv_add);
        carInfoView = root.findViewById(R.id.tv_car_info_value);
        versionTitleView = root.findViewById(R.id.tv_version_title_value);
        attachGrid = root.findViewById(R.id.gv_attach);
        attachLayout = root.findViewById(R.id.ll_attach);
        bottomLayout = root.findViewById(R.id.ll_common_bottom);

        // Bind buttons
        root.findViewById(R.id.fb_cancel).setOnClickListener(this);
        root.findViewById(R.id.fb_email).setOnClickListener(this);
        root.findViewById(R.id.fb_save).setOnClickListener(this);
        root.findViewById(R.id.fb_upload).setOnClickListener(this);
        root.findViewById(R.id.fb_print).setOnClickListener(this);
        attachLayout.setOnClickListener(this);

        // Add text change listeners using SimpleTextWatcher
        emailEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // An empty field clears the error, a value that fails ValidationUtils.isEmail
                // after trimming shows one, and a valid value clears it.
                if (TextUtils.isEmpty(s)) {
                    emailEdit.setError(null);
                } else if (!ValidationUtils.isEmail(s.toString().trim())) {
                    emailEdit.setError(getResources().getString(R.string.user_register_captcha_failed));
                } else {
                    emailEdit.setError(null);
                }
            }
        });

        // Chip order on screen follows this list.
        List<String> labels = new ArrayList<>();
        labels.add(getString(R.string.feedback_read_vin_error));
        labels.add(getString(R.string.feedback_make_error));
        labels.add(getString(R.string.feedback_decode_vin_error));
        labels.add(getString(R.string.feedback_active_error));
        labels.add(getString(R.string.feedback_system_error));
        labels.add(getString(R.string.feedback_read_errors));
        labels.add(getString(R.string.feedback_clear_code_error));
        labels.add(getString(R.string.feedback_data_stream_error));
        labels.add(getString(R.string.feedback_spec_fun_error));
        labels.add(getString(R.string.feedback_translation_error));
        labels.add(getString(R.string.feedback_other_error));
        populateLabels(labels);

        // Must run before the visibility check and adapter setup, because it refills the session
        // records those steps read.
        loadComplaint();
        // Four or more records hide the add button, the same limit used by the pick and remove
        // paths.
        if (reportCollector.getRecords().size() >= 4) {
            addImageView.setVisibility(View.GONE);
        } else {
            addImageView.setVisibility(View.VISIBLE);
        }
        // The grid allows removal when there is no stored complaint or it has not been sent.
        setupAttachAdapter(complaint == null || !complaint.getSent());
    }

    public final void printReport() {
        // Passes the current texts, including the version text, to the presenter, which reports a
        // saved file through showSavedFile.
        if (presenter == null) return;
        presenter.print(titleView.getText().toString(), descEdit.getText().toString(),
                yearEdit.getText().toString(), vehicleEdit.getText().toString(),
                vehicleModelEdit.getText().toString(), engineEdit.getText().toString(),
                capacityEdit.getText().toString(), vinEdit.getText().toString(),
                companyEdit.getText().toString(), emailEdit.getText().toString(),
                telEdit.getText().toString(), versionView.getText().toString());
    }

    public final void save(boolean upload) {
        if (presenter == null) return;

        // An empty title means no label is selected and no stored prefix exists, so saving stops
        // before the presenter is called.
        if (TextUtils.isEmpty(titleView.getText().toString())) {
            ToastHelper.showShortResource(context, R.string.diag_select_item_first);
            scrollView.scrollTo(0, 0);
            // Shakes the title sideways with shrinking offsets of 20, 10 and 5 pixels, ending at
            // 0, over one second.
            ObjectAnimator mover = ObjectAnimator.ofFloat(titleView, "translationX", -20.0F, 20.0F, -10.0F, 10.0F, -5.0F, 5.0F, 0.0F).setDuration(1000);
            mover.setInterpolator(new AccelerateDecelerateInterpolator());
            mover.start();
            return;
        }

        // upload selects between a local save and a submit, reported back through onSaveResult or
        // onUploadResult.
        presenter.saveOrSubmit(titleView.getText().toString(), descEdit.getText().toString(),
                yearEdit.getText().toString(), vehicleEdit.getText().toString(),
                vehicleModelEdit.getText().toString(), engineEdit.getText().toString(),
                capacityEdit.getText().toString(), vinEdit.getText().toString(),
                companyEdit.getText().toString(), emailEdit.getText().toString(),
                telEdit.getText().toString(), upload);
    }

    public final void emailReport() {
        if (presenter == null) return;
        // Emailing goes through the presenter, which hands the files back to showAttachments.
        presenter.sendEmail(titleView.getText().toString(), descEdit.getText().toString(),
                yearEdit.getText().toString(), vehicleEdit.getText().toString(),
                vehicleModelEdit.getText().toString(), engineEdit.getText().toString(),
                capacityEdit.getText().toString(), vinEdit.getText().toString(),
                companyEdit.getText().toString(), emailEdit.getText().toString(),
                telEdit.getText().toString(), versionView.getText().toString());
    }


    /**
     * The title and the label chips are not switched here; restoreLabelSelection sets the chips'
     * enabled state.
     */
    public final void setFieldsEnabled(boolean enabled) {
        descEdit.setEnabled(enabled);
        vehicleEdit.setEnabled(enabled);
        vehicleModelEdit.setEnabled(enabled);
        yearEdit.setEnabled(enabled);
        engineEdit.setEnabled(enabled);
        vinEdit.setEnabled(enabled);
        versionView.setEnabled(enabled);
        companyEdit.setEnabled(enabled);
        telEdit.setEnabled(enabled);
        emailEdit.setEnabled(enabled);
        capacityEdit.setEnabled(enabled);
        addImageView.setEnabled(enabled);
        attachGrid.setEnabled(enabled);
        attachLayout.setEnabled(enabled);
        attachLayout.setClickable(enabled);
        // A sent complaint also hides the bottom layout.
        bottomLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public final void updateTitleFromLabels() {
        StringBuilder titleBuilder = new StringBuilder();
        // titlePrefix is only set when a stored complaint exists. With none, the title starts
        // empty.
        titleBuilder.append(titlePrefix == null ? "" : titlePrefix);
        boolean selected = false;

        for (int i = 0; i < labelLayout.getChildCount(); i++) {
            View child = labelLayout.getChildAt(i);
            if (child instanceof FrameLayout) {
                View frame = ((FrameLayout) child).getChildAt(0);
                if (frame instanceof TextView) {
                    TextView tv = (TextView) frame;
                    if (tv.isSelected()) {
                        // Example: prefix "Brake" with labels A and B selected builds
                        // "Brake[A/B/"; the last '/' is then replaced by ']' to give "Brake[A/B]".
                        // With none selected the title is the prefix alone.
                        if (!selected) titleBuilder.append("[");
                        titleBuilder.append(tv.getText().toString()).append("/");
                        selected = true;
                    }
                }
            }
        }

        String title = titleBuilder.toString();
        if (selected) {
            title = String.format("%s]", title.substring(0, title.length() - 1));
        }
        titleView.setText(title);
        // Stored in the session so that onResume can restore it after a picker fragment returns.
        ReportSession.getInstance().setReportTitle(title);
    }

    public final void restoreLabelSelection(String title, boolean editable) {
        for (int i = 0; i < labelLayout.getChildCount(); i++) {
            View child = labelLayout.getChildAt(i);
            if (child instanceof FrameLayout) {
                View frame = ((FrameLayout) child).getChildAt(0);
                if (frame instanceof TextView) {
                    TextView tv = (TextView) frame;
                    // Selects every chip whose text occurs anywhere in the title; chips not found
                    // keep their current state.
                    if (title.contains(tv.getText().toString())) tv.setSelected(true);
                    tv.setEnabled(editable);
                    tv.setClickable(editable);
                }
            }
        }
    }

    public final void showAttachMenu() {
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Inflated with no parent because the popup window supplies its own container.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_feedback_attach_select, null);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Focusable together with outside-touchable lets a tap outside or Back close the popup.
        popupWindow.setFocusable(true);

        LinearLayout imgLayout = view.findViewById(R.id.ll_img);
        LinearLayout pdfLayout = view.findViewById(R.id.ll_pdf);
        LinearLayout cameraLayout = view.findViewById(R.id.ll_camera);
        // The camera entry is shown only when CameraUtils reports a usable camera.
        boolean camera = CameraUtils.isCameraCanUse(getActivity());
        new StringBuilder().append("hasACamera = ").append(camera);
        if (camera) {
            cameraLayout.setVisibility(View.VISIBLE);
        } else {
            cameraLayout.setVisibility(View.GONE);
        }

        // Attach lambda click listeners for popup menu items
        imgLayout.setOnClickListener(v -> {
            // Lambda for image pick click
            onPickImageClick(popupWindow, v);
        });

        pdfLayout.setOnClickListener(v -> {
            // Lambda for PDF pick click
            onPickPdfClick(popupWindow, v);
        });

        cameraLayout.setOnClickListener(v -> {
            // Lambda for camera click
            onCameraClick(popupWindow, v);
        });

        // Set the popup window's location
        int[] location = new int[2];
        addImageView.getLocationInWindow(location);
        // The content is measured by hand because it has not been laid out yet, so its height
        // would otherwise read zero.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Places the popup above the add icon: shifted left by the dp_16 dimension plus one pixel,
        // with its bottom one pixel above the icon's top.
        popupWindow.showAtLocation(addImageView, Gravity.NO_GRAVITY,
                (int) (location[0] - getResources().getDimension(R.dimen.dp_16) - 1),
                location[1] - view.getMeasuredHeight() - 1);
    }




    @Override
    public void showProgress() {
        // A blocking, non-cancelable loading dialog stays up while the presenter works.
        showLoading2(new LoadingDialog.Builder(R.string.waiting).setCancelable2(false));
    }

    @Override
    public void hideProgress() {
        dismissLoading();
    }

    @Override
    public void showSavedFile(String filePath, String fileName) {
        // Opens the PDF viewer only when both the path and the name are non-empty.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)) {
            return;
        }
        pushFragmentWithArgs(PDFDisplayFragment.class, true,
                PDFDisplayFragment.newArguments(filePath, fileName));
    }



    private static final int REQUEST_CAMERA_APP_PERMISSION = 10001;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Appends the captured photo path to the session and rebuilds the grid items.
        if (requestCode == 24 && resultCode == Activity.RESULT_OK) {
            reportCollector.getRecords().add(imagePicker.getImagePath());
            attachAdapter.setItems(presenter.getAttachmentItems());
        }
        if (requestCode == REQUEST_CAMERA_APP_PERMISSION) {
            requestCameraPermission();
        }
    }

    @Override
    public void onClick(View view) {
        // Repeated taps that ClickUtil treats as too fast are dropped.
        if (ClickUtil.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.fb_cancel:
                popBackStackIfPossible();
                ReportSession.getInstance().clearRecords();
                break;
            case R.id.fb_save:
                save(false);
                break;
            case R.id.fb_upload:
                // Upload checks the network first, then login, and only then saves with upload
                // enabled.
                if (!NetworkSpeedUtil.ensureNetwork(context, true)) {
                    ToastHelper.showShortResource(context, R.string.update_error_network);
                    return;
                }
                if (!AppUiController.getInstance().checkLogin(context))
                    return;
                save(true);
                break;
            case R.id.fb_email:
                emailReport();
                break;
            case R.id.fb_print:
                printReport();
                break;
            case R.id.ll_attach:
                // The attach menu opens only while fewer than four records exist.
                if (ReportSession.getInstance().getRecords().size() >= 4) {
                    ToastHelper.showShortResource(context, R.string.desc_attach_three_files);
                } else {
                    showAttachMenu();
                }
                break;
            default:
                break;
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaches the view from the presenter and disposes the permission subscription, so no
            // callback reaches this fragment once it is destroyed.
            presenter.detach();
        }
        if (permissionDisposable != null) {
            RxDisposables.disposeQuietly(permissionDisposable);
        }
        // Resets the session sent flag that loadComplaint uses, so the next instance loads the
        // stored complaint again.
        reportCollector.setSent(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it either asks to save or leaves and clears the session.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasUnsavedChanges()) {
                showExitConfirm();
            } else {
                popBackStackIfPossible();
                ReportSession.getInstance().clearRecords();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the complaints title string to showError on every resume.
        showError(getResources().getString(R.string.title_mine_complaints));
        String title = ReportSession.getInstance().getReportTitle();
        // The title may have been changed by label toggles before a picker fragment was pushed;
        // restoring it also reselects the matching chips.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            restoreLabelSelection(title, complaint == null || !complaint.getSent());
        }
        if (complaint != null) {
            setFieldsEnabled(!complaint.getSent());
            carInfoView.setText(" : "+complaint.getVehicle());
            versionTitleView.setText(" : "+complaint.getVersion());
        }
        // The version field is blank when there is no stored complaint.
        versionView.setText(complaint == null ? "" : complaint.getVersion());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These helpers and the presenter must exist before bindViews, which calls
        // presenter.getAttachmentItems().
        rxPermissions = new PermissionRequester(getActivity());
        imagePicker = new PhotoCaptureHelper(this);
        presenter = new ComplaintUploadPresenter(getActivity());
        presenter.setView(this);
        bindViews(view);
    }

    @Override
    public void onSaveResult(boolean result) {
        ToastHelper.showShortResource(context, result ? R.string.save_success : R.string.save_failed);
        // Only a successful save closes the screen and clears the shared session.
        if (result) {
            popBackStackIfPossible();
            ReportSession.getInstance().clearRecords();
        }
    }

    @Override
    public void onUploadResult(boolean result) {
        ToastHelper.showShortResource(context, R.string.uploading_success);
        // The screen closes and the session is cleared only when result is true.
        if (result) {
            popBackStackIfPossible();
            ReportSession.getInstance().clearRecords();
        }
    }
}
