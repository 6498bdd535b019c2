/*
 * Shows a list of pictures that the presenter supplies through showRecent. Tapping one opens
 * ShowPicturePagerFragment with all of the adapter's file paths and the tapped position, so the
 * pager starts at that picture and can move to the others.
 */
package com.raldarex.app.diag.fragments;

import mvp.DiagPresenter;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import app.ui.callbacks.SimpleListView;

import com.raldarex.app.diag.adapters.ShowPicListAdapter;
import com.raldarex.app.diag.fragments.base.ListDiagFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;

import java.util.List;

@ContentLayout(resId = R.layout.fragment_diag_show_pic_list)
@SuppressLint("NonConstantResourceId")
public class ShowPictureListFragment extends ListDiagFragment<DiagPresenter> implements SimpleListView {
    public ShowPicListAdapter adapter;
    public final ShowPicListAdapter.ShowPicClickListener itemClickListener = new ShowPicListAdapter.ShowPicClickListener() {
        @Override
        public void onPicClick(int position) {
            if (adapter != null) {
                // The position indexes into the file path list, so the pager opens on the picture
                // that was tapped.
                Bundle args = ShowPicturePagerFragment.createArgs(adapter.getFilePaths(), position);
                pushFragmentWithArgs(ShowPicturePagerFragment.class, true, args);
            }
        }
    };

    @Override
    public void showRecent(List entries) {
        if (adapter != null) {
            adapter.replaceItems(entries);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The click listener is given to the adapter's constructor instead of being set
        // afterwards.
        adapter = new ShowPicListAdapter(itemClickListener);
        setListAdapter(adapter);
    }
}
