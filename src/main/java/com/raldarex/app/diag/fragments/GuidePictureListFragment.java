/*
 * Shows a list of guide pictures with a bottom button bar. Tapping a picture opens
 * ShowPicturePagerFragment with every file path from the adapter and the tapped position. Tapping
 * a bottom button sends its id to presenter.setLevel. showSummary replaces the pictures and
 * showItems rebuilds the buttons. Both rely on state created in onViewCreated: the adapter for
 * showSummary, and visibility for showItems.
 */
package com.raldarex.app.diag.fragments;

import app.ui.ButtonFactory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.raldarex.app.diag.adapters.GuidePicListAdapter;
import com.raldarex.app.diag.fragments.base.ListDiagFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.diag.datas.GuidePictureDiagData;
import com.raldarex.foxscan.phone.R;

import java.util.List;

import app.ui.callbacks.ItemListView;
import app.ui.callbacks.IntCallback;

import skin.util.SkinViewUtils;

@SuppressLint("NonConstantResourceId")
@ContentLayout(resId = R.layout.fragment_diag_guide_pic_list)
public class GuidePictureListFragment extends ListDiagFragment<IntCallback> implements ItemListView {

    public GuidePicListAdapter adapter;

    /**
     * Shared by every button created in showItems. The id is read at click time, so a reused
     * button whose id was reset there reports the new one.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int id = view.getId();
            if (null != presenter) {
                presenter.setLevel(id);
            }
        }
    };

    public final GuidePicListAdapter.OnPicClickListener itemClickListener = new GuidePicListAdapter.OnPicClickListener() {
        @Override
        public void onPicClick(int position) {
            // Passes the adapter's full path list, so the pager can page from the tapped picture
            // to the others.
            if (null != adapter) {
                pushFragmentWithArgs(ShowPicturePagerFragment.class, true,
                        ShowPicturePagerFragment.createArgs(adapter.getFilePaths(), position));
            }
        }
    };

    @Override
    public void showItems(List data) {
        // Ignored while bottomLayout is null or the fragment is not visible, and the buttons are
        // not kept for a later call.
        if (null == bottomLayout || !isVisible()) {
            return;
        }
        if (null != data && data.size() > 0) {
            bottomLayout.setVisibility(View.VISIBLE);
            final int size = data.size();

            final int btnCount = bottomLayout.getChildCount();
            // Trims the extra buttons from the end. With 1 entry and 3 children, children 1 and 2
            // are removed. On failure the bar is emptied so that the loop below rebuilds it.
            if (size < btnCount) {
                try {
                    SkinViewUtils.applySkinRange(bottomLayout, getContext(), size, btnCount - size);
                    bottomLayout.removeViews(size, btnCount - size);
                } catch (Exception e) {
                    e.printStackTrace();
                    SkinViewUtils.applySkin(bottomLayout, getContext());
                    bottomLayout.removeAllViews();
                }
            }

            ButtonFactory btnFactory = new ButtonFactory();
            // Child i is updated in place when present and created otherwise. A null entry is
            // skipped.
            for (int i = 0; i < size; i++) {
                // Every entry must be a GuidePictureDiagData.ButtonInfo, or the cast throws.
                GuidePictureDiagData.ButtonInfo info = (GuidePictureDiagData.ButtonInfo) data.get(i);
                if (info != null) {
                    Button buttonView = (Button) bottomLayout.getChildAt(i);
                    if (buttonView == null) {
                        buttonView = btnFactory.createNormalButton(getActivity(), info.getId(), info.getLabel(), info.isEnable(), false, clickListener);
                        bottomLayout.addView(buttonView);
                    } else {
                        buttonView.setId(info.getId());
                        buttonView.setText(info.getLabel());
                        buttonView.setEnabled(info.isEnable());
                    }
                }
            }
        } else {
            // A null or empty list hides the bar and keeps its children.
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSummary(List data) {
        if (null != adapter) {
            // Calls made before onViewCreated find no adapter and are dropped.
            adapter.replaceItems(data);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Picture taps reach itemClickListener through this adapter.
        adapter = new GuidePicListAdapter(itemClickListener);
        setListAdapter(adapter);
    }
}
