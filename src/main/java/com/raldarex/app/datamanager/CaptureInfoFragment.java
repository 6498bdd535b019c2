/*
 * Lists the .dat files inside one capture folder, whose path arrives in the bundle under
 * BUNDLE_KEY_SRC_PATH, and opens a tapped file in CaptureInfoDisplayFragment. The select_dat flag
 * chooses the list flags. Opening a file also needs the IS_CAPTURE_SHOW setting in KvStore to be
 * true.
 */
package com.raldarex.app.datamanager;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.app.datamanager.adapters.CaptureInfoAdapter;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;

import app.ui.filelist.FileListFragment;
import app.ui.filelist.MediaFileListFragment;
import app.storage.KvStore;

import java.io.File;

@ContentLayout(resId = R.layout.fragment_data_manager_capture_info)
public class CaptureInfoFragment extends MediaFileListFragment {
    /**
     * key of data
     */
    public static final String BUNDLE_KEY_SRC_PATH = "CAPTURE_SRC_PATH";
    /**
     * The folder being listed. The filter reads it each time getPaths is called, so it must be set
     * before the list loads.
     */
    public String srcPath;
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
                return new String[]{
                        srcPath
                };
            }

            @Override
            public boolean accept(File file) {
                boolean accept = false;
                String name = file.getName();
                // Matching is by suffix only and is case sensitive. Because only the name is
                // checked, a directory whose name ends in .dat is accepted too.
                if (name != null && name.endsWith(".dat")) {
                    accept = true;
                }
                return accept;
            }
        };
    }

    @Override
    public FileListFragment.FileListAdapter createAdapter(RecyclerView rv) {
        return new CaptureInfoAdapter(rv);
    }

    @Override
    public int getDefaultFlags() {
        if (selectDat) {
            return 3145729;
        } else {
            return super.getDefaultFlags();
        }
    }

    @Override
    public void onItemClicked(int position, File ob) {
        // When the setting is absent or false, taps do nothing, so file contents can only be
        // viewed once the setting has been switched on.
        if (!KvStore.getKv().getBoolean("IS_CAPTURE_SHOW", false)) {
            return;
        }

        if (ob != null) {
            String path = ob.getAbsolutePath();
            Bundle b = new Bundle();
            // The same key is reused, so CaptureInfoDisplayFragment reads the file path exactly as
            // this fragment read the folder path.
            b.putString(BUNDLE_KEY_SRC_PATH, path);
            pushFragmentWithArgs(CaptureInfoDisplayFragment.class, true, b);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle b = getBundle();
        if (b != null) {
            // select_dat is read only here, once on attach, while srcPath is read again in
            // onResume.
            selectDat = b.getBoolean("select_dat", false);
            srcPath = b.getString(BUNDLE_KEY_SRC_PATH);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showError(getString(R.string.title_data_record));
        Bundle b = getBundle();
        if (b != null) {
            // Read again on each resume so srcPath follows the current bundle; a bundle without
            // the key sets it to null.
            srcPath = b.getString(BUNDLE_KEY_SRC_PATH);
        }
    }
}
