/*
 * Lists the capture folders under the storage capture directory and opens a tapped folder in
 * CaptureInfoFragment. onResume reads the select_dat flag from the fragment's bundle; the flag
 * decides the list flags and is passed on to the next screen, where it sets that screen's select
 * mode. onResume also reads BUNDLE_IS_DIAGNOSE, which decides whether the back button and a title
 * with a subtitle are shown.
 */
package com.raldarex.app.datamanager;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.app.datamanager.adapters.CaptureFileAdapter;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.foxscan.phone.R;

import app.ui.filelist.FileListFragment;
import app.ui.filelist.MediaFileListFragment;

import java.io.File;

@ContentLayout(resId = R.layout.fragment_data_manager_capture_file)
public class CaptureFileFragment extends MediaFileListFragment {

    /**
     * Set from the bundle in onResume; it stays false when the fragment is opened without
     * arguments.
     */
    public boolean selectDat = false;

    @Override
    public int getRecyclerViewId() {
        return R.id.lrv_common;
    }

    @Override
    public FileSource createFilter() {
        return new FileSource() {
            @Override
            public String[] getPaths() {
                // A single root: the capture directory resolved with an empty subfolder name.
                return new String[]{
                        StorageUtil.getCaptureSubDir(""),
                };
            }

            @Override
            public boolean accept(File file) {
                // Only directories are listed; plain files lying directly in the capture root
                // never appear.
                if (file.isDirectory()) {
                    return true;
                } else {
                    return false;
                }
            }
        };
    }

    @Override
    public FileListFragment.FileListAdapter createAdapter(RecyclerView rv) {
        return new CaptureFileAdapter(rv);
    }

    @Override
    public int getDefaultFlags() {
        // In select mode the list runs with no flags at all; otherwise the base list's defaults
        // apply.
        if (selectDat){
            return 0;
        } else {
            return super.getDefaultFlags();
        }
    }

    @Override
    public void onItemClicked(int position, File ob) {
        if (ob != null) {
            String path = ob.getAbsolutePath();
            Bundle b = new Bundle();
            b.putString(CaptureInfoFragment.BUNDLE_KEY_SRC_PATH, path);
            // Stored under the same key that CaptureInfoFragment reads in onAttach, so the select
            // mode carries over into the folder view.
            b.putBoolean("select_dat", selectDat);
            pushFragmentWithArgs(CaptureInfoFragment.class, true, b);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showError(getString(R.string.title_data_record));
        Bundle b = getBundle();
        if (b != null) {
            boolean isDiagnose = b.getBoolean("BUNDLE_IS_DIAGNOSE", false);
            // Read again on every resume, so a changed bundle takes effect when the user returns
            // to this screen.
            selectDat = b.getBoolean("select_dat", false);
            if (isDiagnose) {
                String title = getClass().getName();
                setBackButtonVisible(isDiagnose);
                setTitleWithSubtitle(title, getString(R.string.title_data_record));
            }
        } else {
            // Without a bundle the back button is hidden. With a bundle whose diagnose flag is
            // false, the back button is left as it was.
            setBackButtonVisible(false);
        }
    }
}
