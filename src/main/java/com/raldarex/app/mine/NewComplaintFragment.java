/*
 * Runs a form for writing a complaint: eight groups of text fields, a free-text problem box and a
 * small row of image attachments, all backed by one UserComplaint record kept in a local table.
 * initViews builds one adapter per label group and then loadComplaint fills the fields from the
 * first stored record, or from defaults when none exists. Saving copies every field back into that
 * shared record and inserts or updates it. Sending validates a subset of fields, locks the action
 * buttons and starts a background task that writes a text summary and renamed attachments into an
 * upload directory, zips it and uploads the zip under the record's serial number. Each group index
 * and item position is hard-coded the same way in loadComplaint, buildComplaintText,
 * collectComplaintParam and saveComplaint, so the label order in createFieldLabels fixes the
 * layout that all of them depend on.
 */
package com.raldarex.app.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.complaint.NewComplaintAdapter;
import app.dialog.LoadingDialog;
import app.dialog2.DialogHelper;
import app.info.BaseInformationItem;
import app.storage.KvStore;
import app.task.ProgressListener;
import app.task.TaskCallback;
import app.task.TaskManager;
import com.raldarex.businesslib.constans.Constans;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.task.TaskState;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.common.utils.SystemUtils;
import com.raldarex.common.utils.ZipUtils;
import com.raldarex.db.bean.UserComplaint;
import com.raldarex.db.table.UserComplaintTable;
import com.raldarex.foxscan.phone.R;
import ui.ToastHelper;
import com.raldarex.webservice.action.UserAction;
import com.raldarex.webservice.model.UploadResult;
import com.raldarex.webservice.model.UserComplaintParam;
import com.raldarex.widgets.imageview.FXImageView;
import com.raldarex.widgets.recyclerview.ListRecyclerView;

import form.TextFieldItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The layout resource named in the annotation must contain the eight list views, the content box,
 * the attachment row and the five buttons that initViews looks up; any missing id would give a
 * null view that fails on first use.
 */
@ContentLayout(resId = R.layout.fragment_new_complaint)
public class NewComplaintFragment extends BaseFragment {
    /**
     * Index i holds the list for label group i of createFieldLabels, so both arrays must stay at
     * eight entries, the same as the number of groups.
     */
    public ListRecyclerView[] fieldLists = new ListRecyclerView[8];
    public NewComplaintAdapter[] fieldAdapters = new NewComplaintAdapter[8];
    public EditText contentEdit;
    public LinearLayout attachmentContainer;
    public View addButton, saveButton, sendButton, resetButton, cancelButton;
    /**
     * Kept in step with the image views in attachmentContainer: an entry is added or removed
     * together with its view, and the list order sets the numbered file names used in the upload.
     */
    public List<Uri> attachmentUris = new ArrayList<>();
    /**
     * The one record that loadComplaint fills, saveComplaint writes back and the upload task reads
     * for its serial number; it keeps its database id so later saves update rather than insert.
     */
    public UserComplaint complaint;
    public UserComplaintParam complaintParam;
    public List complaintList;
    /**
     * Id given by TaskManager to the current upload, set each time sendComplaint runs.
     */
    public int sendTaskId;
    /**
     * Filled once by getFieldLabels; volatile so that a thread reading it outside the lock sees a
     * fully built array.
     */
    public volatile String[][] fieldLabelCache;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Click handlers are wired before the lists are filled, and loadComplaint runs last because it
     * writes into adapter items that only exist once each group has been built.
     */
    public final void initViews(View view) {
        contentEdit = view.findViewById(R.id.et_content);
        attachmentContainer = view.findViewById(R.id.ll_attachments);
        addButton = view.findViewById(R.id.btn_add);
        saveButton = view.findViewById(R.id.btn_save);
        sendButton = view.findViewById(R.id.btn_send);
        resetButton = view.findViewById(R.id.btn_reset);
        cancelButton = view.findViewById(R.id.btn_cancel);
        addButton.setOnClickListener(this::pickImage);
        saveButton.setOnClickListener(this::onSaveClicked);
        sendButton.setOnClickListener(this::onSendClicked);
        resetButton.setOnClickListener(this::onResetClicked);
        cancelButton.setOnClickListener(this::onCancelClicked);
        int[] listIds = {R.id.lrv_part1, R.id.lrv_part2, R.id.lrv_part3, R.id.lrv_part4, R.id.lrv_part5, R.id.lrv_part6, R.id.lrv_part7, R.id.lrv_part8};
        for (int i = 0; i < fieldLists.length; i++) {
            fieldLists[i] = (ListRecyclerView) view.findViewById(listIds[i]);
            // Each adapter gets one plain text item per label in its group; for example, group 3
            // has four labels and so four items, with item 1 holding the years value.
            fieldAdapters[i] = new NewComplaintAdapter(context, this);
            fieldAdapters[i].setItems(buildFieldItems(i));
            fieldLists[i].setAdapter(fieldAdapters[i]);
        }
        loadComplaint();
    }

    /**
     * Only the first row returned by the query is used, and a fresh record is created when there
     * is none, so complaint is never null after this method.
     */
    public final void loadComplaint() {
        complaintList = UserComplaintTable.getInstance(getActivity()).query(false);
        if (complaintList != null && complaintList.size() > 0) {
            complaint = (UserComplaint) complaintList.get(0);
        }
        if (complaint == null) {
            complaint = new UserComplaint();
        }
        // A blank user name falls back to the stored USER_NAME value; whenever the name ends up
        // non-empty, the field is locked so it can't be edited.
        if (TextUtils.isEmpty(complaint.getUserName())) {
            String name = KvStore.getKv().getString("USER_NAME", "");
            complaint.setUserName(name);
        }
        fieldAdapters[0].getItems().get(0).setValue(complaint.getUserName());
        if (!TextUtils.isEmpty(complaint.getUserName())) {
            fieldAdapters[0].getItems().get(0).setEditable(false);
        }
        fieldAdapters[0].getItems().get(1).setValue(complaint.getEmail());
        fieldAdapters[0].getItems().get(2).setValue(complaint.getCompany());
        fieldAdapters[0].notifyDataSetChanged();
        fieldAdapters[1].getItems().get(0).setValue(complaint.getPhone());
        fieldAdapters[1].notifyDataSetChanged();
        fieldAdapters[2].getItems().get(0).setValue(complaint.getTitle());
        fieldAdapters[2].notifyDataSetChanged();
        fieldAdapters[3].getItems().get(0).setValue(complaint.getCars());
        fieldAdapters[3].getItems().get(1).setValue(complaint.getYears());
        fieldAdapters[3].getItems().get(2).setValue(complaint.getEngine());
        fieldAdapters[3].getItems().get(3).setValue(complaint.getPartNumber());
        fieldAdapters[3].notifyDataSetChanged();
        fieldAdapters[4].getItems().get(0).setValue(complaint.getCarModels());
        fieldAdapters[4].getItems().get(1).setValue(complaint.getDiag());
        fieldAdapters[4].getItems().get(2).setValue(complaint.getVehicle());
        fieldAdapters[4].getItems().get(3).setValue(complaint.getVin());
        fieldAdapters[4].notifyDataSetChanged();
        fieldAdapters[5].getItems().get(0).setValue(complaint.getOther());
        fieldAdapters[5].notifyDataSetChanged();
        fieldAdapters[6].getItems().get(0).setValue(complaint.getProductName());
        fieldAdapters[6].getItems().get(1).setValue(complaint.getSoftwareName());
        fieldAdapters[6].getItems().get(2).setValue(complaint.getHead());
        fieldAdapters[6].getItems().get(3).setValue(complaint.getTestPath());
        fieldAdapters[6].notifyDataSetChanged();
        // Group 6 item 0 is filled from the record just above and then overwritten with the
        // product alias and locked, so the stored product name is never shown; the alias is what
        // saveComplaint will store next.
        fieldAdapters[6].getItems().get(0).setValue(Constans.getProductAlias());
        fieldAdapters[6].getItems().get(0).setEditable(false);
        fieldAdapters[6].notifyDataSetChanged();
        // The channel id is fetched every time but used only when the record has no serial number
        // yet.
        String serial = KvStore.getChannelId(context);
        if (TextUtils.isEmpty(complaint.getSerialNumber())) {
            complaint.setSerialNumber(serial);
        }
        fieldAdapters[7].getItems().get(0).setValue(complaint.getSerialNumber());
        fieldAdapters[7].getItems().get(1).setValue(complaint.getVersion());
        // The boolean is shown as the text true or false; saveComplaint reads it back with
        // Boolean.parseBoolean, so any other text typed into the field is saved as false.
        fieldAdapters[7].getItems().get(2).setValue(Boolean.valueOf(complaint.getSeveral()).toString());
        fieldAdapters[7].notifyDataSetChanged();
        contentEdit.setText(complaint.getProblem());
        // Attachments are stored as file paths, each followed by a semicolon (see saveComplaint).
        // Splitting drops the trailing empty piece, and paths whose files no longer exist are
        // skipped, so deleted images drop out of the form silently.
        String attachments = complaint.getAttachments();
        if (attachments != null) {
            String[] attachmentStrs = attachments.split(";");
            if (attachmentStrs != null) {
                for (int i = 0; i < attachmentStrs.length; i++) {
                    File file = new File(attachmentStrs[i]);
                    if (file.exists()) {
                        // addAttachmentView enforces the image limit, so only the first few
                        // existing files are shown even if more paths were saved.
                        addAttachmentView(Uri.fromFile(new File(attachmentStrs[i])));
                    }
                }
            }
        }
    }

    /**
     * Returns one untyped list of TextFieldItem entries whose titles come from row groupIndex of
     * the cached label table; its size fixes how many items that group's adapter has.
     */
    public final List buildFieldItems(int groupIndex) {
        List items = new ArrayList<>();
        String[][] fieldLabels = getFieldLabels();
        for (int i = 0; i < fieldLabels[groupIndex].length; i++) {
            BaseInformationItem item = new TextFieldItem();
            item.setTitle(fieldLabels[groupIndex][i]);
            items.add(item);
        }
        return items;
    }

    /**
     * Double-checked lazy setup: a lock-free read first, then a second check under the lock on
     * this fragment, so createFieldLabels runs at most once even if the upload task's worker
     * reaches buildComplaintText while the UI thread also asks for labels.
     */
    public final String[][] getFieldLabels() {
        String[][] labels = fieldLabelCache;
        if (labels == null) {
            synchronized (this) {
                if (fieldLabelCache == null) {
                    fieldLabelCache = createFieldLabels();
                }
                labels = fieldLabelCache;
            }
        }
        return labels;
    }

    /**
     * Row order is the group index and column order the item index that every other method uses to
     * reach a field; inserting or moving a label here shifts all of those positions.
     */
    public final String[][] createFieldLabels() {
        return new String[][]{
                new String[]{getString(R.string.mine_new_complaint_complainant),
                        getString(R.string.mine_new_complaint_email),
                        getString(R.string.mine_new_complaint_company)},
                new String[]{getString(R.string.mine_new_complaint_phone)},
                new String[]{getString(R.string.mine_new_complaint_title)},
                new String[]{getString(R.string.mine_new_complaint_cars),
                        getString(R.string.mine_new_complaint_mj),
                        getString(R.string.mine_new_complaint_engine_type),
                        getString(R.string.mine_new_complaint_vehicle_code)},
                new String[]{getString(R.string.mine_new_complaint_models),
                        getString(R.string.mine_new_complaint_diag),
                        getString(R.string.mine_new_complaint_vehicle_model),
                        getString(R.string.mine_new_complaint_vin)},
                new String[]{getString(R.string.mine_new_complaint_vehicle_other)},
                new String[]{getString(R.string.mine_new_complaint_product_name),
                        getString(R.string.mine_new_complaint_software_name),
                        getString(R.string.mine_new_complaint_test_diagnostic_head),
                        getString(R.string.mine_new_complaint_testing_path)},
                new String[]{getString(R.string.mine_new_complaint_serial_number),
                        getString(R.string.mine_new_complaint_software_version),
                        getString(R.string.mine_new_complaint_whether_by_several)}
        };
    }

    /**
     * Builds the text of UploadInfo.txt: each label is joined straight to its value, one field per
     * CRLF-ended line in group order, followed by an Attachments line. A null record gives an
     * empty string.
     */
    public final String buildComplaintText(UserComplaint complaint) {
        if (complaint == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        StringBuffer append = buffer.append((getFieldLabels()[0][0] + complaint.getUserName() + "\r\n"))
                .append((getFieldLabels()[0][1] + complaint.getEmail() + "\r\n"))
                .append((getFieldLabels()[0][2] + complaint.getCompany() + "\r\n"))
                .append((getFieldLabels()[1][0] + complaint.getPhone() + "\r\n"))
                .append((getFieldLabels()[2][0] + complaint.getTitle() + "\r\n"))
                .append((getFieldLabels()[3][0] + complaint.getCars() + "\r\n"))
                .append((getFieldLabels()[3][1] + complaint.getYears() + "\r\n"))
                .append((getFieldLabels()[3][2] + complaint.getEngine() + "\r\n"))
                .append((getFieldLabels()[3][3] + complaint.getPartNumber() + "\r\n"))
                .append((getFieldLabels()[4][0] + complaint.getCarModels() + "\r\n"))
                .append((getFieldLabels()[4][1] + complaint.getDiag() + "\r\n"))
                .append((getFieldLabels()[4][2] + complaint.getVehicle() + "\r\n"))
                .append((getFieldLabels()[4][3] + complaint.getVin() + "\r\n"))
                .append((getFieldLabels()[5][0] + complaint.getOther() + "\r\n"))
                .append((getFieldLabels()[6][0] + complaint.getProductName() + "\r\n"))
                .append((getFieldLabels()[6][1] + complaint.getSoftwareName() + "\r\n"))
                .append((getFieldLabels()[6][2] + complaint.getHead() + "\r\n"))
                .append((getFieldLabels()[6][3] + complaint.getTestPath() + "\r\n"))
                .append((getFieldLabels()[7][0] + complaint.getSerialNumber() + "\r\n"))
                .append((getFieldLabels()[7][1] + complaint.getVersion() + "\r\n"))
                .append((getFieldLabels()[7][2] + Boolean.toString(complaint.getSeveral()) + "\r\n"));
        // The number only increases for files that still exist, matching buildUploadZip, so the
        // names listed here equal the copied file names. For example, with three URIs where the
        // second file is gone, the list reads 0001.jpg;0002.png; for the first and third.
        StringBuffer fileNames = new StringBuffer();
        int index = 0;
        for (Uri uri : attachmentUris) {
            String path = SystemUtils.getFilePathFromUri(context, uri);
            File file = new File(path);
            if (file.exists()) {
                index++;
                fileNames.append(attachmentFileName(file, index));
                fileNames.append(";");
            }
        }
        append = append.append(("Attachments:" + fileNames + "\r\n"));
        return append.toString();
    }

    /**
     * Returns the callback handed to TaskManager: doWork builds the zip and uploads it, and
     * onTaskComplete unlocks the buttons and reports the outcome.
     */
    public final TaskCallback createUploadTask() {
        return new TaskCallback() {
            @Override
            public Object doWork(int taskId, ProgressListener progressListener) {
                UserAction userAction = new UserAction();
                // The record comes from the fragment at run time, and buildUploadZip saves the
                // current form into it first, so the serial number read below is the one currently
                // in the field.
                UserComplaint complaint = getComplaint(NewComplaintFragment.this);
                String serialNumber = complaint.getSerialNumber();

                String uploadZip = getUploadZipPath(NewComplaintFragment.this);

                // An empty path from buildUploadZip, meaning the info file or zip step failed, is
                // still passed to upload, and the returned object becomes the result given to
                // onTaskComplete.
                return userAction.upload(serialNumber, uploadZip);
            }

            @Override
            public void onTaskProgress(int taskId, Object... params) {
            }

            @Override
            public void onTaskComplete(int taskId, TaskState taskState, Object result) {
                // The buttons are re-enabled and the loading dialog is removed before the result
                // is checked, so both happen on success and on failure alike.
                restoreActions(NewComplaintFragment.this);
                dismissLoading();
                // Only an UploadResult whose state is set counts as success. A null result, any
                // other type or any other status shows the error dialog.
                if (null == result || !(result instanceof UploadResult) || !((UploadResult) result).isState()) {
                    ((Activity) context).runOnUiThread(() -> showSendError());
                } else {
                    // Only a confirmed upload marks the record as sent. saveComplaint reads the
                    // current form fields again here, so the stored values are those on screen
                    // when the task ends.
                    persistComplaint(NewComplaintFragment.this, true);
                    ((Activity) context).runOnUiThread(() -> showSendSuccess());
                }
            }

            // If the fragment manager rejects the dialog with IllegalStateException, the error is
            // only printed and no dialog appears, so the activity stays open.
            private void showSendSuccess() {
                try {
                    DialogHelper.showCompletedMessage(getString(R.string.mine_new_complaint_send_success), getFragmentManager())
                            .setOkCallback(this::finishActivity);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            // Runs when the success dialog's OK is pressed and closes the whole host activity, not
            // only this fragment.
            private boolean finishActivity(int id) {
                Activity activity = (Activity) context;
                activity.finish();
                return false;
            }

            private void showSendError() {
                try {
                    DialogHelper.showErrorMessage(getString(R.string.mine_new_complaint_send_error), getFragmentManager());
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * These static helpers forward to the fragment's own members and are what the anonymous
     * TaskCallback calls.
     */
    public static UserComplaint getComplaint(NewComplaintFragment newComplaintFragment) {
        return newComplaintFragment.complaint;
    }

    public static String getUploadZipPath(NewComplaintFragment newComplaintFragment) {
        return newComplaintFragment.buildUploadZip();
    }

    public static void restoreActions(NewComplaintFragment newComplaintFragment) {
        newComplaintFragment.enableActions();
    }

    public static void persistComplaint(NewComplaintFragment newComplaintFragment, boolean isSent) {
        newComplaintFragment.saveComplaint(isSent);
    }

    /**
     * Rebuilds the upload payload from scratch. The upload directory is removed first so that
     * files from an earlier send can't end up in the new zip. The form is then saved as unsent, so
     * the summary reflects what is on screen. Returns the zip path, or an empty string if the info
     * file or zipping fails.
     */
    public final String buildUploadZip() {
        String zipFile;
        StorageUtil.deleteRecursively(new File(StorageUtil.getUploadDir()));
        saveComplaint(false);
        if (!writeInfoFile(buildComplaintText(complaint))) {
            return "";
        }
        int index = 0;
        for (Uri uri : attachmentUris) {
            String path = SystemUtils.getFilePathFromUri(context, uri);
            File file = new File(path);
            if (file.exists()) {
                // Copies use the same numbered names as buildComplaintText, for example the first
                // existing image becomes 0001 plus its extension, so the summary and the payload
                // agree.
                StorageUtil.copyFile(path, StorageUtil.getUploadDir() + attachmentFileName(file, ++index));
            }
        }
        // Always the same fixed file name in the project directory, so each send replaces the
        // previous zip.
        zipFile = StorageUtil.getProjectDir() + "Upload.zip";
        try {
            ZipUtils.zipPath(StorageUtil.getUploadDir(), zipFile);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return zipFile;
    }

    /**
     * Four-digit zero-padded index plus the original extension, found from the last dot. For
     * example, index 2 with photo.jpg gives 0002.jpg and index 7 with scan.tar.gz gives 0007.gz. A
     * name with no dot, or one whose only dot comes first such as .hidden, gets no extension,
     * giving 0003 for index 3.
     */
    public final String attachmentFileName(File file, int index) {
        String extension = file.getName().lastIndexOf(".") > 0 ? file.getName().substring(file.getName().lastIndexOf(".")) : "";
        return String.format("%04d", new Object[]{Integer.valueOf(index)}) + extension;
    }

    /**
     * Writes the text with the platform default charset to UploadInfo.txt in the upload directory,
     * replacing any existing file. It returns false if the file can't be opened or written, which
     * makes buildUploadZip stop.
     */
    public final boolean writeInfoFile(String text) {
        File file = new File(StorageUtil.getUploadDir() + "UploadInfo.txt");
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        try {
            fileOutputStream.write(text.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and passes the screen title string to the base class's showError.
        showError(getString(R.string.title_mine_new_complaint));
    }

    /**
     * The attachment row keeps one trailing child that is never removed, and images are inserted
     * just before it. So more than three children means three images are already present: with 1
     * child at the start, the fourth image is refused once the row has 4 children. The refusal is
     * silent here, while pickImage shows a toast.
     */
    public final void addAttachmentView(Uri uri) {
        if (attachmentContainer.getChildCount() > 3) {
            return;
        }
        attachmentUris.add(uri);
        FXImageView view = new FXImageView(context);
        view.setImageURI(uri);
        view.getContent().setBackgroundResource(R.drawable.bg_button_big_white);
        view.getDeleteView().setImageDrawable(getResources().getDrawable(R.drawable.ic_delete_normal));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.dp_94),
                getResources().getDimensionPixelSize(R.dimen.dp_94));
        lp.setMargins(0, 0, 0, 0);
        // Removing by URI deletes the first equal entry, so the list and the row stay in step as
        // long as the same URI isn't attached twice.
        view.getDeleteView().setOnClickListener(v -> {
            attachmentUris.remove(uri);
            removeAttachmentView(view, v);
        });
        attachmentContainer.addView(view, attachmentContainer.getChildCount() - 1, lp);
    }

    private void removeAttachmentView(FXImageView view, View v) {
        attachmentContainer.removeView(view);
    }

    /**
     * Checks the same limit as addAttachmentView before opening the picker, so the user gets a
     * message instead of a silent refusal. Request code 1001 must match the one checked in
     * onActivityResult.
     */
    private void pickImage(View v) {
        if (attachmentContainer.getChildCount() > 3) {
            ToastHelper.showShortMessage(context, getString(R.string.mine_new_complaint_tip, 3));
            return;
        }
        Intent intent = new Intent("android.intent.action.PICK", null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        // Only a successful pick with this fragment's request code adds an image; cancelled picks
        // and other codes just pass through to the superclass.
        if (resultCode == activity.RESULT_OK && requestCode == 1001) {
            Uri uri = data.getData();
            addAttachmentView(uri);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onSaveClicked(View v) {
        saveComplaint(false);
    }

    private void onSendClicked(View v) {
        // Sending only starts when every required field passes validateForm.
        if (!validateForm()) return;
        sendComplaint();
    }

    /**
     * Order matters: the loading dialog is shown and the buttons are disabled before the task
     * starts, so save, reset, send and cancel can't run during the upload. onTaskComplete undoes
     * both through restoreActions and dismissLoading.
     */
    public final void sendComplaint() {
        showLoading2(new LoadingDialog.Builder(R.string.mine_new_complaint_sending));
        disableActions();
        sendTaskId = TaskManager.getInstance().nextTaskId();
        TaskManager.getInstance().startTask(sendTaskId, createUploadTask());
    }

    /**
     * Reuses one parameter object and fills only the fields that validateForm checks plus a few
     * vehicle fields, taken from the adapters and content box at call time.
     */
    public final UserComplaintParam collectComplaintParam() {
        if (complaintParam == null) {
            complaintParam = new UserComplaintParam();
        }
        complaintParam.setUserName(fieldAdapters[0].getItems().get(0).getValue());
        complaintParam.setTitle(fieldAdapters[2].getItems().get(0).getValue());
        complaintParam.setProductName(fieldAdapters[6].getItems().get(0).getValue());
        complaintParam.setSoftwareName(fieldAdapters[6].getItems().get(1).getValue());
        complaintParam.setVersion(fieldAdapters[7].getItems().get(1).getValue());
        complaintParam.setVin(fieldAdapters[4].getItems().get(3).getValue());
        complaintParam.setVech(fieldAdapters[4].getItems().get(2).getValue());
        complaintParam.setCar_m(fieldAdapters[4].getItems().get(0).getValue());
        complaintParam.setYears(fieldAdapters[3].getItems().get(1).getValue());
        complaintParam.setEngine(fieldAdapters[3].getItems().get(2).getValue());
        complaintParam.setPart_number(fieldAdapters[3].getItems().get(3).getValue());
        complaintParam.setProblem(contentEdit.getText().toString());
        return complaintParam;
    }

    private void onResetClicked(View v) {
        clearForm();
    }

    private void onCancelClicked(View v) {
        getFragmentManager().popBackStack();
    }

    /**
     * Checks title, software name, version, VIN and problem text in that order; the first empty
     * one shows its warning and stops. Only an empty problem text also moves focus to the content
     * box.
     */
    public final boolean validateForm() {
        collectComplaintParam();
        if (TextUtils.isEmpty(complaintParam.getTitle())) {
            DialogHelper.showWarningMessage(getString(R.string.mine_new_complaint_title_error), getFragmentManager());
            return false;
        }
        if (TextUtils.isEmpty(complaintParam.getSoftwareName())) {
            DialogHelper.showWarningMessage(getString(R.string.mine_new_complaint_software_name_error), getFragmentManager());
            return false;
        }
        if (TextUtils.isEmpty(complaintParam.getVersion())) {
            DialogHelper.showWarningMessage(getString(R.string.mine_new_complaint_software_version_error), getFragmentManager());
            return false;
        }
        if (TextUtils.isEmpty(complaintParam.getVin())) {
            DialogHelper.showWarningMessage(getString(R.string.mine_new_complaint_vin_error), getFragmentManager());
            return false;
        }
        if (TextUtils.isEmpty(complaintParam.getProblem())) {
            DialogHelper.showWarningMessage(getString(R.string.mine_new_complaint_content_error), getFragmentManager());
            contentEdit.setFocusable(true);
            contentEdit.setFocusableInTouchMode(true);
            contentEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Disables four of the action buttons; the add-image button stays enabled.
     */
    public final void disableActions() {
        saveButton.setEnabled(false);
        resetButton.setEnabled(false);
        sendButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    public final void enableActions() {
        saveButton.setEnabled(true);
        resetButton.setEnabled(true);
        sendButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }

    /**
     * Clears every field, including the locked user name and product alias, but leaves the stored
     * record alone until the next save. The row is trimmed by repeatedly removing the child just
     * before the last one; for example, 4 children lose indexes 2, 1 and 0, leaving only the
     * trailing child.
     */
    public final void clearForm() {
        for (int i = 0; i < fieldAdapters.length; i++) {
            for (int j = 0; j < fieldAdapters[i].getItems().size(); j++) {
                fieldAdapters[i].getItems().get(j).setValue("");
            }
            fieldAdapters[i].notifyDataSetChanged();
        }
        contentEdit.setText("");
        attachmentUris.clear();
        while (attachmentContainer.getChildCount() > 1) {
            attachmentContainer.removeViewAt(attachmentContainer.getChildCount() - 2);
        }
    }

    /**
     * Copies every field from the form into the shared record, stamps it with the current time and
     * the given sent flag, then writes it to the table.
     */
    public final void saveComplaint(boolean isSend) {
        if (complaint == null) {
            complaint = new UserComplaint();
        }
        complaint.setUserName(fieldAdapters[0].getItems().get(0).getValue());
        complaint.setEmail(fieldAdapters[0].getItems().get(1).getValue());
        complaint.setCompany(fieldAdapters[0].getItems().get(2).getValue());
        complaint.setPhone(fieldAdapters[1].getItems().get(0).getValue());
        complaint.setTitle(fieldAdapters[2].getItems().get(0).getValue());
        complaint.setCars(fieldAdapters[3].getItems().get(0).getValue());
        complaint.setYears(fieldAdapters[3].getItems().get(1).getValue());
        complaint.setEngine(fieldAdapters[3].getItems().get(2).getValue());
        complaint.setPartNumber(fieldAdapters[3].getItems().get(3).getValue());
        complaint.setCarModels(fieldAdapters[4].getItems().get(0).getValue());
        complaint.setDiag(fieldAdapters[4].getItems().get(1).getValue());
        complaint.setVehicle(fieldAdapters[4].getItems().get(2).getValue());
        complaint.setVin(fieldAdapters[4].getItems().get(3).getValue());
        complaint.setOther(fieldAdapters[5].getItems().get(0).getValue());
        complaint.setProductName(fieldAdapters[6].getItems().get(0).getValue());
        complaint.setSoftwareName(fieldAdapters[6].getItems().get(1).getValue());
        complaint.setHead(fieldAdapters[6].getItems().get(2).getValue());
        complaint.setTestPath(fieldAdapters[6].getItems().get(3).getValue());
        complaint.setSerialNumber(fieldAdapters[7].getItems().get(0).getValue());
        complaint.setVersion(fieldAdapters[7].getItems().get(1).getValue());
        complaint.setSeveral(Boolean.parseBoolean(fieldAdapters[7].getItems().get(2).getValue()));
        complaint.setProblem(contentEdit.getText().toString());
        // Each resolved path is followed by a semicolon, for example two images give pathA;pathB;,
        // which is the format loadComplaint splits on.
        StringBuffer fileNames = new StringBuffer();
        for (Uri uri : attachmentUris) {
            fileNames.append(SystemUtils.getFilePathFromUri(context, uri));
            fileNames.append(";");
        }
        complaint.setAttachments(fileNames.toString());
        complaint.setTime(System.currentTimeMillis());
        complaint.setSent(isSend);

        // A record with a positive id already exists in the table and is updated; a null or
        // non-positive id is inserted as a new row.
        if (complaint.getId() != null && complaint.getId() > 0) {
            UserComplaintTable.getInstance(getActivity()).update(complaint);
        } else {
            UserComplaintTable.getInstance(getActivity()).insert(complaint);
        }
    }
}
