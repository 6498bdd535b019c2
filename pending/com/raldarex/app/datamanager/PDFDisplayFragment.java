package com.raldarex.app.datamanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import attachment.EmailAttachment;
import app.dialog.InputDialog;
import app.dialog.LoadingDialog;
import app.factory.DialogFactory;
import app.storage.KvStore;
import com.raldarex.app.AppUiController;
import com.raldarex.app.datamanager.model.PDFDisplayViewModel;
import com.raldarex.app.diag.dialogs.ServerEmailDialog;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.FileUtil;
import com.raldarex.common.utils.NetworkSpeedUtil;
import com.raldarex.common.utils.PackageUtil;
import com.raldarex.common.utils.SystemUtils;
import com.raldarex.foxscan.phone.FXPhoneApp;
import com.raldarex.foxscan.phone.R;
import com.raldarex.foxscan.phone.activity.MainActivity;
import com.github.barteksc.pdfviewer.PDFView;

import quasaza.QuasaZaUtil;
import ui.ToastHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kotlin.Unit;

/**
 * Shows one PDF file with print, rename, email and back actions; the file comes from the arguments
 * read in onAttach.
 */
@ContentLayout(resId = R.layout.fragment_data_manager_pdf_display)
@SuppressLint("NonConstantResourceId")
public class PDFDisplayFragment extends BaseFragment implements View.OnClickListener {
    public PDFView pdfView;
    public PDFDisplayViewModel viewModel;

    public String fileName = "";
    public File file;
    public boolean finishActivity = false;
    public PDFDisplayFragment() {
    }


    /**
     * Builds the arguments read back in onAttach. "BUNDLE_FINSH_ACTIVITY" is not set here, so
     * fragments opened with these arguments pop the back stack on back.
     */
    public static Bundle newArguments(String fileName, String path) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_FILE_PATH", path);
        bundle.putString("BUNDLE_FILE_NAME", fileName);
        return bundle;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are read in onAttach so fileName and file are set before onViewCreated hands
        // the file to the viewer. A missing path leaves file null.
        Bundle bundle = getBundle();
        if (bundle != null) {
            fileName = bundle.getString("BUNDLE_FILE_NAME");
            String path = bundle.getString("BUNDLE_FILE_PATH");
            if (path != null) {
                file = new File(path);
            }
            finishActivity = bundle.getBoolean("BUNDLE_FINSH_ACTIVITY");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title bar shows the file name passed in the arguments, not the current name after a
        // rename.
        showError(fileName);
    }

    public final void initViews(View view) {
        // The view model and its observer are created once per fragment instance; the loading flag
        // drives the shared loading dialog.
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(PDFDisplayViewModel.class);
            viewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    if (aBoolean) {
                        PDFDisplayFragment.this.showLoading2(new LoadingDialog.Builder(R.string.loading_info));
                    } else {
                        PDFDisplayFragment.this.dismissLoading();
                    }
                }
            });
        }
        view.findViewById(R.id.fb_print).setOnClickListener(this);
        view.findViewById(R.id.fb_rename).setOnClickListener(this);
        view.findViewById(R.id.fb_delete).setOnClickListener(this);
        view.findViewById(R.id.fb_back).setOnClickListener(this);

        // Configure the viewer for the current file and load it
        pdfView = view.findViewById(R.id.pdf_view);
        // The configured file is loaded by load().
        pdfView
                .fromFile(file)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true)
                .spacing(1)
                .onPageChange((associate, routine) -> onPageChanged(associate, routine))
                .load();
        pdfView.useBestQuality(true);
    }

    public static void onPageChanged(int associate, int routine) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the flag set in printFile, so it is true only while this view exists after a
        // print was started.
        KvStore.getKv().putBoolean("SP_PRINT_LIVE_CYCLE", false);
    }

    public final void printFile() {
        // Printing is skipped silently when the file is null or was removed from disk.
        if (file != null && file.exists()) {
            KvStore.getKv().putBoolean("SP_PRINT_LIVE_CYCLE", true);
            QuasaZaUtil.printFile(file.getPath(), new WeakReference<>(MainActivity.Companion.getInstance()), getActivity());
        }
    }

    public final void showRenameDialog() {
        if (file == null || !file.exists()) {
            return;
        }

        InputDialog dialog = DialogFactory.createRenameDialog();
        // Pre-fills the name without its extension. This assumes the name holds a dot; without
        // one, lastIndexOf returns -1 and substring throws.
        dialog.setInputText(file.getName().substring(0, file.getName().lastIndexOf(".")));
        dialog.setPositiveListener(which -> renameFile(dialog, which));
        dialog.showSafely(getChildFragmentManager());
    }

    /**
     * Returning false keeps the dialog open on empty input; true closes it on success, failure or
     * unchanged name.
     */
    private boolean renameFile(InputDialog dialog, int which) {
        String text = dialog.getInputText();
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        // An unchanged name is treated as done, with no rename and no toast.
        if (text.equals(file.getName().substring(0, file.getName().lastIndexOf(".")))) {
            return true;
        }

        String oldPath = file.getPath();
        String suffix = file.getName().substring(file.getName().lastIndexOf("."));
        // The existence check uses the bare name without the suffix, as FileUtil.isFileNameExists
        // expects.
        boolean fileNameExists = FileUtil.isFileNameExists(file.getParent(), text);

        if (fileNameExists) {
            ToastHelper.showShortResource(context, R.string.rename_failure);
            return true;
        }
        // String.replace swaps every match of the old name in the whole path, so a parent folder
        // with the same text would also change. For "/pdf/a.pdf" renamed to "b" the result is
        // "/pdf/b.pdf".
        String newPath = oldPath.replace(file.getName(), text + suffix);
        if (file.renameTo(new File(newPath))) {
            ToastHelper.showShortResource(context, R.string.rename_success);
            // After a successful rename the field and the viewer both switch to the new path so
            // later print, rename and email use it.
            file = new File(newPath);
            pdfView.fromFile(file).load();
        }
        else {
            ToastHelper.showShortResource(context, R.string.rename_failure);
        }

        return true;
    }

    public final void showEmailDialog() {
        ServerEmailDialog serverEmailDialog = new ServerEmailDialog();
        serverEmailDialog.setTitleRes(R.string.title_email);
        serverEmailDialog.setSubmitListener((email, sendDirectly) ->
                handleEmailChoice((String) email, (Boolean) sendDirectly));

        serverEmailDialog.showSafely(getChildFragmentManager());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Returns Unit (here null) to satisfy the Kotlin listener type of the email dialog.
     */
    private Unit handleEmailChoice(String email, Boolean sendDirectly) {
        if (sendDirectly) {
            sendEmail(email);
        }
        else {
            launchEmailIntent(email);
        }

        return null;
    }

    /**
     * Hands the PDF to an installed mail app; the Outlook package is preferred when present,
     * otherwise the stock email package is passed.
     */
    public final void launchEmailIntent(String email) {
        Uri attachment = EmailAttachment.create(FXPhoneApp.getApplication(), file);
        ArrayList<Uri> list = new ArrayList<>();
        list.add(attachment);

        String packageName;
        if (PackageUtil.isPackageInstalled(context, "com.microsoft.office.outlook")) {
            packageName = "com.microsoft.office.outlook";
        }
        else {
            packageName = "com.android.email";
        }

        SystemUtils.shareByEmail(context, new String[]{email},
                null, getString(R.string.title_mine_email),
                "", list,
                packageName, getString(R.string.title_mine_choose_email_app));
    }

    public final void sendEmail(String email) {
        // A server send needs both a network and a logged-in user; without login the request is
        // dropped quietly.
        if(!NetworkSpeedUtil.ensureNetwork(context, true)) {
            ToastHelper.showShortResource(context, R.string.update_error_network);
            return;
        }

        if (!AppUiController.getInstance().checkLogin(context)) {
            return;
        }

        viewModel.upload(file, email);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb_print: {
                printFile();
                break;
            }

            case R.id.fb_rename: {
                showRenameDialog();
                break;
            }

            // The delete button opens the email dialog rather than deleting.
            case R.id.fb_delete: {
                showEmailDialog();
                break;
            }

            case R.id.fb_back:
                // Finishes the host activity only when the arguments asked for it; otherwise
                // returns to the previous fragment.
                if(finishActivity && getActivity() != null) {
                    getActivity().finish();
                    return;
                }

                popBackStackIfPossible();
                break;
        }
    }
}
