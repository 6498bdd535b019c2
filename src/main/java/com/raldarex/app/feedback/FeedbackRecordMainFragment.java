package com.raldarex.app.feedback;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.raldarex.app.diag.models.TabInfo;
import com.raldarex.businesslib.activity.BasePhoneActivity;
import com.raldarex.businesslib.annotations.TitleLayout;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import color.ColorResolver;
import app.ui.adapter.DiagFragmentStateAdapter;
import app.storage.KvStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传记录
 */
@TitleLayout(type = 0)
@ContentLayout(resId = R.layout.fragment_feedback_record_main)
@SuppressLint("NonConstantResourceId")
public class FeedbackRecordMainFragment extends BaseFragment {

    public ViewPager2 viewPager;
    public TabLayout tabLayout;

    /**
     * TabInfo items built lazily by getTabs; the position in the list is the page index.
     */
    public List tabs;

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = requireActivity();
        if (activity instanceof BasePhoneActivity) {
            ((BasePhoneActivity) activity).setBBTitle(R.string.title_data_record);
        }
        restoreLastTab();
        setBackButtonVisible(false);
    }

    private void configureTab(TabLayout.Tab tab, int position) {
        TextView textView = new TextView(context);
        textView.setText(((TabInfo) tabs.get(position)).getTitleResId());
        textView.setTextSize((float) 12);
        textView.setGravity(Gravity.CENTER);
        tab.setCustomView(textView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = view.findViewById(R.id.vp);
        tabLayout = view.findViewById(R.id.subTitleBar);
        // There is only one tab, so the tab strip stays hidden, but the mediator still builds the
        // tabs.
        tabLayout.setVisibility(View.GONE);
        DiagFragmentStateAdapter fragmentStateAdapter = new DiagFragmentStateAdapter(getActivity(), getTabs(), this);
        viewPager.setAdapter(fragmentStateAdapter);
        // Page-change callback: saves the selected page to KvStore and colours the matching tab's
        // custom TextView. It stops at the first tab without a custom view.
        viewPager.setOffscreenPageLimit(1);
        viewPager.registerOnPageChangeCallback(pageChangeListener);

        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> configureTab(tab, position));
        tabLayoutMediator.attach();
        BasePhoneActivity activity = (BasePhoneActivity) requireActivity();
        activity.setRightTextVisible(true);
        activity.funClVisible(false);
        activity.setFuncIvVisible(false);
    }

    public final List getTabs() {
        if (tabs == null) {
            tabs = new ArrayList();
            int uploaded = R.string.feedback_had_upload;
            // Only one tab exists, the uploaded-records list at index 0.
            tabs.add(new TabInfo(uploaded, FeedbackRecordFragment.newInstance(getActivity(), 0, fragmentHost)));
        }
        return tabs;
    }


    public final ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            KvStore.getKv().putInt("LAST_SELECT_TAB_FEEDBACK_POSITION", position);
            for (int i = 0; i < tabLayout.getTabCount(); ++i) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab == null) break;
                TextView tabView = (TextView) tab.getCustomView();
                if (tabView == null) return;

                if (tab.getPosition() == position) {
                    tabView.setTextColor(ColorResolver.getColor(context, R.color.color_045ffc));
                } else {
                    tabView.setTextColor(ColorResolver.getColor(context, R.color.black));
                }
            }
        }
    };

    public final void restoreLastTab() {
        // The default of 1 is out of range with a single tab, so the guard below ignores it until
        // page 0 has been saved once.
        int lastPosition = KvStore.getKv().getInt("LAST_SELECT_TAB_FEEDBACK_POSITION", 1);
        if (viewPager == null) {
            return;
        }
        DiagFragmentStateAdapter viewPagerAdapter = (DiagFragmentStateAdapter) this.viewPager.getAdapter();
        if (viewPagerAdapter == null) {
            return;
        }
        // A stored position from a larger tab set is skipped, not applied.
        if (lastPosition >= viewPagerAdapter.getItemCount()) {
            return;
        }
        // false means the pager jumps straight to the page with no scroll animation.
        this.viewPager.setCurrentItem(lastPosition, false);
    }
}
