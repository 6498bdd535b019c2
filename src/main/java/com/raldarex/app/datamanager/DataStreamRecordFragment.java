/*
 * Lists the non-empty .txt recordings in the storage record directory and opens a tapped one in
 * DataStreamItemFragment under REPLAY_SRC_PATH, where its items can be picked for playback.
 * onResume reads BUNDLE_IS_DIAGNOSE to show the back button and a playback subtitle; when the flag
 * is false or there is no bundle, it resets the title bar instead.
 */
package com.raldarex.app.datamanager;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.app.datamanager.adapters.DataStreamRecordAdapter;
import com.raldarex.businesslib.annotations.TitleLayout;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.foxscan.phone.R;

import app.ui.filelist.FileListFragment;
import app.ui.filelist.MediaFileListFragment;

import java.io.File;

@TitleLayout(type = 0)
@ContentLayout(resId = R.layout.fragment_data_manager_data_stream_record)
@SuppressLint("NonConstantResourceId")
public class DataStreamRecordFragment extends MediaFileListFragment {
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
                        StorageUtil.getRecordDir(),
                };
            }

            @Override
            public boolean accept(File file) {
                boolean accept = false;
                if (file != null) {
                    long size = file.length();
                    // Empty files are dropped before the name is checked, so
                    // DataStreamItemFragment is never given a zero-length recording. For example,
                    // an empty log.txt is hidden, while a 2 KB log.txt is shown.
                    if (size == 0) {
                        return accept;
                    }

                    String name = file.getName();
                    // The suffix match is case sensitive, so a name ending in .TXT is not listed.
                    if (name != null && name.endsWith(".txt")) {
                        accept = true;
                    }

                }
                return accept;
            }
        };
    }

    @Override
    public FileListFragment.FileListAdapter createAdapter(RecyclerView rv) {
        return new DataStreamRecordAdapter(rv);
    }


    @Override
    public void onItemClicked(int position, File ob) {
        if (ob != null) {
            String path = ob.getAbsolutePath();
            Bundle b = new Bundle();
            // This key must match the one DataStreamItemFragment reads in onAttach.
            b.putString("REPLAY_SRC_PATH", path);
            pushFragmentWithArgs(com.raldarex.app.datamanager.DataStreamItemFragment.class, true, b);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showError(getString(R.string.title_data_play_back));
        Bundle b = getBundle();
        if (b != null) {
            boolean isDiagnose = b.getBoolean("BUNDLE_IS_DIAGNOSE", false);
            // Here the back button follows the flag in both directions, unlike the other list
            // screens in this package, which only ever show it from the flag.
            setBackButtonVisible(isDiagnose);
            if (isDiagnose) {
                String title = getClass().getName();
                setTitleWithSubtitle(title, getString(R.string.title_data_play_back));
            } else {
                titleBar.resetTitleBar();
            }
        } else {
            // With no bundle this is a top-level screen: there is no back button and the title bar
            // is reset.
            setBackButtonVisible(false);
            titleBar.resetTitleBar();
        }
    }
}
