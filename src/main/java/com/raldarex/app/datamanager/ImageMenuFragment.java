/*
 * Shows a two-entry menu, app screenshots and system screenshots, each opening ImageGridFragment
 * with an "app" flag and the current BUNDLE_IS_DIAGNOSE value. Leaving the view clears the image
 * cache on a background pool.
 */
package com.raldarex.app.datamanager;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.blankj.utilcode.util.ThreadUtils;
import com.raldarex.businesslib.annotations.TitleLayout;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.CacheUtils;
import com.raldarex.foxscan.phone.R;

import java.util.ArrayList;
import java.util.List;

import app.preference.PreferenceClickListener;
import app.preference.PreferenceItem;
import app.preference.PreferenceListFragment;

@TitleLayout(type = 4)
@ContentLayout(resId = R.layout.fragment_data_manager_class)
@SuppressLint("NonConstantResourceId")
public class ImageMenuFragment extends PreferenceListFragment {

    public boolean isDiagnose = false;

    private void clearCache() {
        CacheUtils.clearImageCache(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on ThreadUtils' cached pool, off the main thread; getActivity is read only when
        // clearCache runs.
        ThreadUtils.getCachedPool().execute(this::clearCache);
    }

    @Override
    public void onResume() {
        super.onResume();
        // update title infor.
        showError(getString(R.string.title_data_image));
        Bundle arguments = getBundle();
        if (arguments != null) {
            // Kept in a field so createArguments passes the same flag to the grid.
            isDiagnose = arguments.getBoolean("BUNDLE_IS_DIAGNOSE", false);
            if (isDiagnose) {
                // The breadcrumb title is this class's fully qualified name.
                String mBreadCrumbTitle = getClass().getName();
                setBackButtonVisible(isDiagnose);
                setTitleWithSubtitle(mBreadCrumbTitle, getString(R.string.title_data_image));
            }
        } else {
            setBackButtonVisible(false);
        }
    }

    @Override
    public List loadItems() {
        List items = new ArrayList<>();
        // Ids 0 and 1 match the positions handled in itemClickListener.
        items.add(new PreferenceItem(0, R.string.title_app_screenshot).setClickListener(itemClickListener));
        items.add(new PreferenceItem(1, R.string.title_system_screenshot).setClickListener(itemClickListener));
        return items;
    }

    public PreferenceClickListener itemClickListener = new PreferenceClickListener() {
        @Override
        public boolean onClick(int position) {
            switch (position) {
                case 0:
                    // Resets the shared static first, so the grid's onResume takes isApp from the
                    // argument: position 0 passes true (app directory), position 1 passes false
                    // (system directory).
                    ImageGridFragment.isApp = false;
                    pushFragmentWithArgs(ImageGridFragment.class, true, createArguments(true));
                    break;
                case 1:
                    ImageGridFragment.isApp = false;
                    pushFragmentWithArgs(ImageGridFragment.class, true, createArguments(false));
                    break;
            }
            return true;
        }
    };

    /**
     * Builds the grid's arguments, the "app" flag plus the diagnose flag read in onResume.
     */
    public final Bundle createArguments(boolean isApp) {
        Bundle args = new Bundle();
        args.putBoolean("app", isApp);
        args.putBoolean("BUNDLE_IS_DIAGNOSE", isDiagnose);
        return args;
    }
}
