/*
 * Shows set-code entries in a RecyclerView with a header row, three header toggles tied to list
 * types 0 (programme), 1 (code) and 2 (replace), and a bottom button bar. State moves both ways
 * between the toggles and the list. A toggle click flips its flag, redraws its checkbox icon and
 * asks presenter.applyList to apply that type to the adapter's items. A change reported by the
 * adapter asks presenter.isRangeValid to recompute the matching flag and icon. Bottom buttons send
 * their id together with the adapter's current items to presenter.checkList. onViewCreated must
 * run before any of these paths, because it creates the adapter and finds the text views.
 */
package com.raldarex.app.diag.fragments;

import app.ui.ButtonFactory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.app.diag.DiagSetCodeAdapter;
import com.raldarex.app.diag.fragments.base.BaseDiagFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.ApplicationUtil;
import com.raldarex.diag.datas.DiagSetCodeData;
import com.raldarex.foxscan.phone.R;

import java.util.List;

import app.list.TextViewFactory;
import app.ui.callbacks.ListCheckView;
import app.ui.callbacks.ListSortView;

import skin.util.SkinViewUtils;

@ContentLayout(resId = R.layout.fragment_diag_set_code_layout)
@SuppressLint("NonConstantResourceId")
public class DiagSetCodeFragment extends BaseDiagFragment<ListCheckView> implements ListSortView, View.OnClickListener {
    public LinearLayout layoutContainer;
    public LinearLayout bottomLayout2;
    public TextView replaceText, codeText, programmeText;
    public DiagSetCodeAdapter adapter;
    /**
     * One flag per header toggle. onClick and onSelectionChanged keep each flag matched to the
     * icon drawn on its text view.
     */
    public boolean replaceSelected, codeSelected, programmeSelected;

    /**
     * Serves only the buttons generated in showRows. The header toggles go through onClick
     * instead.
     */
    public final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();

            if (null != presenter) {
                presenter.checkList(id, adapter.getItemInfos());
            }
        }
    };

    @Override
    public void showEntries(List data) {
        // A null or empty list leaves both the adapter's selection states and the header layout
        // unchanged. The same list drives both of them.
        if (null != data && !data.isEmpty()) {
            adapter.setSelectionStates(data);
            TextViewFactory.applyWeightsWithDividers(context, data, layoutContainer, false);
        }
    }

    @Override
    public void showDetailsList(List data) {
        // A null or empty list keeps the items already shown.
        if (null != data && !data.isEmpty()) {
            adapter.setItemInfos(data);
        }
    }

    /**
     * Draws the full or empty blue box, then has the presenter apply the given list type over the
     * adapter's current items. It expects presenter to be set. onClick passes the new flag as both
     * selected and valid.
     */
    public final void updateCheckbox(TextView text, boolean selected, int listType, boolean valid) {
        text.setCompoundDrawablesWithIntrinsicBounds(selected ? R.drawable.cb_select_full_blue : R.drawable.cb_unselect_store_blue, 0, 0, 0);
        presenter.applyList(adapter.getItemInfos(), listType, valid);
    }

    @Override
    public void showRows(List data) {
        // Ignored while bottomLayout2 is null or the fragment is not visible. Nothing is stored
        // for later.
        if (null == bottomLayout2 || !isVisible()) {
            return;
        }
        if (data != null && data.size() > 0) {
            bottomLayout2.setVisibility(View.VISIBLE);
            final int size = data.size();

            final int btnCount = bottomLayout2.getChildCount();
            // Extra buttons are trimmed from the end. For example, 3 entries and 4 children remove
            // child 3 only. If that fails, the bar is emptied and rebuilt below.
            if (size < btnCount) {
                try {
                    SkinViewUtils.applySkinRange(bottomLayout2, getContext(), size, btnCount - size);
                    bottomLayout2.removeViews(size, btnCount - size);
                } catch (Exception e) {
                    e.printStackTrace();
                    SkinViewUtils.applySkin(bottomLayout2, getContext());
                    bottomLayout2.removeAllViews();
                }
            }

            ButtonFactory btnFactory = new ButtonFactory();
            // Child i is relabelled, re-identified and re-enabled when it exists, and a new button
            // is added otherwise. Null entries are skipped.
            for (int i = 0; i < size; i++) {
                // Every entry must be a DiagSetCodeData.ButtonInfo, or the cast throws.
                DiagSetCodeData.ButtonInfo info = (DiagSetCodeData.ButtonInfo) data.get(i);
                if (info != null) {
                    Button buttonView = (Button) bottomLayout2.getChildAt(i);
                    if (buttonView == null) {
                        buttonView = btnFactory.createNormalButton(getActivity(), info.getId(), info.getLabel(), info.isEnable(), false, buttonClickListener);
                        bottomLayout2.addView(buttonView);
                    } else {
                        buttonView.setId(info.getId());
                        buttonView.setText(info.getLabel());
                        buttonView.setEnabled(info.isEnable());
                    }
                }
            }
        } else {
            bottomLayout2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each click flips one flag. For example, fl_code with codeSelected false sets it to true,
        // draws the full icon and calls applyList with type 1 and valid true. Clicking again
        // reverses this with valid false.
        switch (v.getId()) {
            case R.id.fl_programme:
                programmeSelected = !programmeSelected;
                updateCheckbox(programmeText, programmeSelected, 0, programmeSelected);
                break;
            case R.id.fl_code:
                codeSelected = !codeSelected;
                updateCheckbox(codeText, codeSelected, 1, codeSelected);
                break;
            case R.id.fl_replace:
                replaceSelected = !replaceSelected;
                updateCheckbox(replaceText, replaceSelected, 2, replaceSelected);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs when the adapter reports a change at pos for a list type. The presenter decides from
     * the current items whether that type's toggle should show as selected. Only the flag and its
     * icon are updated here. applyList is not called, so the items are not rewritten. Types other
     * than 0, 1 and 2 change nothing, and nothing happens while presenter is null.
     */
    private void onSelectionChanged(int pos, int type) {
        if (null != presenter) {
            boolean selected = presenter.isRangeValid(adapter.getItemInfos(), pos, type);
            int drawableId;
            if (type == 0) {
                programmeSelected = selected;
                drawableId = programmeSelected ? R.drawable.cb_select_full_blue : R.drawable.cb_unselect_store_blue;
                programmeText.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
            } else if (1 == type) {
                codeSelected = selected;
                drawableId = codeSelected ? R.drawable.cb_select_full_blue : R.drawable.cb_unselect_store_blue;
                codeText.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
            } else if (2 == type) {
                replaceSelected = selected;
                int drawableId2 = replaceSelected ? R.drawable.cb_select_full_blue : R.drawable.cb_unselect_store_blue;
                replaceText.setCompoundDrawablesWithIntrinsicBounds(drawableId2, 0, 0, 0);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The three clickable containers all route to onClick. The checkbox icons are drawn on the
        // text views found just below.
        view.findViewById(R.id.fl_programme).setOnClickListener(this);
        view.findViewById(R.id.fl_code).setOnClickListener(this);
        view.findViewById(R.id.fl_replace).setOnClickListener(this);

        programmeText = view.findViewById(R.id.tv_programme);
        codeText = view.findViewById(R.id.tv_code);
        replaceText = view.findViewById(R.id.tv_replace);

        layoutContainer = view.findViewById(R.id.ll_layout);
        // Holds the generated buttons that showRows fills.
        bottomLayout2 = view.findViewById(R.id.ll_common_bottom);
        RecyclerView rvSetCode = view.findViewById(R.id.rv);
        rvSetCode.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DiagSetCodeAdapter(context);
        rvSetCode.setAdapter(adapter);

        // Links list changes back to the header toggles through onSelectionChanged.
        adapter.setOnSelectionChangeListener((pos, type) -> onSelectionChanged(pos, type));

        ApplicationUtil.resetLimitFontSize(context, 1f,
                view.findViewById(R.id.tv_desc),
                view.findViewById(R.id.tv_programme),
                view.findViewById(R.id.tv_code),
                view.findViewById(R.id.tv_replace),
                view.findViewById(R.id.tv_label1),
                view.findViewById(R.id.tv_label2),
                view.findViewById(R.id.tv_label3));
    }
}
