/*
 * Shows freeze-frame values in a list under a weighted header row, lets the user pick a pressure
 * unit, and saves the frame as a report. Unit changes reach listAdapter in two ways. onResume
 * converts to the stored UNIT_TYPE, which defaults to metric. unitListener, added in onViewCreated
 * and removed in onDestroyView, converts on each change. A save disables the save button until
 * ReportSession reports a result or a dismissal. On success with a reportId other than -1, a PDF
 * is generated behind a loading dialog. A back callback tied to the view lifecycle may log the
 * back press before handing it on.
 */
package com.raldarex.app.diag.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;

import com.raldarex.app.FXApplication;
import com.raldarex.app.diag.PdfGenerateAndPrintUtil;
import app.diag.adapter.FreezeFrameListAdapter;
import com.raldarex.app.diag.dialogs.PressureUnitDialog;
import com.raldarex.app.diag.fragments.base.ListDiagFragment;
import com.raldarex.app.diag.report.ReportSession;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.diag.datas.FreezeFrameDiagData;
import com.raldarex.foxscan.phone.R;
import com.raldarex.unit.UnitChangeListener;
import com.raldarex.unit.UnitChangeManager;
import com.raldarex.unit.UnitType;

import app.dialog.LoadingDialog;

import java.util.List;

import ui.ToastHelper;

import app.ui.callbacks.DiagViewMarker;
import app.ui.callbacks.ListNamedView;

import app.storage.KvStore;

import action.log.ActionLogger;

import product.config.ProductConfig2;

import app.list.TextViewFactory;

@ContentLayout(resId = R.layout.fragment_diag_freeze_frame)
@SuppressLint("NonConstantResourceId")
public class FreezeFrameFragment extends ListDiagFragment<DiagViewMarker> implements ListNamedView {

    public FreezeFrameListAdapter listAdapter;
    public LinearLayout titleLayout6;

    /**
     * Disabled while a save is in progress, and enabled again in onResult or onDismissed.
     */
    public Button saveButton;

    public FreezeFrameFragment() {
        super();
    }

    public final View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();

            // Only the fb_save id is handled. Without a presenter or presenter data the click does
            // nothing.
            if (R.id.fb_save == id) {
                if (null != presenter && null != presenter.getData()) {
                    if (null != saveButton) {
                        saveButton.setEnabled(false);
                    }
                    // The presenter data must be a FreezeFrameDiagData; its UI data is placed in
                    // ReportSession before the save is started.
                    ReportSession.getInstance().setFreezeFrameData(((FreezeFrameDiagData) presenter.getData()).getUIData());
                    ReportSession.getInstance().saveFreezeFrame(context, getChildFragmentManager(), new ReportSession.ActionListener() {
                        @Override
                        public void onResult(boolean isSuccess, long reportId, String emailResult, boolean isSelf, boolean isWaiting, boolean sendToWMS) {
                            // Once the fragment is no longer visible, the result is dropped before
                            // any UI work, and the button is not re-enabled here.
                            if (!isVisible()) return;
                            if (null != saveButton) {
                                saveButton.setEnabled(true);
                            }
                            new StringBuilder().append("onClick: isSuccess = ").append(isSuccess).append(" , rowId = ").append(reportId);
                            if (isSuccess) {
                                ToastHelper.showShortResource(FXApplication.getContext(), R.string.save_success);
                                // A reportId of -1 still shows the success toast but skips PDF
                                // generation.
                                if (-1 != reportId) {
                                    PdfGenerateAndPrintUtil.Companion.generatePDF(getActivity(), reportId, emailResult, isSelf, isWaiting, sendToWMS, new PdfGenerateAndPrintUtil.PdfGenerateCallback() {
                                        @Override
                                        public void onStarted() {
                                            // The loading dialog spans the PDF work: it is shown
                                            // on start and dismissed on finish.
                                            showLoading2(new LoadingDialog.Builder(R.string.loading_info));
                                        }

                                        @Override
                                        public void onFinished() {
                                            dismissLoading();
                                        }
                                    });
                                }
                            } else {
                                ToastHelper.showShortResource(context, R.string.save_failed);
                            }
                        }

                        @Override
                        public void onDismissed() {
                            // Closing the save flow without a result must still release the
                            // button.
                            if (null != saveButton) {
                                saveButton.setEnabled(true);
                            }
                        }
                    });
                }
            }
        }
    };

    public final UnitChangeListener unitListener = new UnitChangeListener() {
        @Override
        public void onUnitChanged(int value) {
            new StringBuilder().append("onUnitSetting: value=").append(value);
            if (listAdapter != null) {
                // The raw value is mapped to a UnitType in the same way as the stored value in
                // onResume.
                listAdapter.convertUnit(UnitType.init(value));
            }
        }
    };

    @Override
    public void showHeader(String header) {
    }

    @Override
    public void showAlerts(List data) {
        if (null != listAdapter) {
            // Items are replaced only when they differ. The header column weights are reapplied on
            // every call, even without an adapter.
            listAdapter.setItemsIfChanged(data);
        }
        TextViewFactory.applyWeightsWithDividers(context, data, titleLayout6, true);
    }

    @Override
    public void showAlertsAt(List data, long current) {
        if (null != listAdapter) {
            // Swaps the list items through recyclerView and leaves the header row alone.
            listAdapter.replaceItems(recyclerView, data, -1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches addListener in onViewCreated, so the manager stops calling into a destroyed
        // view.
        UnitChangeManager.getInstance().removeListener(unitListener);
    }

    @Override
    public void onResume() {
        if (null != listAdapter) {
            // Reads the stored unit on each resume, so the list shows the current unit when the
            // fragment comes back into view.
            int value = KvStore.getKv().getInt("UNIT_TYPE", UnitType.METRIC.getValue());
            UnitType unitType = UnitType.init(value);
            listAdapter.convertUnit(unitType);
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is bound to recyclerView and handed to the base class through
        // setListAdapter.
        listAdapter = new FreezeFrameListAdapter(recyclerView);
        setListAdapter(listAdapter);

        titleLayout6 = view.findViewById(R.id.layout_title_diag);

        LinearLayout unitLayout = view.findViewById(R.id.unitSelectLL);
        ImageView arrowIv = view.findViewById(R.id.ivArrow);
        // Outside the China region the arrow shows and unitLayout opens the unit dialog. In that
        // region, or when the arrow view is missing, unitLayout gets no click listener.
        if (null != arrowIv) {
            if (ProductConfig2.getInstance().isChinaRegion()) {
                arrowIv.setVisibility(View.GONE);
            } else {
                arrowIv.setVisibility(View.VISIBLE);
            }

            if (arrowIv.getVisibility() == View.VISIBLE) {
                unitLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PressureUnitDialog pressureUnitDialog = new PressureUnitDialog();
                        pressureUnitDialog.show(getChildFragmentManager(), "UnitSelectDialog");
                    }
                });
            }
        }

        UnitChangeManager.getInstance().addListener(unitListener);

        saveButton = view.findViewById(R.id.fb_save);
        saveButton.setOnClickListener(saveClickListener);

        // Registered with the view lifecycle owner, so the callback is removed when the view is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Logs the back action only when the list is not scrolling, capture is allowed and
                // the stored capture switch is on. The back press is then passed on in every case.
                if (null == recyclerView || !recyclerView.isScrolling()) {
                    //点击了返回键
                    if (null != presenter && presenter.onBackPressed()) {
                        //抓拍开关是开启的状态
                        boolean captureSwitchState = KvStore.getKv().getBoolean("CAPTURE_SWITCH", false);
                        if (captureSwitchState) {
                            ActionLogger.logBack(null != titleBar ? titleBar.getTitleText() : null);
                        }
                    }
                }
                // This callback disables itself before re-dispatching, so the dispatcher passes
                // the press to the next handler instead of calling this one again. It is then
                // enabled again for the next back press.
                setEnabled(false);
                requireActivity().getOnBackPressedDispatcher().onBackPressed();
                setEnabled(true);
            }
        });
    }

}
