/*
 * Shows a code report as an expandable list with every group opened, and a bottom bar of buttons
 * built from a list of button descriptions. Pressing a bottom button passes that button's id to
 * the presenter's isValid. onViewCreated has to run first, because it creates expandList and
 * adapter, and showDetails does nothing while adapter is null. showHeaders reuses the buttons
 * already in bottomLayout, trims any extras and creates the missing ones, so repeated calls do not
 * pile up buttons.
 */
package com.raldarex.app.diag.fragments;

import app.ui.ButtonFactory;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import app.diag.adapter.DiagCodeReportAdapter;
import com.raldarex.app.diag.fragments.base.BaseDiagFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.diag.datas.DiagCodeReportData;
import com.raldarex.foxscan.phone.R;

import skin.util.SkinViewUtils;

import java.util.List;

import app.ui.callbacks.ListSelectView;
import app.ui.callbacks.ValidityCallback;

/**
 * 错误码报告页面
 */
@ContentLayout(resId = R.layout.fragment_diag_code_report_layout)
public class DiagCodeReportFragment extends BaseDiagFragment<ValidityCallback> implements ListSelectView {

    /**
     * Found and bound to the adapter in onViewCreated; showDetails opens its groups by index.
     */
    public ExpandableListView expandList;
    public DiagCodeReportAdapter adapter;

    /**
     * Every button created in showHeaders gets this single listener.
     */
    public View.OnClickListener clickListener = view -> onButtonClick(view);

    /**
     * The id is read at click time, so a reused button whose id was reset in showHeaders reports
     * the new id. With no presenter the click is ignored.
     */
    private void onButtonClick(View view) {
        final int id = view.getId();
        if (null != presenter) {
            presenter.isValid(id);
        }
    }

    @Override
    public void showDetails(List details) {
        // Calls that arrive before onViewCreated are dropped, and the details are not kept for
        // later.
        if (null == adapter) {
            return;
        }

        // A null or empty list leaves the groups already shown unchanged.
        if (!CollectionUtils.isEmpty(details)) {
            adapter.setGroups(details);
            // Opens indexes 0 to size-1 of the list just set; for example, three details open
            // groups 0, 1 and 2.
            for (int i = 0; i < details.size(); i++) {
                expandList.expandGroup(i);
            }
        }
    }

    @Override
    public void showHeaders(List data) {
        // Ignored while bottomLayout is null or the fragment is not visible, and the rows are not
        // stored for a later call.
        if (null == bottomLayout || !isVisible()) {
            return;
        }
        if (data != null && data.size() > 0) {
            bottomLayout.setVisibility(View.VISIBLE);
            final int size = data.size();

            final int btnCount = bottomLayout.getChildCount();
            // Extra buttons are trimmed from the end. With 2 entries and 5 children,
            // applySkinRange and removeViews both cover start 2 and count 3, so children 2 to 4
            // go.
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
            // Position i reuses child i when it exists and creates a button otherwise. A null
            // entry is skipped.
            for (int i = 0; i < size; i++) {
                // Every entry must be a DiagCodeReportData.ButtonInfo, or the cast throws.
                DiagCodeReportData.ButtonInfo info = (DiagCodeReportData.ButtonInfo) data.get(i);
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
            // A null or empty list hides the bar but keeps its children for the next call.
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        expandList = view.findViewById(R.id.expandLv);
        // A transparent selector hides the highlight the list would draw on pressed rows.
        expandList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new DiagCodeReportAdapter(context);
        expandList.setAdapter(adapter);
    }
}
