/*
 * Shows a list of diagnostic trouble codes with freeze-frame, help, erase and save buttons, and
 * passes each button or row-icon action to the presenter. When the KvStore key "CAPTURE_SWITCH" is
 * true, each action is also logged through ActionLogger. onViewCreated builds the DtcListAdapter,
 * wires buttonClickListener to all four buttons and itemSelectionListener to the adapter, and
 * registers a back-press callback. Row selection enables help and freeze-frame from the selected
 * item's flags. Save disables its button, hands the presenter's DTC data to the ReportSession
 * singleton and re-enables the button on a result or dismissal; a successful save with a report id
 * other than -1 then builds a PDF behind a loading dialog.
 */
package com.raldarex.app.diag.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.diag.adapter.DtcListAdapter;
import action.log.ActionLogger;
import app.ui.callbacks.SectionView;
import app.ui.callbacks.TimeoutCallback;
import app.diag.ColumnAdapter;
import app.dialog.LoadingDialog;
import app.list.TextViewFactory;
import app.recycler.listener.OnSelectionListener;
import mvp.DiagPresenter;
import app.storage.KvStore;
import ui.ToastHelper;

import com.raldarex.app.FXApplication;
import com.raldarex.app.diag.PdfGenerateAndPrintUtil;
import com.raldarex.app.diag.fragments.base.ListDiagFragment;
import com.raldarex.app.diag.models.VehicleHelper;
import com.raldarex.app.diag.report.ReportSession;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.diag.datas.DTCDiagData;
import com.raldarex.foxscan.phone.R;

import java.util.List;

@ContentLayout(resId = R.layout.fragment_diag_dtc)
@SuppressLint("NonConstantResourceId")
public class DTCFragment extends ListDiagFragment<TimeoutCallback> implements SectionView,
        ColumnAdapter.ColumnListener {
    private static final String TAG = "DTCFragment";
    /**
     * Header row whose column weights and dividers are rebuilt from every list passed to showData.
     */
    public LinearLayout titleLayout3;
    public Button freezeFrameButton;
    public Button helpButton;
    public Button eraseButton;
    public Button saveButton;
    /**
     * Null until onViewCreated runs, which is why every handler below checks it before use.
     */
    public DtcListAdapter dtcAdapter;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fragment is passed twice because it implements both SectionView and
        // ColumnAdapter.ColumnListener; row icon taps come back through onIconClick.
        dtcAdapter = new DtcListAdapter(recyclerView, this, this);
        // The selection listener is attached before the adapter is installed, so the help and
        // freeze-frame buttons track selection from the first row tap.
        dtcAdapter.setOnItemSelectListener(itemSelectionListener);
        setListAdapter(dtcAdapter);
        titleLayout3 = view.findViewById(R.id.layout_title_diag);
        freezeFrameButton = view.findViewById(R.id.fb_freeze_frame);
        freezeFrameButton.setOnClickListener(buttonClickListener);
        helpButton = view.findViewById(R.id.fb_help);
        helpButton.setOnClickListener(buttonClickListener);
        eraseButton = view.findViewById(R.id.fb_erase);
        eraseButton.setOnClickListener(buttonClickListener);
        saveButton = view.findViewById(R.id.fb_save);
        saveButton.setOnClickListener(buttonClickListener);
        VehicleHelper.hideDiagView(bottomLayout);
        // Bound to the view lifecycle owner, so the callback is removed with the view and is not
        // left holding a destroyed view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(),
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        // The back press is logged only when the list is not mid-scroll, a
                        // presenter exists and the capture switch is on. The press is passed on in
                        // every case.
                        if (null == DTCFragment.this.recyclerView || !DTCFragment.this.recyclerView.isScrolling()) {
                            if (null != DTCFragment.this.presenter) {
                                TimeoutCallback presenter = DTCFragment.this.presenter;
                                // presenter.onBackPressed() runs on every unscrolled press that
                                // has a presenter; its result and the capture switch together
                                // decide only whether the press is logged.
                                if (presenter.onBackPressed() && KvStore.getKv().getBoolean("CAPTURE_SWITCH", false)) {
                                    ActionLogger.logBack(DTCFragment.this.titleBar != null ? DTCFragment.this.titleBar.getTitleText() : null);
                                }
                            }
                        }
                        // The press is passed on even when the logging checks fail, so a back press
                        // always leaves this screen.
                        setEnabled(false);
                        // Because the callback was disabled just above, the dispatcher skips it
                        // and hands the press to the next enabled handler. Re-enabling it right
                        // after lets it catch the next press.
                        requireActivity().getOnBackPressedDispatcher().onBackPressed();
                        setEnabled(true);
                    }
                });
    }

    @Override
    public void showData(@Nullable List list) {
        if (dtcAdapter != null) {
            // setItemsIfChanged lets the adapter skip a redraw when the list has not changed.
            dtcAdapter.setItemsIfChanged(list);
        }
        // The header is rebuilt from the list even if the adapter is still null, so its column
        // layout tracks each list shown.
        TextViewFactory.applyWeightsWithDividers(context, list, titleLayout3, true);
    }

    /**
     * 冻结帧数据
     */
    public void showFreezeFrame(DTCDiagData.ItemInfo itemData, long id) {
        // The chosen item is recorded in ReportSession before the presenter is told, and this
        // happens even when no presenter exists.
        ReportSession.getInstance().onItemSelected(itemData);
        DiagPresenter pres = presenter;
        if (null != pres) {
            TimeoutCallback timeoutCallback = presenter;
            // Passes the row id to the presenter's setStart. A null item still reaches this call;
            // it only leaves the logged name null.
            timeoutCallback.setStart(id);
        }
        if (KvStore.getKv().getBoolean("CAPTURE_SWITCH", false)) {
            String itemName = null != itemData ? itemData.getDTCId() : null;
            ActionLogger.logFreeze(titleBar != null ? titleBar.getTitleText() : null, itemName);
        }
    }

    /**
     * 跳转 详情
     */
    public void showHelp(DTCDiagData.ItemInfo itemData, long id) {
        DiagPresenter pres = presenter;
        if (null != pres) {
            TimeoutCallback timeoutCallback = presenter;
            // Passes the row id to the presenter's setInterval; unlike showFreezeFrame, nothing is
            // recorded in ReportSession.
            timeoutCallback.setInterval(id);
        }
        if (KvStore.getKv().getBoolean("CAPTURE_SWITCH", false)) {
            String itemName = null != itemData ? itemData.getDTCId() : null;
            ActionLogger.logHelp(titleBar != null ? titleBar.getTitleText() : null, itemName);
        }
    }

    public final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each branch returns right away, so exactly one action runs per click; unknown ids do
            // nothing.
            int id = view.getId();
            DiagPresenter pres;
            switch (id) {
                case R.id.fb_erase:
                    if (null == DTCFragment.this.dtcAdapter) {
                        return;
                    }
                    if (null != DTCFragment.this.presenter) {
                        // Erase sends the adapter's current item id to setStop, but the logged
                        // name comes from getSelectedItem, a separate accessor.
                        DTCFragment.this.presenter.setStop(dtcAdapter.getCurrentItemId());
                    }
                    if (KvStore.getKv().getBoolean("CAPTURE_SWITCH", false)) {
                        DTCDiagData.ItemInfo selected = (DTCDiagData.ItemInfo) DTCFragment.this.dtcAdapter.getSelectedItem();
                        String itemName = null != selected ? selected.getDTCId() : null;
                        ActionLogger.logErase(DTCFragment.this.titleBar != null ? DTCFragment.this.titleBar.getTitleText() : null, itemName);
                    }
                    return;
                case R.id.fb_freeze_frame:
                    if (null == DTCFragment.this.dtcAdapter) {
                        return;
                    }
                    // The current item may be null; showFreezeFrame and showHelp accept that and
                    // log a null name.
                    DTCDiagData.ItemInfo item = (DTCDiagData.ItemInfo) dtcAdapter.getCurrentItem();
                    long itemId = dtcAdapter.getCurrentItemId();
                    showFreezeFrame(item, itemId);
                    return;
                case R.id.fb_help:
                    if (null == DTCFragment.this.dtcAdapter) {
                        return;
                    }
                    item = (DTCDiagData.ItemInfo) dtcAdapter.getCurrentItem();
                    itemId = dtcAdapter.getCurrentItemId();
                    showHelp(item, itemId);
                    return;
                case R.id.fb_save:
                    //SAVE 当前界面对应的PDF报告
                    pres = DTCFragment.this.presenter;
                    // Without a presenter or its data the click does nothing and the save button
                    // stays enabled.
                    if (null != pres && presenter.getData() != null) {
                        if (null != saveButton) {
                            // Disabled so repeat taps cannot start a second save; onResult and
                            // onDismissed re-enable it.
                            saveButton.setEnabled(false);
                        }
                        // The presenter's data is cast to DTCDiagData, so this screen relies on
                        // the presenter holding that type.
                        ReportSession.getInstance().setDtcData(((DTCDiagData) presenter.getData()).getUIData());
                        ReportSession.getInstance().saveDtc(DTCFragment.this.context, getChildFragmentManager(),
                                new ReportSession.ActionListener() {
                                    @Override
                                    public void onResult(boolean isSuccess, long reportId, String emailResult,
                                                         boolean isSelf, boolean isWaiting, boolean sendToWMS) {
                                        // A result that arrives after the fragment is hidden is
                                        // dropped: no toast, no PDF and no button reset.
                                        if (!DTCFragment.this.isVisible()) {
                                            return;
                                        }

                                        if (null != saveButton) {
                                            saveButton.setEnabled(true);
                                        }
                                        Log.d(TAG, "onClick: isSuccess = " + isSuccess + " , rowId = " + reportId);
                                        if (isSuccess) {
                                            ToastHelper.showShortResource(FXApplication.getContext(), R.string.save_success);
                                            // A reportId of -1 skips PDF generation; any other id
                                            // is passed on with the email and sending flags.
                                            if (-1 != reportId) {
                                                PdfGenerateAndPrintUtil.Companion.generatePDF(DTCFragment.this.getActivity(), reportId, emailResult, isSelf, isWaiting, sendToWMS,
                                                        new PdfGenerateAndPrintUtil.PdfGenerateCallback() {
                                                            @Override
                                                            public void onStarted() {
                                                                // The loading dialog spans PDF generation: shown in
                                                                // onStarted, removed in onFinished.
                                                                DTCFragment.this.showLoading2(new LoadingDialog.Builder(R.string.loading_info));
                                                            }

                                                            @Override
                                                            public void onFinished() {
                                                                DTCFragment.this.dismissLoading();
                                                            }
                                                        });
                                            }
                                        } else {
                                            ToastHelper.showShortResource(DTCFragment.this.context, R.string.save_failed);
                                        }
                                    }

                                    @Override
                                    public void onDismissed() {
                                        // Dismissal also re-enables saving, so the button is not
                                        // left disabled when no result arrives.
                                        if (null != saveButton) {
                                            saveButton.setEnabled(true);
                                        }
                                    }
                                });
                    }
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    public void onIconClick(int menuId, DTCDiagData.ItemInfo data, long id) {
        // Menu id 0 opens the freeze frame and 1 opens help; any other id is ignored.
        if (0 == menuId) {
            showFreezeFrame(data, id);
        }
        if (1 == menuId) {
            showHelp(data, id);
        }
    }

    @Override
    public void showDataAt(List list, long itemIdAt) {
        if (dtcAdapter != null) {
            // replaceItems gets the recycler view and itemIdAt along with the new list.
            dtcAdapter.replaceItems(recyclerView, list, itemIdAt);
        }
    }

    @Override
    public void setClearEnabled(boolean visible) {
        if (null != eraseButton) {
            eraseButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Help follows the first flag and freeze-frame follows the second; the selection listener
     * passes isHelp and isFreezeFrameExist.
     */
    public void setButtonsEnabled(boolean isSelected, boolean isSuccess) {
        if (null != helpButton) {
            helpButton.setEnabled(isSelected);
        }
        if (null != freezeFrameButton) {
            freezeFrameButton.setEnabled(isSuccess);
        }
    }

    public final OnSelectionListener itemSelectionListener = new OnSelectionListener() {
        @Override
        public void onSelectionChanged(int position, long itemId, boolean isSelected) {
            Log.d(TAG, "onItemSelectionChanged: " + position);
            // Position -1 means nothing is selected, so both buttons are disabled.
            if (position == -1) {
                setButtonsEnabled(false, false);
            } else {
                DTCDiagData.ItemInfo itemInfo = (DTCDiagData.ItemInfo) dtcAdapter.getItem(position);
                // The selected id is stored on the adapter before the buttons are updated, even
                // when the row item is null.
                dtcAdapter.setSelectedItemId(dtcAdapter.getItemId(position));
                if (null == itemInfo) {
                    setButtonsEnabled(false, false);
                } else {
                    // For example, an item with help but no freeze frame enables help and disables
                    // freeze-frame.
                    setButtonsEnabled(itemInfo.isHelp(), itemInfo.isFreezeFrameExist());
                }
            }
        }
    };
}
