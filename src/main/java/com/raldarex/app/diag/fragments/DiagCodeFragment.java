/*
 * Shows diagnostic coding data: rows go to a DiagCodingAdapter in a vertical RecyclerView, column
 * ratios size both the adapter and the header row, and button descriptions build the bottom button
 * bar. The views and adapter are created in onViewCreated, and showListAt, showWarnings and
 * showSelection then push data into them. showListAt and showWarnings ignore null or empty input,
 * while showSelection hides the bottom bar for it. showWarnings uses the adapter without a null
 * check, so it expects onViewCreated to have run.
 */
package com.raldarex.app.diag.fragments;

import mvp.DiagPresenter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.diag.adapter.DiagCodingAdapter;
import app.list.TextViewFactory;
import app.ui.ButtonFactory;
import app.ui.callbacks.ListSyncView;

import com.raldarex.app.diag.fragments.base.BaseDiagFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.ApplicationUtil;
import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.diag.datas.DiagCodingData;
import com.raldarex.foxscan.phone.R;

import skin.util.SkinViewUtils;

import java.util.List;

@ContentLayout(resId = R.layout.fragment_diag_code_layout)
public class DiagCodeFragment extends BaseDiagFragment<DiagPresenter> implements ListSyncView {
    public RecyclerView recyclerView;
    public DiagCodingAdapter buttonAdapter;
    public LinearLayout buttonContainer;

    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.getId();
        }
    };

    @Override
    public void showListAt(List items, long datasetId) {
        // A null or empty list keeps the previous rows.
        if (this.buttonAdapter != null && !CollectionUtils.isEmpty(items)) {
            this.buttonAdapter.setRows(items);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buttonContainer = view.findViewById(R.id.ll_layout);
        this.recyclerView = view.findViewById(R.id.rv);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        this.buttonAdapter = new DiagCodingAdapter(context);
        this.recyclerView.setAdapter(buttonAdapter);
        // Applies ApplicationUtil's font-size limit, with factor 1.0, to the three header labels.
        ApplicationUtil.resetLimitFontSize(context, 1.0F, (TextView) view.findViewById(R.id.tv_name), (TextView) view.findViewById(R.id.tv_desc), (TextView) view.findViewById(R.id.tv_state));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showSelection(List items) {
        // Updates only while visible. An empty list hides the bottom bar.
        if (this.bottomLayout != null && isVisible()) {
            if (items == null || items.size() <= 0) {
                this.bottomLayout.setVisibility(View.GONE);
                return;
            }
            this.bottomLayout.setVisibility(View.VISIBLE);
            int count = items.size();
            int childCount = this.bottomLayout.getChildCount();
            // Buttons past the item count are removed; for example, 5 children and 3 items removes
            // children 3 and 4, after the skin utility is given that same range.
            if (count < childCount) {
                try {
                    SkinViewUtils.applySkinRange(this.bottomLayout, getContext(), count, childCount - count);
                    this.bottomLayout.removeViews(count, childCount - count);
                } catch (Exception e) {
                    e.printStackTrace();
                    SkinViewUtils.applySkin(this.bottomLayout, getContext());
                    this.bottomLayout.removeAllViews();
                }
            }
            ButtonFactory buttonFactory = new ButtonFactory();
            // Existing buttons are reused and relabeled. An index past the current children makes
            // getChildAt return null and gets a new button, so 2 children and 4 items adds buttons
            // 2 and 3. Null items are skipped.
            for (int i = 0; i < count; i++) {
                DiagCodingData.ButtonInfo item = (DiagCodingData.ButtonInfo) items.get(i);
                if (item != null) {
                    Button button = (Button) this.bottomLayout.getChildAt(i);
                    if (button != null) {
                        button.setId(item.getId());
                        button.setText(item.getLabel());
                        button.setEnabled(item.isEnable());
                    } else {
                        this.bottomLayout.addView(buttonFactory.createNormalButton(getActivity(), item.getId(), item.getLabel(), item.isEnable(), false, this.buttonClickListener));
                    }
                }
            }
        }
    }

    @Override
    public void showWarnings(List warnings) {
        if (warnings != null && !warnings.isEmpty()) {
            // The same list sets the column ratios in the adapter and the weights in the header
            // container.
            this.buttonAdapter.setColumnWidthRatios(warnings);
            TextViewFactory.applyWeightsWithDividers(this.context, warnings, this.buttonContainer, false);
        }
    }
}
