/*
 * Lists the PDF files in the app's PDF directory and opens a tapped one in PDFDisplayFragment. The
 * base MediaFileListFragment drives the list. It gets the adapter from createAdapter, the
 * RecyclerView id from getRecyclerViewId, and the folders and file test from createFilter, then
 * calls onItemClicked with the tapped file.
 */
package com.raldarex.app.datamanager;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.filelist.FileListFragment;
import app.ui.filelist.MediaFileListFragment;
import com.raldarex.app.datamanager.adapters.PDFListAdapter;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.foxscan.phone.R;

import java.io.File;

@ContentLayout(resId = R.layout.fragment_data_manager_pdf)
public class PDFListFragment extends MediaFileListFragment {

    @Override
    public FileListFragment.FileListAdapter createAdapter(RecyclerView recyclerView) {
        return new PDFListAdapter(recyclerView);
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.lrv_common;
    }

    @Override
    public MediaFileListFragment.FileSource createFilter() {
        return new MediaFileListFragment.FileSource() {
            @Override
            public String[] getPaths() {
                return new String[] {StorageUtil.getPdfDir()};
            }

            @Override
            public boolean accept(File file) {
                String name = file.getName();
                return name != null && file.exists() && name.endsWith(".pdf");
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        showError(getString(R.string.title_data_pdf));
        // With no bundle, the back button is hidden. With a bundle, the back button is shown and
        // the title gets the class name as subtitle only when BUNDLE_IS_DIAGNOSE is true;
        // otherwise both stay as the base class left them.
        Bundle bundle = getBundle();
        if (bundle != null) {
            boolean isDiagnose = bundle.getBoolean("BUNDLE_IS_DIAGNOSE", false);
            if (isDiagnose) {
                String clzName = this.getClass().getName();
                setBackButtonVisible(isDiagnose);
                setTitleWithSubtitle(clzName, getString(R.string.title_data_pdf));
            }
        }
        else {
            setBackButtonVisible(false);
        }
    }

    @Override
    public void onItemClicked(int position, File file) {
        if (file != null) {
            // Passes the name and path through newArguments so the display fragment can read them
            // in onAttach. No finish flag is set, so its back button pops the stack.
            pushFragmentWithArgs(PDFDisplayFragment.class, true, PDFDisplayFragment.newArguments(file.getName(), file.getPath()));
        }
    }
}
