/*
 * Shows vehicle version information as a selectable list above a bar of buttons. List data arrives
 * through syncList and syncListAt, and button definitions through syncItems, which rebuilds the
 * bar by reusing or adding Button views and optionally puts a Save button last. A data button
 * passes its id and the selected row's id to presenter.isReady. Save copies the presenter's
 * version data into ReportSession and saves it; SaveCallback re-enables the button and, on success
 * with a stored row, PrintCallback wraps PDF generation in a loading dialog.
 */
package com.raldarex.app.diag.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.diag.adapter.VersionInfoListAdapter;
import app.ui.callbacks.DataSyncView;
import app.ui.callbacks.ReadinessCallback;
import app.dialog.LoadingDialog;
import app.ui.ButtonFactory;

import com.raldarex.app.diag.PdfGenerateAndPrintUtil;
import com.raldarex.app.diag.fragments.base.ListDiagFragment;
import com.raldarex.app.diag.models.VehicleHelper;
import com.raldarex.app.diag.report.ReportSession;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.diag.datas.VersionInfoDiagData;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.adapters.AdapterMode;

import skin.util.SkinViewUtils;

import ui.ToastHelper;

import java.util.List;

@ContentLayout(resId = R.layout.fragment_diag_vehicle_version)
@SuppressLint("NonConstantResourceId")
public class VersionInfoFragment extends ListDiagFragment<ReadinessCallback> implements DataSyncView {
    public final ButtonFactory buttonFactory = new ButtonFactory();
    public VersionInfoListAdapter adapter;
    public Button saveButton;
    /**
     * Shared by every data button built in syncItems; the Save button uses onSaveClicked instead.
     */
    public final View.OnClickListener buttonClickListener = this::onButtonClick;

    private void onButtonClick(View v) {
        final int buttonId = v.getId();
        // getTotal yields the selected row's id, or -1 while no adapter exists.
        final long itemId = getTotal();
        if (presenter != null) presenter.isReady(buttonId, itemId);
    }

    private void onSaveClicked(View view) {
        // Save stays disabled until SaveCallback's onDismissed or onResult re-enables it.
        // presenter must be non-null and hold a VersionInfoDiagData, or the cast fails.
        if (saveButton != null) saveButton.setEnabled(false);
        ReportSession.getInstance().setVersionInfoData(((VersionInfoDiagData) presenter.getData()).getUIData());
        ReportSession.getInstance().saveVersionInfo(context, getChildFragmentManager(), new SaveCallback(this));
    }

    /**
     * Returns the adapter's item id at its selected position; -1 before onViewCreated has created
     * the adapter.
     */
    @Override
    public long getTotal() {
        if (adapter == null) {
            return -1;
        }
        int pos = adapter.getSelectedPosition();
        return adapter.getItemId(pos);
    }

    /**
     * Reuses btn when given by resetting id, text, enabled state and listener; otherwise builds a
     * square button and appends it to bottomLayout. syncItems fills slots in index order, so
     * appended buttons follow the reused ones.
     */
    public final Button createButton(Button btn, int count, int id, String text, boolean enable, View.OnClickListener listener) {
        if (btn == null) {
            btn = buttonFactory.createSquareButton(getActivity(), count, id, text, enable, false, listener);
            bottomLayout.addView(btn);
        } else {
            btn.setId(id);
            btn.setText(text);
            btn.setEnabled(enable);
            btn.setOnClickListener(listener);
        }
        return btn;
    }


    @Override
    public void syncList(List items) {
        if (adapter != null) {
            adapter.setItemsIfChanged(items);
        }
    }

    @Override
    public void syncListAt(List items, long id) {
        if (adapter != null) {
            adapter.postDiffUpdate(recyclerView, items, id);
        }
    }

    @Override
    public @Nullable List getItems() {
        // Returns only the rows fully visible on screen, using the recycler's first and last
        // completely visible positions; null before the views exist.
        if (recyclerView == null || adapter == null) return null;
        final int firstIndex = recyclerView.getFirstCompletelyVisiblePosition();
        final int lastIndex = recyclerView.getLastCompletelyVisiblePosition();
        return adapter.getVisibleItems(firstIndex, lastIndex);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new VersionInfoListAdapter(recyclerView);
        adapter.setAdapterMode(AdapterMode.SELECT_ENABLE);
        setListAdapter(adapter);
    }

    @Override
    public void syncItems(List items, boolean hasSave) {
        if (bottomLayout == null || !isVisible()) return;
        // With no items and no Save button the bar is hidden; otherwise VehicleHelper.hideDiagView
        // runs on it, and nothing is built if the bar ends up GONE.
        if ((items == null || items.size() <= 0) && !hasSave) {
            bottomLayout.setVisibility(View.GONE);
            return;
        } else {
            VehicleHelper.hideDiagView(bottomLayout);
            if (bottomLayout.getVisibility() == View.GONE) return;
        }

        // 创建读取按钮列表
        int count = 0;
        if (items != null) count += items.size();
        if (hasSave) count += 1;
        final int countView = bottomLayout.getChildCount();
        new StringBuilder().append("onUpdateButtonList: count=").append(count)
                .append(",countView=").append(countView);
        // Example: 3 buttons plus Save gives count 4; with 6 child views, the views at indices 4
        // and 5 go through applySkinRange and are removed. If that throws, all children are
        // removed and rebuilt.
        if (count < countView) {
            try {
                SkinViewUtils.applySkinRange(bottomLayout, getContext(), count, countView - count);
                bottomLayout.removeViews(count, countView - count);
            } catch (Exception e) {
                e.printStackTrace();
                SkinViewUtils.applySkin(bottomLayout, getContext());
                bottomLayout.removeAllViews();
            }
        }

        if (count > 0) {
            for (int index = 0; index < count; index++) {
                Button itemView = (Button) bottomLayout.getChildAt(index);
                // Save takes the last slot, e.g. index 3 of 4, and keeps its previous enabled
                // state, so a save in progress stays disabled across a rebuild; the first Save is
                // enabled.
                if (hasSave && index == count - 1) {
                    boolean enable = saveButton != null ? saveButton.isEnabled() : true;
                    saveButton = createButton(itemView, count, R.id.fb_save, getString(R.string.save), enable, this::onSaveClicked);
                } else {
                    if (items != null) {
                        // Each other slot reads a ButtonInfo from items at the same index; a null
                        // entry leaves that slot untouched.
                        VersionInfoDiagData.ButtonInfo buttonInfo = (VersionInfoDiagData.ButtonInfo) items.get(index);
                        if (buttonInfo != null) {
                            createButton(itemView, count, buttonInfo.getId(), buttonInfo.getLabel(), buttonInfo.isEnable(), buttonClickListener);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onReset() {
        // Clears the list and, through syncItems(null, false), hides the button bar when the
        // fragment is visible.
        super.onReset();
        if (adapter != null) {
            adapter.replaceItems(null);
        }
        syncItems(null, false);
    }

    /**
     * Passed to ReportSession.saveVersionInfo and holds the fragment; both onDismissed and
     * onResult re-enable Save.
     */
    public static class SaveCallback implements ReportSession.ActionListener {
        public final VersionInfoFragment fragment;

        public SaveCallback(VersionInfoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDismissed() {
            if (fragment.saveButton != null) {
                fragment.saveButton.setEnabled(true);
            }
        }

        @Override
        public void onResult(boolean isSuccess, long reportId, String emailResult, boolean isSelf, boolean isWaiting, boolean sendToWMS) {

            // When the fragment is no longer visible the whole result is dropped, including
            // re-enabling Save and the toast.
            if (!fragment.isVisible()) {
                return;
            }
            if (fragment.saveButton != null) {
                fragment.saveButton.setEnabled(true);
            }
            new StringBuilder().append("onClick: isSuccess = ").append(isSuccess).append(" , rowId = ").append(reportId);
            if (isSuccess) {
                ToastHelper.showShortResource(fragment.context, R.string.save_success);
                // A reportId of -1 means no stored row, so no PDF is generated.
                if (-1 != reportId) {
                    PdfGenerateAndPrintUtil.Companion.generatePDF(fragment.getActivity(), reportId, emailResult, isSelf, isWaiting, sendToWMS, new PrintCallback(this));
                }
            } else {
                ToastHelper.showShortResource(fragment.context, R.string.save_failed);
            }
        }

        /**
         * Shows a loading dialog when PDF generation starts and dismisses it when generation
         * finishes.
         */
        public static class PrintCallback implements PdfGenerateAndPrintUtil.PdfGenerateCallback {
            public final SaveCallback saveCallback;

            public PrintCallback(SaveCallback saveCallback) {
                this.saveCallback = saveCallback;
            }

            @Override
            public void onStarted() {
                saveCallback.fragment.showLoading2(new LoadingDialog.Builder(R.string.loading_info));
            }

            @Override
            public void onFinished() {
                saveCallback.fragment.dismissLoading();
            }
        }
    }
}
