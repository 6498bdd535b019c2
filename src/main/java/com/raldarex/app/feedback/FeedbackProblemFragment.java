/*
 * Feedback form screen that shows one complaint's title, description, workshop, email, phone and
 * image attachments, and hands the edited text to ComplaintPresenter to save, upload, export as
 * PDF or gather email attachments. The presenter is built in onViewCreated and answers through the
 * ComplaintView callbacks, with showComplaint filling the form from the loaded record. Attachments
 * live in the adapter's string list, where a "-1" entry marks the add slot. saveAttachments must
 * run before the presenter reads complaint.getAttachments(), so that the ';'-joined string matches
 * the list. Printing copies the form into the static sharedComplaint, which later fills read from
 * and onDestroy clears.
 */
package com.raldarex.app.feedback;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.app.AppUiController;
import com.raldarex.foxscan.phone.FXPhoneApp;
import com.raldarex.app.datamanager.PDFDisplayFragment;
import com.raldarex.app.diag.report.ReportSession;
import com.raldarex.app.feedback.contract.ComplaintPresenter;
import com.raldarex.app.feedback.contract.ComplaintView;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.FileUtil;
import com.raldarex.common.utils.KeyboardUtils;
import com.raldarex.common.utils.ListUtils;
import com.raldarex.common.utils.NetworkSpeedUtil;
import com.raldarex.common.utils.PhotoCaptureHelper;
import com.raldarex.common.utils.SystemUtils;
import com.raldarex.common.utils.ValidationUtils;
import com.raldarex.db.bean.UserComplaint;
import com.raldarex.foxscan.phone.R;

import app.feedback.ui.OtherAttachAdapter;
import product.config.ProductConfig2;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import ui.input.SimpleTextWatcher;
import permission.PermissionRequester;
import app.permission.PermissionResult;
import app.task.RxDisposables;
import photopicker.PhotoSourceDialog;
import app.util.text.VersionUtils;
import ui.ToastHelper;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 问题反馈
 */
@ContentLayout(resId = R.layout.fragment_feedback_problem_layout)
@SuppressLint("NonConstantResourceId")
public class FeedbackProblemFragment extends BaseFragment implements ComplaintView, View.OnClickListener {

    public EditText titleEdit;
    public EditText descEdit;
    public EditText workshopEdit;
    public EditText emailEdit;
    public EditText telEdit;
    public RecyclerView attachmentList;
    public LinearLayout bottomBar;

    public PhotoCaptureHelper imagePicker;
    public PermissionRequester permissions;
    public MessageDialog backConfirmDialog;

    public OtherAttachAdapter attachmentAdapter;
    /**
     * Adapter position tapped in onAddClick; addAttachment inserts or replaces at this index once
     * the camera or picker result arrives.
     */
    public int selectedIndex;
    /**
     * Stays -1 unless onViewCreated finds an "id" argument; it is passed to every presenter call
     * to identify the record.
     */
    public long feedbackId = -1;
    /**
     * Set only by showComplaint; saveAttachments writes into it, so every path that calls
     * saveAttachments needs it non-null.
     */
    public UserComplaint complaint;
    /**
     * Static, so it outlives this fragment instance; it is created on print, read by
     * fillFormFromComplaint while useSharedComplaint is true, and blanked and nulled in onDestroy.
     */
    public static UserComplaint sharedComplaint;
    public static boolean useSharedComplaint;
    /**
     * Held so that onDestroy can dispose the camera permission subscription.
     */
    public Disposable permissionSubscription;

    public ComplaintPresenter presenter;

    /**
     * 显示保存成功的文件
     *
     * @param filename 文件名字包含路径
     * @param title    标题
     */
    @Override
    public void showSavedFile(String filename, String title) {
        // Nothing opens unless both the path and the title are non-empty.
        if (!TextUtils.isEmpty(filename) && !TextUtils.isEmpty(title)) {
            pushFragmentWithArgs(PDFDisplayFragment.class, true,
                    PDFDisplayFragment.newArguments(filename, title));
        }
    }

    /**
     * 显示上传结果
     */
    @Override
    public void onUploadResult(boolean result) {
        // A success toast also closes the screen; on failure the form stays open with its text.
        ToastHelper.showShortResource(context,
                result ? R.string.uploading_success : R.string.uploading_failed);
        if (result) {
            popBackStackIfPossible();
        }
    }

    /**
     * 发送邮件携带的附件
     */
    @Override
    public void showAttachments(ArrayList<Uri> result) {
        String email = "";
        // Custom products leave the recipient empty, so the mail app opens with no address; other
        // products get the fixed support address.
        if (!ProductConfig2.getInstance().isCustomProduct()) {
            email = "support@company.example";
        }
        SystemUtils.shareByEmail(context, new String[]{email},
                null, getString(R.string.title_mine_email), "",
                result, "com.android.email",
                getString(R.string.title_mine_choose_email_app));
    }

    @Override
    public void onSaveResult(boolean result) {
        // Mirrors onUploadResult: the screen closes only after a successful save.
        ToastHelper.showShortResource(
                context, result ? R.string.save_success : R.string.save_failed);
        if (result) {
            popBackStackIfPossible();
        }
    }

    public final void fillFormFromComplaint() {
        // After a print, the form refills from the static snapshot instead of the loaded record.
        UserComplaint data = useSharedComplaint ? sharedComplaint : complaint;
        titleEdit.setText(data.getFeedbackTitle());
        descEdit.setText(data.getProblem());
        workshopEdit.setText(data.getCompany());
        emailEdit.setText(data.getEmail());
        telEdit.setText(data.getPhone());
        String value = data.getAttachments();
        List<String> attachmentList = new ArrayList<>();
        // Example: "a;b" gives [a, b, "-1"], while four entries give no "-1", so a full list shows
        // no add slot; an empty string gives just ["-1"].
        if (!TextUtils.isEmpty(value)) {
            String[] array = value.split(";");
            attachmentList.addAll(Arrays.asList(array));
            if (array.length < 4) {
                attachmentList.add("-1");
            }
        } else {
            attachmentList.add("-1");
        }
        attachmentAdapter.setItems(attachmentList);
        boolean sent = data.getSent();
        // A record that has been sent is shown read-only.
        setFormEnabled(!sent);
    }

    public final void bindViews(View view) {
        titleEdit = view.findViewById(R.id.et_title);
        descEdit = view.findViewById(R.id.et_desc);
        workshopEdit = view.findViewById(R.id.et_workshop);
        emailEdit = view.findViewById(R.id.et_email);
        telEdit = view.findViewById(R.id.et_tel);
        attachmentList = view.findViewById(R.id.rv);
        bottomBar = view.findViewById(R.id.ll_common_bottom);
        // The hint joins the two error labels as "first/second".
        titleEdit.setHint(String.format("%s/%s",
                getString(R.string.feedback_read_vin_error),
                getString(R.string.feedback_clear_code_error)));
        view.findViewById(R.id.fb_cancel).setOnClickListener(this);
        view.findViewById(R.id.fb_email).setOnClickListener(this);
        view.findViewById(R.id.fb_save).setOnClickListener(this);
        view.findViewById(R.id.fb_upload).setOnClickListener(this);
        view.findViewById(R.id.fb_print).setOnClickListener(this);
        emailEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Empty input clears the error, and trimmed text that fails
                // ValidationUtils.isEmail shows it; nothing is blocked, the field is only marked.
                boolean isEmpty = TextUtils.isEmpty(s);
                if (isEmpty) {
                    emailEdit.setError(null);
                } else {
                    String mailbox = s.toString().trim();
                    boolean validEmail = ValidationUtils.isEmail(mailbox);
                    if (!validEmail) {
                        emailEdit.setError(getResources().getString(R.string.user_register_captcha_failed));
                    } else {
                        emailEdit.setError(null);
                    }
                }


            }
        });
        attachmentAdapter = new OtherAttachAdapter(context);
        attachmentAdapter.setListener(new OtherAttachAdapter.OnOtherAttachListener() {
            @Override
            public void onImageClick(int position) {
                // Example: [a, b, c, d] with position 1 becomes [a, c, d], and since d is not "-1"
                // an add slot is appended, giving [a, c, d, "-1"]; the stored string is then
                // updated.
                List<String> items = attachmentAdapter.getItems();
                items.remove(position);
                int itemCount = items.size();
                String data = items.get(itemCount - 1);
                if (!TextUtils.equals("-1", data)) {
                    items.add("-1");
                }
                attachmentAdapter.notifyDataSetChanged();
                saveAttachments();
            }

            @Override
            public void onAddClick(int position) {
                // Remembered for addAttachment, which runs later from onActivityResult.
                selectedIndex = position;
                PhotoSourceDialog dialog = new PhotoSourceDialog();
                dialog.setItemClickListener(item -> {
                    // Choice 0 goes through the camera permission check; choice 1 opens the picker
                    // with request code 102, which onActivityResult matches.
                    if (0 == item) {
                        requestCameraPermission();
                    } else if (1 == item) {
                        presenter.openImagePicker(FeedbackProblemFragment.this, 102);
                    }
                    dialog.dismiss();
                });
                dialog.setTitleVisibility(View.GONE);
                dialog.setBottomVisibility(View.GONE);
                dialog.showSafely(getChildFragmentManager());
            }
        });
        attachmentList.setAdapter(attachmentAdapter);

    }

    private void onCameraPermissionResult(PermissionResult result) {
        // Request code 101 ties the camera result back to onActivityResult; a denial offers a
        // dialog that opens the app's settings page.
        if (result.granted) {
            imagePicker.launchCamera(context, 101);
        } else {
            MessageDialog dialog = new MessageDialog();
            dialog.setTitleResId(R.string.app_permission_title);
            dialog.setMessageRes(R.string.app_permission_denied_tip);
            dialog.setPositiveButton(R.string.app_to_setting,
                    which -> openAppSettings(which));
            dialog.setNegativeButton(R.string.dialog_btn_cancel,
                    which -> onDialogCancel(which));
            dialog.showSafely(getFragmentManager());
        }
    }

    private boolean onScrollTouch(View view, MotionEvent event) {
        KeyboardUtils.hideKeyboard(getActivity());
        // Returning false leaves the touch unconsumed, so the scroll view still scrolls after the
        // keyboard is hidden.
        return false;
    }

    public final void requestCameraPermission() {
        // Each emitted PermissionResult goes to onCameraPermissionResult; the subscription is kept
        // for disposal in onDestroy.
        permissionSubscription = permissions
                .requestEach(Manifest.permission.CAMERA)
                .subscribe(
                        result -> onCameraPermissionResult(result),
                        error -> onPermissionError(error));
    }

    private boolean openAppSettings(int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        // Coming back from settings with code 10001 makes onActivityResult ask for the camera
        // permission again.
        startActivityForResult(intent, 10001);
        return true;
    }

    public static boolean onDialogCancel(int which) {
        return true;
    }

    private boolean onSaveConfirmed(int which) {
        saveComplaint(false);
        return true;
    }

    private boolean onDiscardConfirmed(int which) {
        // Discarding leaves without saving and also clears the ReportSession records.
        popBackStackIfPossible();
        ReportSession.getInstance().clearRecords();
        return true;
    }

    public final void showBackConfirmDialog() {
        // An earlier dialog is dismissed first, so repeated back presses never stack two dialogs.
        if (backConfirmDialog != null) {
            backConfirmDialog.dismissAllowingStateLoss();
            backConfirmDialog = null;
        }
        backConfirmDialog = new MessageDialog();
        backConfirmDialog.setTitleResId(R.string.vci_upgrade_title);
        backConfirmDialog.setMessageRes(R.string.back_with_save_edit);
        // "Yes" saves locally without uploading; "No" discards and closes.
        backConfirmDialog.setPositiveButton(R.string.mine_product_yes,
                which -> onSaveConfirmed(which));
        backConfirmDialog.setNegativeButton(R.string.mine_product_no,
                which -> onDiscardConfirmed(which));
        backConfirmDialog.showSafely(getChildFragmentManager());
    }

    public static void onPermissionError(Throwable t) {
    }

    public final void printComplaint() {
        // Sends the attachment string as last written by saveAttachments; unlike saveComplaint, it
        // does not refresh that string first.
        if (presenter != null) {
            presenter.exportComplaintPdf(feedbackId,
                    titleEdit.getText().toString(),
                    descEdit.getText().toString(),
                    workshopEdit.getText().toString(),
                    emailEdit.getText().toString(),
                    telEdit.getText().toString(),
                    complaint.getAttachments());
        }
    }

    public final void saveComplaint(boolean upload) {
        // Refreshing the attachment string first keeps additions and removals made in the list
        // from being lost; upload selects save-only or save-and-upload in the presenter.
        saveAttachments();
        presenter.saveAndSend(feedbackId,
                titleEdit.getText().toString(),
                descEdit.getText().toString(),
                workshopEdit.getText().toString(),
                emailEdit.getText().toString(),
                telEdit.getText().toString(),
                complaint.getAttachments(),
                upload);
    }

    public final void sendEmailComplaint() {
        if (presenter != null) {
            presenter.prepareEmailAttachments(feedbackId,
                    titleEdit.getText().toString(),
                    descEdit.getText().toString(),
                    workshopEdit.getText().toString(),
                    emailEdit.getText().toString(),
                    telEdit.getText().toString(),
                    complaint.getAttachments());
        }
    }

    /**
     * 图片/保存/上传/发送邮件操作不可用
     */
    public final void setFormEnabled(boolean enable) {
        titleEdit.setEnabled(enable);
        descEdit.setEnabled(enable);
        workshopEdit.setEnabled(enable);
        emailEdit.setEnabled(enable);
        telEdit.setEnabled(enable);
        emailEdit.setEnabled(enable);
        bottomBar.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (!enable) {
            // Disabling removes the adapter listener, so taps on images or the add slot do
            // nothing; enabling leaves the current listener as it is.
            attachmentAdapter.setListener(null);
        }
    }

    /**
     * 添加附件
     */
    public final void addAttachment(String attachment) {
        List<String> list = attachmentAdapter.getItems();
        // A path already in the list is ignored.
        if (list.contains(attachment)) {
            return;
        }

        // Example: [a, b, c, "-1"] with selectedIndex 3 drops the "-1" and appends the new path,
        // so the full list has no add slot; [a, "-1"] with selectedIndex 1 becomes [a, new, "-1"].
        if (4 == list.size()) {
            list.remove(selectedIndex);
            list.add(attachment);
        } else {
            list.add(selectedIndex, attachment);
        }
        attachmentAdapter.notifyDataSetChanged();
        saveAttachments();
    }

    public final void saveAttachments() {
        List<String> list = attachmentAdapter.getItems();
        List<String> temp = new ArrayList<>();
        // Example: [a, b, "-1"] is stored as "a;b", and ["-1"] becomes an empty join; the shared
        // snapshot, if any, receives the same value.
        if (!ListUtils.isEmpty(list)) {
            for (String item : list) {
                if (TextUtils.equals(item, "-1")) continue;
                temp.add(item);
            }
        }
        complaint.setAttachments(VersionUtils.joinWithSeparator(temp, ";"));
        if (sharedComplaint != null) {
            sharedComplaint.setAttachments(VersionUtils.joinWithSeparator(temp, ";"));
        }
    }

    @Override
    public void showProgress() {
        // The loading dialog cannot be cancelled by the user; hideProgress dismisses it.
        showLoading2(new LoadingDialog.Builder(R.string.waiting).setCancelable2(false));
    }

    @Override
    public void hideProgress() {
        dismissLoading();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The helpers and presenter are created before bindViews, whose listeners call them.
        imagePicker = new PhotoCaptureHelper(this);
        permissions = new PermissionRequester(getActivity());
        presenter = new ComplaintPresenter(getActivity());
        presenter.setView(this);
        bindViews(view);
        view.findViewById(R.id.scroll_view).setOnTouchListener(
                (v, event) -> onScrollTouch(v, event));
        Bundle args = getBundle();
        // Without arguments feedbackId stays -1 and nothing is fetched.
        if (args != null) {
            feedbackId = args.getLong("id", -1);
            presenter.fetchComplaint(feedbackId);
        }

        // Fills the form if a complaint is already set by the time the view exists.
        if (complaint != null) {
            fillFormFromComplaint();
        }
    }

    @Override
    public void showComplaint(UserComplaint model) {
        // A null model clears complaint but leaves the form unchanged.
        complaint = model;
        if (model != null) {
            fillFormFromComplaint();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the path comes from the capture helper, and an empty path adds nothing.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            String path = imagePicker.getImagePath();
            if (TextUtils.isEmpty(path)) {
                return;
            }
            addAttachment(path);
        }

        if (requestCode == 10001) {
            // Return from the settings screen opened by openAppSettings; the permission is
            // requested again whatever the result code.
            requestCameraPermission();
        }

        if (102 == requestCode && Activity.RESULT_OK == resultCode) {
            // Gallery result: the returned Uri is turned into a file path before it is added.
            String path = FileUtil.getPathFromUri(context, data.getData());
            if (TextUtils.isEmpty(path)) {
                return;
            }
            addAttachment(path);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fb_cancel) {
            popBackStackIfPossible();
        } else if (id == R.id.fb_email) {
            sendEmailComplaint();
        } else if (id == R.id.fb_print) {
            // The PDF is requested first, then the current fields are copied into a fresh static
            // snapshot so that later fills read from it.
            printComplaint();//生成pdf文件，并显示
            useSharedComplaint = true;
            sharedComplaint = new UserComplaint();
            saveAttachments();
            sharedComplaint.setEmail(emailEdit.getText().toString());
            sharedComplaint.setPhone(telEdit.getText().toString());
            sharedComplaint.setProblem(descEdit.getText().toString());
            sharedComplaint.setFeedbackTitle(titleEdit.getText().toString());
            sharedComplaint.setCompany(workshopEdit.getText().toString());
        } else if (id == R.id.fb_save) {
            saveComplaint(false);//保存反馈信息以及附件文件
        } else if (id == R.id.fb_upload) {

            // Upload needs a network connection and a logged-in user; either failing stops here
            // without saving.
            boolean isNetworkConnected = NetworkSpeedUtil.ensureNetwork(context, true);
            if (!isNetworkConnected) {
                ToastHelper.showShortResource(context, R.string.update_error_network);
                return;
            }

            AppUiController appUi = AppUiController.getInstance();
            if (!appUi.checkLogin(context)) {
                return;
            }
            saveComplaint(true);//保存反馈信息并上传到云端
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        RxDisposables.disposeQuietly(permissionSubscription);
        // Because the snapshot is static, it is blanked and dropped here so the next feedback
        // screen does not inherit it.
        if (sharedComplaint != null) {
            sharedComplaint.setEmail("");
            sharedComplaint.setPhone("");
            sharedComplaint.setProblem("");
            sharedComplaint.setFeedbackTitle("");
            sharedComplaint.setCompany("");
            sharedComplaint.setAttachments("");
            sharedComplaint = null;
        }
        useSharedComplaint = false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed: it asks to save only when something changed, otherwise it
            // just closes.
            if (hasUnsavedChanges()) {
                showBackConfirmDialog();
            } else {
                popBackStackIfPossible();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final boolean hasUnsavedChanges() {
        // With no presenter, or for a record already sent, back never prompts.
        if (presenter == null) {
            return false;
        }
        // 如果已发送，则不提示保存
        if (complaint != null && complaint.getSent()) {
            return false;
        }
        // 其他情况（未发送或新建）都要检查是否有改动
        saveAttachments();
        return presenter.isComplaintChanged(
                feedbackId,
                titleEdit.getText().toString(),
                descEdit.getText().toString(),
                workshopEdit.getText().toString(),
                emailEdit.getText().toString(),
                telEdit.getText().toString(),
                complaint.getAttachments());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The suggestion title is passed to showError each time the screen resumes.
        showError(FXPhoneApp.getContext().getString(R.string.title_other_suggest));
    }
}
