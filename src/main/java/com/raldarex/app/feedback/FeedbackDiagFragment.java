/*
 * Drives a screen for editing one diagnostic complaint. It binds a loaded UserComplaint into text
 * fields, topic chips and two attachment lists, then hands the edited values to
 * FeedbackDiagPresenter to save, upload, email or export as PDF. The presenter reports back
 * through the ComplaintView2 callbacks such as showComplaint, showFileList, showVehicleInfo and
 * onSaved. Attachments live in two places that must stay in step: image paths in the
 * OtherAttachAdapter list and capture files in the static attachFiles list. syncAttachmentsField
 * folds both into the complaint's semicolon-separated attachments string before a save or a change
 * check. Typing a VIN starts a delayed file lookup, and the first file found fills the vehicle
 * fields.
 */
package com.raldarex.app.feedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feedback.ui.AttachmentAdapter;
import app.feedback.ui.OtherAttachAdapter;

import attachment.AttachmentItem;

import capture.select.SelectCaptureDialog;

import com.raldarex.app.AppUiController;
import com.raldarex.app.datamanager.CaptureFileFragment;
import com.raldarex.app.datamanager.PDFDisplayFragment;
import com.raldarex.app.feedback.contract.BasePresenter3;
import com.raldarex.app.feedback.contract.ComplaintView2;
import com.raldarex.app.feedback.contract.FeedbackDiagPresenter;
import com.raldarex.app.widgets.FlowLayout;
import com.raldarex.businesslib.annotations.TitleLayout;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.ClickUtil;
import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.common.utils.FileUtils;
import com.raldarex.common.utils.KeyboardUtils;
import com.raldarex.common.utils.NetworkSpeedUtil;
import com.raldarex.common.utils.PhotoCaptureHelper;
import com.raldarex.common.utils.SystemUtils;
import com.raldarex.common.utils.ValidationUtils;
import com.raldarex.db.bean.UserComplaint;
import com.raldarex.foxscan.phone.R;
import com.raldarex.vehicle.models.CaptureVehicleInfo;

import product.config.ProductConfig2;

import app.dialog.BaseDialog;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import photopicker.PhotoSourceDialog;
import app.feedback.ui.FileListAdapter;

import permission.PermissionRequester;
import app.permission.PermissionResult;

import app.task.RxDisposables;

import app.util.text.VersionUtils;

import ui.ToastHelper;

import ui.input.SimpleTextWatcher;

/**
 * Fragment for a single complaint. complaintId and complaint hold the record, and the view fields
 * exist only after initViews has run.
 */
@TitleLayout(type = 4)
@ContentLayout(resId = R.layout.fragment_feedback_diag_layout)
@SuppressLint("NonConstantResourceId")
public class FeedbackDiagFragment extends BaseFragment implements View.OnClickListener, ComplaintView2 {
    /**
     * Capture files attached to the complaint. The list is static, so every instance of this
     * fragment shares the same set. showComplaint clears it before binding, and bindComplaint adds
     * each .dat path it finds in the stored attachments string.
     */
    public static final List attachFiles = new ArrayList<>();
    public TextView attachTextView;
    public RecyclerView attachRecycler;
    public GridView attachGrid;
    public ProgressBar progressBar;
    public FlowLayout labelFlowLayout;
    public TextView titleView;
    public EditText descInput;
    public TextView versionView;
    public EditText vinInput;
    public EditText yearInput;
    public EditText engineInput;
    public EditText capacityInput;
    public EditText vehicleInput;
    public EditText vehicleModelInput;
    public EditText workshopInput;
    public EditText telInput;
    public EditText emailInput;
    public TextView serialNumberView;
    public LinearLayout bottomLayout;
    /**
     * Read from the "id" argument and stays -1 when no arguments are given. The value is passed
     * unchanged to the presenter's load, save and change check.
     */
    public long complaintId = -1L;
    public UserComplaint complaint;
    public FeedbackDiagPresenter presenter;
    public PhotoCaptureHelper photoPicker;
    public PermissionRequester permissionRequester;
    public Disposable permissionDisposable;
    /**
     * Files found for the current VIN, set by showFileList. They are cleared when a new VIN search
     * starts and are offered in the picker dialog when tv_attach is tapped.
     */
    public List pickedFiles;
    public OtherAttachAdapter attachAdapter;
    public AttachmentAdapter fileAdapter;
    /**
     * Image paths parsed by bindComplaint, with the add slot appended, then given to
     * attachAdapter.
     */
    public List attachmentList;
    /**
     * Adapter position of the add slot that was tapped. addAttachmentPath inserts the camera or
     * gallery result at this position.
     */
    public int pendingIndex;
    /**
     * Only one back prompt exists at a time, because showBackConfirmDialog dismisses the previous
     * one before replacing it.
     */
    public MessageDialog backDialog;
    /**
     * Kept in a field so setFieldsEditable can detach the VIN lookup when the complaint is
     * read-only.
     */
    private SimpleTextWatcher vinWatcher;
    /**
     * Lookup posted by vinWatcher. The VIN text is read when the runnable runs, not when it is
     * posted, so the search uses whatever was typed last.
     */
    public Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (FeedbackDiagFragment.this.presenter != null) {
                FeedbackDiagFragment.this.presenter.loadFeedbackFiles(FeedbackDiagFragment.this.vinInput.getText().toString());
            }
        }
    };

    /**
     * Shows the save result and leaves the screen only on success, so a failed save keeps the
     * edits on screen.
     */
    @Override
    public void onSaved(boolean saved) {
        ToastHelper.showShortResource(this.context, saved ? R.string.save_success : R.string.save_failed);
        if (saved) {
            popBackStackIfPossible();
        }
    }

    /**
     * Rebuilds the topic chips from scratch. Existing children are removed first, so a second call
     * does not duplicate the labels.
     */
    public final void addLabels(List<String> list) {
        if (this.labelFlowLayout.getChildCount() > 0) {
            this.labelFlowLayout.removeAllViews();
        }
        for (String label : list) {
            // Inflated with attachToRoot false, so the chip is added to the layout only once, by
            // the addView call below.
            FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(this.context).inflate(R.layout.item_feedback_label_layout, this.labelFlowLayout, false);
            TextView textView = frameLayout.findViewById(R.id.tv_label);
            textView.setText(label);
            textView.setOnClickListener(view -> onLabelClicked(textView, view));
            this.labelFlowLayout.addView(frameLayout);
        }
    }

    private void onLabelClicked(TextView textView, View view) {
        // Selection is the only state a chip holds. The title is recomputed from all selected
        // chips after every toggle.
        textView.setSelected(!textView.isSelected());
        updateTitleFromLabels();
    }

    /**
     * Asks whether to save before leaving. Yes saves without uploading, and the screen then closes
     * from onSaved only if the save succeeds. No leaves without saving.
     */
    public final void showBackConfirmDialog() {
        BaseDialog baseDialog = this.backDialog;
        if (baseDialog != null) {
            baseDialog.dismissAllowingStateLoss();
            this.backDialog = null;
        }
        MessageDialog messageDialog = new MessageDialog();
        this.backDialog = messageDialog;
        messageDialog.setTitleResId(R.string.vci_upgrade_title);
        this.backDialog.setMessageRes(R.string.back_with_save_edit);
        this.backDialog.setPositiveButton(R.string.mine_product_yes, buttonId -> onConfirmSave(buttonId));
        this.backDialog.setNegativeButton(R.string.mine_product_no, buttonId -> onDiscardAndBack(buttonId));
        this.backDialog.showSafely(getChildFragmentManager());
    }

    private boolean onConfirmSave(int buttonId) {
        saveComplaint(false);
        return true;
    }

    private boolean onDiscardAndBack(int buttonId) {
        popBackStackIfPossible();
        return true;
    }

    /**
     * Requests the camera permission and stores the subscription so onDestroy can dispose it. Each
     * tap on the camera option starts a new request and overwrites the stored disposable.
     */
    public final void requestCameraPermission() {
        this.permissionDisposable = this.permissionRequester.requestEach("android.permission.CAMERA")
            .subscribe(new Consumer() {
                @Override
                public final void accept(Object result) {
                    onPermissionResult((PermissionResult) result);
                }
            }, new Consumer() {
                @Override
                public final void accept(Object error) throws Throwable {
                    onPermissionError((Throwable) error);
                }
            });
    }

    /**
     * When the permission is granted, the camera is launched with request code 101, which
     * onActivityResult reads back. When it is denied, a dialog is shown whose positive button
     * opens the app's system settings page with request code 10001.
     */
    private void onPermissionResult(PermissionResult permissionResult) {
        if (permissionResult.granted) {
            this.photoPicker.launchCamera(this.context, 101);
            return;
        }
        MessageDialog messageDialog = new MessageDialog();
        messageDialog.setTitleResId(R.string.app_permission_title);
        messageDialog.setMessageRes(R.string.app_permission_denied_tip);
        messageDialog.setPositiveButton(
                R.string.app_to_setting,
                buttonId -> openAppSettings(buttonId)
        );
        messageDialog.setNegativeButton(
                R.string.dialog_btn_cancel,
                buttonId -> dismissPermissionDialog(buttonId)
        );
        messageDialog.showSafely(getFragmentManager());
    }

    /**
     * Errors from the permission stream are ignored.
     */
    public static void onPermissionError(Throwable th) {
    }

    private boolean openAppSettings(int buttonId) {
        // Opens the app details page in system settings, identified by a package: URI built from
        // this app's package name.
        startActivityForResult(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + this.context.getPackageName())), 10001);
        return true;
    }

    public static boolean dismissPermissionDialog(int buttonId) {
        return true;
    }

    /**
     * Maps attachFiles to AttachmentItem entries (file name and absolute path) for the file grid.
     * Later entries whose name matches an earlier one, ignoring case, are dropped. Returns null
     * rather than an empty list when there are no files, and that null is what the adapter
     * receives.
     */
    public List buildAttachmentList() {
        ArrayList items = new ArrayList();
        List list = attachFiles;
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        for (File file : (List<File>) list) {
            items.add(new AttachmentItem(file.getName(), file.getAbsolutePath()));
        }
        removeDuplicateFiles(items);
        return items;
    }

    /**
     * Removes the tapped file from both the adapter list and attachFiles. The File is rebuilt from
     * the item's absolute path, and File equality compares pathnames, so it matches only an entry
     * that holds the same absolute path.
     */
    private void removeAttachment(int position) {
        AttachmentItem attachmentItem = (AttachmentItem) this.fileAdapter.getItems().get(position);
        this.fileAdapter.getItems().remove(position);
        attachFiles.remove(new File(attachmentItem.getPath()));
        this.fileAdapter.notifyDataSetChanged();
    }

    /**
     * Nothing is saved here. The result is true only when the presenter reports that the screen's
     * values differ from the stored complaint, and onKeyDown uses it to decide whether to show the
     * save prompt.
     */
    public final boolean saveDraftIfChanged() {
        UserComplaint userComplaint;
        // There is no save prompt when there is no presenter, no loaded complaint, or the complaint was already sent.
        // Attachments are synced first so the change check sees the current images and files.
        if (this.presenter == null || (userComplaint = this.complaint) == null || userComplaint.getSent()) {
            return false;
        }
        syncAttachmentsField();
        return this.presenter.hasComplaintChanged(this.complaintId, this.titleView.getText().toString(), this.descInput.getText().toString(), this.yearInput.getText().toString(), this.vehicleInput.getText().toString(), this.vehicleModelInput.getText().toString(), this.engineInput.getText().toString(), this.capacityInput.getText().toString(), this.vinInput.getText().toString(), this.workshopInput.getText().toString(), this.emailInput.getText().toString(), this.telInput.getText().toString(), this.complaint.getAttachments());
    }

    /**
     * Fills every field from complaint, installs the VIN watcher, then splits the stored
     * attachments into images and capture files. This requires complaint to be non-null and the
     * views and adapters from initViews to exist.
     */
    public final void bindComplaint() {
        this.titleView.setText(this.complaint.getTitle());
        this.descInput.setText(this.complaint.getProblem());
        this.yearInput.setText(this.complaint.getYears());
        this.vehicleInput.setText(this.complaint.getVehicle());
        this.vehicleModelInput.setText(this.complaint.getCarModels());
        this.versionView.setText(this.complaint.getVersion());
        this.engineInput.setText(this.complaint.getEngine());
        this.capacityInput.setText(this.complaint.getCapacity());
        this.vinInput.setText(this.complaint.getVin());
        this.workshopInput.setText(this.complaint.getCompany());
        this.emailInput.setText(this.complaint.getEmail());
        this.telInput.setText(this.complaint.getPhone());
        this.serialNumberView.setText(this.complaint.getSerialNumber());
        this.vinWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Any pending lookup is cancelled first, so a search runs only once a full second
                // passes without further edits.
                FeedbackDiagFragment.this.vinInput.getHandler().removeCallbacks(FeedbackDiagFragment.this.searchRunnable);
                // A VIN longer than 5 characters clears the old results and schedules a new
                // search. Shorter text hides the spinner and only refreshes the file grid. For
                // example, typing ABC12 does not search, but a sixth character does.
                if (!TextUtils.isEmpty(editable) && editable.toString().length() > 5) {
                    List files = FeedbackDiagFragment.this.pickedFiles;
                    if (files != null) {
                        files.clear();
                    }
                    FeedbackDiagFragment.this.progressBar.setVisibility(View.VISIBLE);
                    // Debounce the file lookup while the VIN is being typed
                    FeedbackDiagFragment.this.vinInput.postDelayed(FeedbackDiagFragment.this.searchRunnable, 1000);
                    return;
                }
                FeedbackDiagFragment.this.progressBar.setVisibility(View.INVISIBLE);
                FeedbackDiagFragment.this.refreshAttachments();
            }
        };
        this.vinInput.addTextChangedListener(this.vinWatcher);
        refreshAttachments();
        String attachments = this.complaint.getAttachments();
        this.attachmentList = new ArrayList();
        if (!TextUtils.isEmpty(attachments)) {
            // Stored attachments mix image paths and .dat capture files separated by ';'. For
            // example, a.jpg;/d/b.dat;c.png puts a.jpg and c.png in attachmentList, adds /d/b.dat
            // to attachFiles, and rewrites the complaint string to a.jpg;c.png.
            String[] split = attachments.split(";");
            for (String path : split) {
                boolean isNewFile = true;
                // A .dat path becomes a File entry unless attachFiles already holds the same path,
                // ignoring case. Empty pieces, such as the one a leading ';' produces, are
                // dropped.
                if (path.endsWith(".dat")) {
                    Iterator it = attachFiles.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            if (((File) it.next()).getPath().equalsIgnoreCase(path)) {
                                isNewFile = false;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    if (isNewFile) {
                        attachFiles.add(new File(path));
                    }
                } else if (!TextUtils.isEmpty(path)) {
                    this.attachmentList.add(path);
                }
            }
            // From here on the complaint string holds only image paths. The capture files are
            // added back by syncAttachmentsField.
            this.complaint.setAttachments(VersionUtils.joinWithSeparator(this.attachmentList, ";"));
            // "-1" is the placeholder for the add-image slot
            if (this.attachmentList.size() < 4) {
                // With four or more images no add slot is appended.
                this.attachmentList.add("-1");
            }
        } else {
            // An empty attachments string leaves only the add slot.
            this.attachmentList.add("-1");
        }
        this.attachAdapter.setItems(this.attachmentList);
        // The file grid is rebuilt here because the refreshAttachments call above ran before the
        // .dat entries were parsed into attachFiles.
        this.fileAdapter.setItems(buildAttachmentList());
        if (this.complaint != null) {
            this.titleView.setText(this.complaint.getTitle());
            if (!TextUtils.isEmpty(this.complaint.getTitle())) {
                // Restores chip selection from the saved title. Chips stay clickable only while
                // the complaint is unsent.
                restoreLabelSelection(this.complaint.getTitle(), !this.complaint.getSent());
            }
            // The version field shows the device's incremental build string, replacing the
            // complaint's version set earlier.
            this.versionView.setText(Build.VERSION.INCREMENTAL);
        }
        UserComplaint userComplaint = this.complaint;
        if (userComplaint != null) {
            // Sent complaints become read-only.
            setFieldsEditable(!userComplaint.getSent());
        }
    }

    /**
     * Builds the grid of capture files with a delete control on each item, and a click on that
     * control removes the file. This must run before bindComplaint or refreshAttachments, which
     * both use fileAdapter.
     */
    public final void initFileGrid() {
        this.fileAdapter = new AttachmentAdapter(this.context, buildAttachmentList());
        this.fileAdapter.setDeleteVisible(true);
        this.attachGrid.setAdapter(this.fileAdapter);
        this.fileAdapter.setListener(new AttachmentAdapter.OnAttachClickListener() {
            @Override
            public void onClick(int position) {
                FeedbackDiagFragment.this.removeAttachment(position);
            }
        });
        // A transparent selector removes the grid's pressed highlight.
        this.attachGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Builds the image list. Tapping an image removes it, and tapping the add slot offers a choice
     * of camera or gallery.
     */
    public final void initAttachList() {
        this.attachAdapter = new OtherAttachAdapter(this.context);
        this.attachAdapter.setListener(new OtherAttachAdapter.OnOtherAttachListener() {
            @Override
            public void onImageClick(int position) {
                List items = FeedbackDiagFragment.this.attachAdapter.getItems();
                items.remove(position);
                // After a removal, the add slot is appended if the last entry is not already the
                // slot, which is the case when four images filled the list. For example, removing
                // b from [a, b, c, d] gives [a, c, d, -1].
                if (!TextUtils.equals("-1", (CharSequence) items.get(items.size() - 1))) {
                    items.add("-1");
                }
                FeedbackDiagFragment.this.attachAdapter.notifyDataSetChanged();
                // Keeps the complaint's attachments string in step with the list after each
                // removal.
                FeedbackDiagFragment.this.syncAttachmentsField();
            }

            @Override
            public void onAddClick(int position) {
                // Stored so the picked image is inserted at the slot that was tapped.
                FeedbackDiagFragment.this.pendingIndex = position;
                PhotoSourceDialog optionDialog = new PhotoSourceDialog();
                optionDialog.setItemClickListener(new PhotoSourceDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        // Item 0 is the camera, which first needs the permission. Item 1 picks
                        // from the gallery through the presenter with request code 102.
                        if (which == 0) {
                            FeedbackDiagFragment.this.requestCameraPermission();
                        } else if (1 == which) {
                            FeedbackDiagFragment.this.presenter.pickImage(FeedbackDiagFragment.this, 102);
                        }
                        optionDialog.dismiss();
                    }
                });
                // 8 is View.GONE, which hides the dialog's title and bottom bar.
                optionDialog.setTitleVisibility(8);
                optionDialog.setBottomVisibility(8);
                optionDialog.showSafely(FeedbackDiagFragment.this.getFragmentManager());
            }
        });
        this.attachRecycler.setAdapter(this.attachAdapter);
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are ignored through ClickUtil.isFastClick.
        if (!ClickUtil.isFastClick(view)) {
            switch (view.getId()) {
                case R.id.fb_cancel:
                    popBackStackIfPossible();
                    return;
                case R.id.fb_email:
                    emailComplaint();
                    return;
                case R.id.fb_print:
                    printComplaint();
                    return;
                case R.id.fb_save:
                    saveComplaint(false);
                    return;
                case R.id.fb_upload:
                    // Upload needs a network and a logged-in user. Without a network a toast is
                    // shown. If checkLogin returns false, nothing more happens here.
                    if (!NetworkSpeedUtil.ensureNetwork(this.context, true)) {
                        ToastHelper.showShortResource(this.context, R.string.update_error_network);
                        return;
                    } else if (AppUiController.getInstance().checkLogin(this.context)) {
                        saveComplaint(true);
                        return;
                    } else {
                        return;
                    }
                case R.id.tv_attach:
                    // With no VIN results yet, this opens the capture file screen with select_dat
                    // set. Otherwise it offers the files found for the VIN in a dialog.
                    if (CollectionUtils.isEmpty(this.pickedFiles)) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("select_dat", true);
                        pushFragmentWithArgs(CaptureFileFragment.class, true, bundle);
                        return;
                    }
                    SelectCaptureDialog selectCaptureDialog = new SelectCaptureDialog();
                    selectCaptureDialog.setTitleVisibility(8);
                    selectCaptureDialog.setBottomVisibility(8);
                    selectCaptureDialog.setItems(this.pickedFiles);
                    selectCaptureDialog.setListener(new FileListAdapter.OnFileClickListener() {
                        @Override
                        public void onFileClick(int index) {
                            addAttachmentFromPicker(selectCaptureDialog, index);
                        }
                    });
                    selectCaptureDialog.showSafely(getFragmentManager());
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Adds the chosen VIN file, allowing at most three files. The check is size + 1 > 3, so with 2
     * files a third is accepted, and with 3 a toast is shown instead. After adding, the presenter
     * loads vehicle details from the file.
     */
    private void addAttachmentFromPicker(SelectCaptureDialog dialog, int index) {
        List items = this.fileAdapter.getItems();
        if (!CollectionUtils.isEmpty(items) && items.size() + 1 > 3) {
            ToastHelper.showShortMessage(this.context, getString(R.string.desc_attach_three_files));
            dialog.dismiss();
            return;
        }
        File file = (File) this.pickedFiles.get(index);
        // attachFiles is the source for the grid, so the grid is rebuilt from it straight after
        // the add.
        attachFiles.add(file);
        refreshAttachments();
        this.presenter.loadCaptureInfo(file);
        dialog.dismiss();
    }

    /**
     * Adds a camera or gallery image at pendingIndex and ignores a path that is already present.
     * When the list already has four entries, the entry at pendingIndex is removed and the path
     * appended, so the count stays at four. For example, [a, b, c, -1] with pendingIndex 3 becomes
     * [a, b, c, path], while [a, -1] with pendingIndex 1 becomes [a, path, -1].
     */
    public final void addAttachmentPath(String path) {
        List items = this.attachAdapter.getItems();
        if (items.contains(path)) {
            return;
        }
        if (4 == items.size()) {
            items.remove(this.pendingIndex);
            items.add(path);
        } else {
            items.add(this.pendingIndex, path);
        }
        this.attachAdapter.notifyDataSetChanged();
        syncAttachmentsField();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 101 is the camera launch. On success the photo path is read back from the
        // helper, which wrote the image.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            String imagePath = this.photoPicker.getImagePath();
            if (!TextUtils.isEmpty(imagePath)) {
                addAttachmentPath(imagePath);
            }
        }
        // Returning from the settings page retries the permission request, whatever the result
        // code.
        if (requestCode == 10001) {
            requestCameraPermission();
        }
        // Code 102 is the gallery pick. The returned content URI is turned into a file path before
        // it is added.
        if (102 == requestCode && Activity.RESULT_OK == resultCode) {
            String pathFromUri = FileUtils.getPathFromUri(this.context, intent.getData());
            if (!TextUtils.isEmpty(pathFromUri)) {
                addAttachmentPath(pathFromUri);
            }
        }
    }

    /**
     * Builds the title from the selected chips in layout order, each one followed by '/'. For
     * example, selecting the chips X and Y yields X/Y/ with the trailing slash kept. The result is
     * written to both the title view and complaint, so complaint must be set.
     */
    public final void updateTitleFromLabels() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.labelFlowLayout.getChildCount(); i++) {
            View child = this.labelFlowLayout.getChildAt(i);
            if (child instanceof FrameLayout) {
                View label = ((FrameLayout) child).getChildAt(0);
                if (label instanceof TextView) {
                    TextView textView = (TextView) label;
                    if (textView.isSelected()) {
                        sb.append(textView.getText().toString());
                        sb.append("/");
                    }
                }
            }
        }
        String title = sb.toString();
        this.titleView.setText(title);
        this.complaint.setTitle(title);
    }

    /**
     * Keeps the first item of each name, comparing names while ignoring case, and rewrites the
     * list in place. A null list is left alone.
     */
    public final void removeDuplicateFiles(List<AttachmentItem> list) {
        if (list != null) {
            ArrayList<AttachmentItem> unique = new ArrayList<>();
            for (AttachmentItem next : list) {
                boolean isDuplicate = false;
                for (AttachmentItem item : unique) {
                    if (item.getName().equalsIgnoreCase(next.getName())) {
                        isDuplicate = true;
                    }
                }
                if (!isDuplicate) {
                    unique.add(next);
                }
            }
            list.clear();
            list.addAll(unique);
        }
    }

    /**
     * Selects each chip whose text occurs as a substring of title. Chips are only ever selected
     * here, never cleared.
     */
    public final void restoreLabelSelection(String title, boolean editable) {
        for (int i = 0; i < this.labelFlowLayout.getChildCount(); i++) {
            View child = this.labelFlowLayout.getChildAt(i);
            if (child instanceof FrameLayout) {
                View label = ((FrameLayout) child).getChildAt(0);
                if (label instanceof TextView) {
                    TextView textView = (TextView) label;
                    if (title.contains(textView.getText().toString())) {
                        textView.setSelected(true);
                    }
                    // Labels are disabled and made unclickable when editable is false, which is the case
                    // for sent complaints.
                    textView.setEnabled(editable);
                    textView.setClickable(editable);
                }
            }
        }
    }

    /**
     * Finds the views and wires the click handlers, adds the email check and the fixed topic
     * chips, and then creates both adapters.
     */
    public final void initViews(View view) {
        this.attachGrid = view.findViewById(R.id.gv_attach);
        this.progressBar = view.findViewById(R.id.pb);
        this.labelFlowLayout = view.findViewById(R.id.flow_layout);
        this.titleView = view.findViewById(R.id.tv_title);
        this.descInput = view.findViewById(R.id.et_desc);
        this.vehicleInput = view.findViewById(R.id.et_vehicle);
        this.vehicleModelInput = view.findViewById(R.id.et_vehicle_model);
        this.yearInput = view.findViewById(R.id.et_year);
        this.engineInput = view.findViewById(R.id.et_engine);
        this.vinInput = view.findViewById(R.id.et_vin);
        this.versionView = view.findViewById(R.id.tv_version);
        this.workshopInput = view.findViewById(R.id.et_workshop);
        this.telInput = view.findViewById(R.id.et_tel);
        this.emailInput = view.findViewById(R.id.et_email);
        this.capacityInput = view.findViewById(R.id.et_capacity);
        this.bottomLayout = view.findViewById(R.id.ll_common_bottom);
        view.findViewById(R.id.fb_cancel).setOnClickListener(this);
        view.findViewById(R.id.fb_email).setOnClickListener(this);
        view.findViewById(R.id.fb_save).setOnClickListener(this);
        view.findViewById(R.id.fb_upload).setOnClickListener(this);
        view.findViewById(R.id.fb_print).setOnClickListener(this);
        this.attachRecycler = view.findViewById(R.id.rv);
        this.serialNumberView = view.findViewById(R.id.tv_serial_number);
        this.attachTextView = view.findViewById(R.id.tv_attach);
        this.attachTextView.setText(getString(R.string.title_feedback_attachment) + getString(R.string.feedback_add_attach));
        this.attachTextView.setOnClickListener(this);
        this.attachGrid.setFocusable(false);
        // Shows an error on the email field while non-empty text is not a valid address. Clearing
        // the field removes the error.
        this.emailInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                if (TextUtils.isEmpty(editable)) {
                    FeedbackDiagFragment.this.emailInput.setError(null);
                } else if (!ValidationUtils.isEmail(editable.toString().trim())) {
                    FeedbackDiagFragment.this.emailInput.setError(FeedbackDiagFragment.this.getResources().getString(R.string.user_register_captcha_failed));
                } else {
                    FeedbackDiagFragment.this.emailInput.setError(null);
                }
            }
        });
        // Topic chips in display order. updateTitleFromLabels builds the title in this same order.
        ArrayList labels = new ArrayList();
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
        addLabels(labels);
        initFileGrid();
        initAttachList();
    }

    @Override
    public void showVehicleInfo(CaptureVehicleInfo captureVehicleInfo) {
        if (captureVehicleInfo != null) {
            this.yearInput.setText(captureVehicleInfo.getYear());
            this.engineInput.setText(captureVehicleInfo.getEngine());
            this.vehicleInput.setText(captureVehicleInfo.getModel());
            this.vehicleModelInput.setText(captureVehicleInfo.getSubModel());
            this.capacityInput.setText(captureVehicleInfo.getCapacity());
        }
    }

    @Override
    public void showLoading() {
        // The loading dialog cannot be cancelled by the user.
        showLoading2(new LoadingDialog.Builder(R.string.waiting).setCancelable2(false));
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showPdf(String fileName, String path) {
        // Opens the PDF viewer only when both the name and the path are non-empty.
        if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(path)) {
            pushFragmentWithArgs(PDFDisplayFragment.class, true, PDFDisplayFragment.newArguments(fileName, path));
        }
    }

    /**
     * Collects the attachments for the PDF: the complaint string first, then each file in
     * attachFiles, joined by ';'. For example, a.jpg with the files /d/b.dat and /d/c.dat gives
     * a.jpg;/d/b.dat;/d/c.dat. An empty complaint string gets no leading separator.
     */
    public final void printComplaint() {
        if (this.presenter != null) {
            StringBuilder sb = new StringBuilder();
            String attachments = this.complaint.getAttachments();
            sb.append(attachments);
            if (!TextUtils.isEmpty(attachments)) {
                sb.append(";");
            }
            if (!CollectionUtils.isEmpty(attachFiles)) {
                for (int i = 0; i < attachFiles.size(); i++) {
                    sb.append(((File) attachFiles.get(i)).getAbsolutePath());
                    if (i != attachFiles.size() - 1) {
                        sb.append(";");
                    }
                }
            }
            this.presenter.exportPdf(this.titleView.getText().toString(), this.descInput.getText().toString(), this.yearInput.getText().toString(), this.vehicleInput.getText().toString(), this.vehicleModelInput.getText().toString(), this.engineInput.getText().toString(), this.capacityInput.getText().toString(), this.vinInput.getText().toString(), this.workshopInput.getText().toString(), this.emailInput.getText().toString(), this.telInput.getText().toString(), sb.toString());
        }
    }

    /**
     * Syncs the attachments, then hands all fields and the complaint's time to the presenter.
     * upload is passed through unchanged: Save and the back prompt pass false, and Upload passes
     * true.
     */
    public final void saveComplaint(boolean upload) {
        if (this.presenter != null) {
            syncAttachmentsField();
            this.presenter.submitComplaint(this.complaintId, this.titleView.getText().toString(), this.descInput.getText().toString(), this.yearInput.getText().toString(), this.vehicleInput.getText().toString(), this.vehicleModelInput.getText().toString(), this.engineInput.getText().toString(), this.capacityInput.getText().toString(), this.vinInput.getText().toString(), this.workshopInput.getText().toString(), this.emailInput.getText().toString(), this.telInput.getText().toString(), this.complaint.getAttachments(), this.complaint.getTime(), upload);
        }
    }

    /**
     * Builds the same attachment string as printComplaint and passes it to the presenter's email
     * send.
     */
    public final void emailComplaint() {
        if (this.presenter != null) {
            StringBuilder sb = new StringBuilder();
            String attachments = this.complaint.getAttachments();
            sb.append(attachments);
            if (!TextUtils.isEmpty(attachments)) {
                sb.append(";");
            }
            if (!CollectionUtils.isEmpty(attachFiles)) {
                for (int i = 0; i < attachFiles.size(); i++) {
                    sb.append(((File) attachFiles.get(i)).getAbsolutePath());
                    if (i != attachFiles.size() - 1) {
                        sb.append(";");
                    }
                }
            }
            this.presenter.sendEmailWithAttachments(this.titleView.getText().toString(), this.descInput.getText().toString(), this.yearInput.getText().toString(), this.vehicleInput.getText().toString(), this.vehicleModelInput.getText().toString(), this.engineInput.getText().toString(), this.capacityInput.getText().toString(), this.vinInput.getText().toString(), this.workshopInput.getText().toString(), this.emailInput.getText().toString(), this.telInput.getText().toString(), sb.toString());
        }
    }

    @Override
    public void onUploaded(boolean ok) {
        ToastHelper.showShortResource(this.context, R.string.uploading_success);
        if (ok) {
            popBackStackIfPossible();
        }
    }

    /**
     * Rebuilds the file grid from attachFiles. Call this after any change to that list.
     */
    public final void refreshAttachments() {
        this.fileAdapter.setItems(buildAttachmentList());
    }

    /**
     * Turns editing on or off. Turning it off also hides the bottom buttons and detaches both
     * adapter listeners and the VIN watcher. Passing true does not restore those listeners.
     */
    public final void setFieldsEditable(boolean editable) {
        this.descInput.setEnabled(editable);
        this.vehicleInput.setEnabled(editable);
        this.vehicleModelInput.setEnabled(editable);
        this.yearInput.setEnabled(editable);
        this.engineInput.setEnabled(editable);
        this.vinInput.setEnabled(editable);
        this.versionView.setEnabled(editable);
        this.workshopInput.setEnabled(editable);
        this.telInput.setEnabled(editable);
        this.emailInput.setEnabled(editable);
        this.capacityInput.setEnabled(editable);
        this.attachTextView.setEnabled(editable);
        this.bottomLayout.setVisibility(editable ? View.VISIBLE : View.GONE);
        if (!editable) {
            this.attachAdapter.setListener(null);
            this.fileAdapter.setListener(null);
        }
        if (!editable) {
            this.vinInput.removeTextChangedListener(this.vinWatcher);
        }
    }

    @Override
    public void showComplaint(UserComplaint userComplaint) {
        this.complaint = userComplaint;
        if (userComplaint != null) {
            attachFiles.clear();
            bindComplaint();
        }
    }

    /**
     * Rebuilds the complaint's attachments string from the image paths in the adapter, minus the
     * add slot and joined by ';', followed by ';' and the absolute path of each file. For example,
     * images [a.jpg, -1] and the file /d/b.dat give a.jpg;/d/b.dat. With no images the result
     * starts with ';'.
     */
    public final void syncAttachmentsField() {
        List items = this.attachAdapter.getItems();
        ArrayList imagePaths = new ArrayList();
        if (!CollectionUtils.isEmpty(items)) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                String item = (String) it.next();
                if (!TextUtils.equals(item, "-1")) {
                    imagePaths.add(item);
                }
            }
        }
        StringBuilder sb = new StringBuilder(TextUtils.isEmpty(VersionUtils.joinWithSeparator(imagePaths, ";")) ? "" : VersionUtils.joinWithSeparator(imagePaths, ";"));
        List list = attachFiles;
        if (!CollectionUtils.isEmpty(list)) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                File file = (File) it.next();
                sb.append(";");
                sb.append(file.getAbsolutePath());
            }
        }
        this.complaint.setAttachments(sb.toString());
    }

    @Override
    public void showAttachments(ArrayList list) {
        String recipient;
        // Opens an email share with the given files. Custom products get an empty recipient, and
        // all others get a fixed support address.
        if (!ProductConfig2.getInstance().isCustomProduct()) {
            recipient = "support@vendor.example";
        } else {
            recipient = "";
        }
        SystemUtils.shareByEmail(this.context, new String[]{recipient}, null, getString(R.string.title_mine_email), "", list, "com.android.email", getString(R.string.title_mine_choose_email_app));
    }

    @Override
    public void showFileList(List list) {
        // Hides the lookup spinner and keeps the results for the tv_attach picker. The first file
        // is used to prefill the vehicle details.
        this.progressBar.setVisibility(View.INVISIBLE);
        this.pickedFiles = list;
        if (!CollectionUtils.isEmpty(list)) {
            this.presenter.loadCaptureInfo((File) list.get(0));
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the view from the presenter and disposes the pending permission request.
        super.onDestroy();
        BasePresenter3 basePresenter = this.presenter;
        if (basePresenter != null) {
            basePresenter.detachView();
        }
        RxDisposables.disposeQuietly(this.permissionDisposable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back is always consumed. Changed, unsent edits get a save prompt, and
        // anything else leaves directly.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        if (saveDraftIfChanged()) {
            showBackConfirmDialog();
        } else {
            popBackStackIfPossible();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the complaints title string to the base class's showError on each resume.
        showError(getResources().getString(R.string.title_mine_complaints));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.presenter = new FeedbackDiagPresenter(getActivity());
        this.presenter.attachView(this);
        this.photoPicker = new PhotoCaptureHelper(this);
        this.permissionRequester = new PermissionRequester(getActivity());
        initViews(view);
        // Any touch on the scroll view hides the keyboard, and returning false lets the scroll
        // still proceed.
        view.findViewById(R.id.scroll_view).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                KeyboardUtils.hideKeyboard(FeedbackDiagFragment.this.getActivity());
                return false;
            }
        });
        // When arguments exist, the complaint id is read and loaded, and restoreState is then
        // called with a null bundle.
        BaseBundle args = this.getBundle();
        if (args != null) {
            this.complaintId = args.getLong("id", -1);
            this.presenter.loadComplaint(this.complaintId);
            restoreState((Bundle) null);
        }
        // Binds now if a complaint is already held at this point.
        if (this.complaint != null) {
            bindComplaint();
        }
    }
}
