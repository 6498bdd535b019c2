/*
 * Shows repair users in a grid and lets the user add, open, delete or bind them to a vehicle
 * history, or start a diagnosis from a user's stored vehicle history. onViewCreated reads the
 * "select" and "id" arguments, wires every action button to one click listener, attaches itself to
 * a new presenter and asks it for all users; results come back through the RepairUserListView
 * callbacks such as showRepairUsers and showDeleteResult. editMode, entered by a long press and
 * left by Back, switches the adapter to multi-select and, through updateActionButtons, decides
 * which buttons are visible. backEnabled is cleared when a diagnosis is requested and set again by
 * the diagnosis state, error and history callbacks, and while it is false Back does nothing.
 */
package com.raldarex.app.shop.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.callback2.ProgressCallback;
import com.raldarex.app.FXApplication;
import com.raldarex.app.diag.launch.LaunchSource;
import com.raldarex.app.shop.adapters.UserInfoMainAdapter;
import com.raldarex.app.shop.contract.RepairUserListPresenter;
import com.raldarex.app.shop.contract.RepairUserListView;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.db.bean.RepairUserInfo;
import com.raldarex.db.bean.VehicleHistory;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.GridRecyclerView;
import app.dialog.LoadingDialog;
import app.dialog2.DialogHelper;
import history.VehicleHistoryDialog;
import app.diag.launch.DiagnoseStarter;
import app.recycler.listener.OnKeyListener;
import app.recycler.listener.OnMenuClickListener;
import app.storage.KvStore;
import ui.ToastHelper;

import java.util.List;

/**
 * 维修信息管理界面
 */
@SuppressLint("NonConstantResourceId")
@ContentLayout(resId = R.layout.fragment_user_info_main_layout)
public class UserInfoMainFragment extends BaseFragment implements RepairUserListView {

    /**
     * Outside multi-select only the add button is shown. Inside it, delete and edit are shown,
     * together with either select-all or select-none.
     */
    public View addUserButton;
    public View deleteButton;
    public View selectAllButton;
    public View selectNoneButton;
    public View editButton;
    public UserInfoMainAdapter adapter;
    public TextView emptyText;
    public RepairUserListPresenter presenter;
    /**
     * Taken from the "id" argument, with -1 when the argument is missing. In select mode, any
     * other value makes a tapped user the target of presenter.bindHistory, and this id is passed
     * as the first argument.
     */
    public long selectedUserId;
    /**
     * Taken from the "select" argument. It is passed to the adapter, and it decides whether
     * onResume and onPause register the diagnosis state listener.
     */
    public boolean selectMode;
    public Button backButton;
    /**
     * True while the list is in multi-select. Item, history and diagnose taps are then ignored,
     * and Back leaves this mode instead of the screen.
     */
    public boolean editMode;
    /**
     * Holds the last value given to updateActionButtons. It decides whether select-none or
     * select-all is shown.
     */
    public boolean allSelected;
    /**
     * An id of -1 is the marker the add button gives a new user, so such an entry always opens the
     * edit screen. A stored user is bound when select mode has a selectedUserId other than -1;
     * otherwise it is opened for editing. Every branch reports the event as handled.
     */
    public final OnKeyListener itemLongClickListener = position -> {
        if (editMode) {
            //编辑模式，将要进入编辑界面不再允许
            return true;
        }
        Bundle b = new Bundle();
        RepairUserInfo item = adapter.getItems2().get(position);
        if (-1 == item.getId()) {
            b.putParcelable("item", item);
            pushFragmentWithArgs(RepairUserEditFragment.class, true, b);
            return true;
        } else {
            if (selectMode && -1 != selectedUserId
                    && presenter != null) {
                //否则直接执行绑定操作
                presenter.bindHistory(selectedUserId, item.getId());
                return true;
            } else {
                b.putParcelable("item", item);
                pushFragmentWithArgs(RepairUserEditFragment.class, true, b);
                return true;
            }
        }
    };
    /**
     * Registered as the adapter's long-press listener. Outside both select mode and edit mode it
     * enters edit mode. It reports the event as handled in every case.
     */
    public final OnMenuClickListener selectionListener = menuItem -> {
        if (selectMode) {
            //不允许选中行为
            return true;
        }
        if (!editMode) {
            if (null != adapter) {
                setEditMode(true);
            }
        }
        return true;
    };
    /**
     * Starter of the latest history diagnosis. startHistoryDiag replaces it, and refuses to start
     * a new one while this one reports running.
     */
    public DiagnoseStarter diagSession;
    /**
     * Cleared by onDiagClicked before the vehicle history is requested. While it is false,
     * onKeyDown consumes every key it receives.
     */
    public boolean backEnabled = true;
    public final ProgressCallback diagStateListener = state -> {
        new StringBuilder().append("onDiagStateChanged: ").append(state);
        if (diagSession != null) {
            new StringBuilder().append("onDiagStateChanged: ").append(diagSession.isRunning());
        }
        // 1, 3 and 2 mean the diagnosis is busy; -1 is a start failure, 0 a stop
        switch (state) {
            case 1:
            case 3:
            case 2:
                // A busy state that arrives while the fragment is hidden shows no dialog.
                if (!isVisible()) {
                    return;
                }
                showLoading2(new LoadingDialog.Builder(R.string.loading_info).setCancelable2(false));
                break;
            // Any other state, including codes not listed, closes the loading dialog. Only state 0
            // re-enables Back here.
            default:
                dismissLoading();
                if (state == -1) {
                    ToastHelper.showShortResource(context, R.string.start_diag_service_failed);
                }
                if (state == 0) {
                    backEnabled = true;
                }
                break;
        }
    };
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves all six buttons, so the branch is chosen by the id of the
            // clicked view.
            switch (view.getId()) {
                case R.id.btn_add_user:
                    Bundle b0 = new Bundle();
                    RepairUserInfo item = new RepairUserInfo();
                    // The -1 id marks the item as a new, unsaved user, the same value the tap and
                    // long-press handlers check for.
                    item.setId(-1L);
                    b0.putParcelable("item", item);
                    pushFragmentWithArgs(RepairUserEditFragment.class, true, b0);
                    break;
                case R.id.btn_back:
                    // The back button first cancels edit mode, and only leaves the screen when
                    // edit mode is already off.
                    if (editMode) {
                        setEditMode(false);
                    } else {
                        popBackStackIfPossible();
                    }
                    break;
                case R.id.btn_edit:
                    if (!editMode) {
                        return;
                    }
                    // Edit is enabled only when exactly one item is selected, so get(0) is that
                    // item. Edit mode is turned off after the edit screen is pushed.
                    List<RepairUserInfo> selected = adapter.getSelectedItems2();
                    Bundle b = new Bundle();
                    b.putParcelable("item", selected.get(0));
                    pushFragmentWithArgs(RepairUserEditFragment.class, true, b);
                    setEditMode(false);
                    break;
                case R.id.fb_select_none:
                    if (!editMode) {
                        return;
                    }
                    // Clears every selection and redraws the rows. The buttons are then reset with
                    // allSelected false, so select-all shows again.
                    adapter.setSelectAll(false);
                    adapter.notifyDataSetChanged();
                    updateActionButtons(false);
                    break;
                case R.id.fb_select_all:
                    if (!editMode) {
                        return;
                    }
                    adapter.setSelectAll(true);
                    adapter.notifyDataSetChanged();
                    updateActionButtons(true);
                    break;
                case R.id.btn_delete:
                    if (!editMode) {
                        return;
                    }
                    // An empty selection only shows a toast. One item is deleted by its id,
                    // several through deleteRepairUsers with the list. The adapter list changes
                    // only when showDeleteResult reports success.
                    List<RepairUserInfo> selectedItems = adapter.getSelectedItems2();
                    if (selectedItems.size() == 0) {
                        ToastHelper.showShortResource(getActivity(), R.string.diag_select_item_first);
                        return;
                    }
                    if (selectedItems.size() == 1) {
                        presenter.deleteRepairUser(selectedItems.get(0).getId());
                    } else {
                        presenter.deleteRepairUsers(selectedItems);
                    }
                    break;
            }
        }
    };

    /**
     * The back label changes before the adapter check, so backButton must already be found. When
     * the adapter exists, all selections are cleared and the same items are set again so the rows
     * redraw. Multi-select is then matched to the new mode, and the buttons are refreshed with
     * nothing selected.
     */
    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (editMode) {
            backButton.setText(FXApplication.getContext().getString(R.string.cancel));
        } else {
            backButton.setText(FXApplication.getContext().getString(R.string.vci_upgrade_back));
        }
        if (null == adapter) {
            return;
        }
        adapter.setSelectAll(false);
        final List items2 = adapter.getItems2();
        adapter.replaceItems(items2);
        adapter.setMultiSelect(this.editMode);
        updateActionButtons(false);
    }

    /**
     * Reads adapter.isMultiSelect(), so the adapter must exist before this is called. Delete needs
     * at least one selected item and edit exactly one. For example, two selected rows enable
     * delete but not edit.
     */
    public final void updateActionButtons(boolean allSelected) {
        this.allSelected = allSelected;
        if (!adapter.isMultiSelect()) {
            deleteButton.setVisibility(View.GONE);
            selectNoneButton.setVisibility(View.GONE);
            selectAllButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            addUserButton.setVisibility(View.VISIBLE);
        } else {
            if (this.allSelected) {
                selectNoneButton.setVisibility(View.VISIBLE);
                selectAllButton.setVisibility(View.GONE);
            } else {
                selectNoneButton.setVisibility(View.GONE);
                selectAllButton.setVisibility(View.VISIBLE);
            }
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setEnabled(!adapter.getSelectedItems2().isEmpty());
            editButton.setVisibility(View.VISIBLE);
            editButton.setEnabled(adapter.getSelectedItems2().size() == 1);
            addUserButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a history diagnosis is being started, Back is swallowed so the user cannot leave
        // mid-launch. backEnabled is restored by state 0, by error code 5 when no diagnosis is
        // running, by the other-software warning, or by a missing history.
        if (!backEnabled) {
            return true;
        }
        // Edit mode is checked before the base class sees the key, so the first Back only leaves
        // edit mode.
        if (editMode) {
            setEditMode(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The diagnosis state listener is added only outside select mode; onPause removes it under
        // the same condition.
        if (!selectMode) {
            VehicleDiagManager.getInstance().addStateListener(diagStateListener);
        }
        showErrorPageWithTitle("", "");
        showError(context.getString(R.string.maintenance_customer_info));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!selectMode) {
            VehicleDiagManager.getInstance().removeStateListener(diagStateListener);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments, selectMode stays false and selectedUserId keeps the field default of
        // 0, not -1.
        if (getBundle() != null) {
            selectMode = getBundle().getBoolean("select", false);
            selectedUserId = getBundle().getLong("id", -1L);
        }
        addUserButton = view.findViewById(R.id.btn_add_user);
        addUserButton.setOnClickListener(clickListener);
        deleteButton = view.findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(clickListener);
        editButton = view.findViewById(R.id.btn_edit);
        editButton.setOnClickListener(clickListener);
        backButton = view.findViewById(R.id.btn_back);
        backButton.setOnClickListener(clickListener);
        selectAllButton = view.findViewById(R.id.fb_select_all);
        selectAllButton.setOnClickListener(clickListener);
        selectNoneButton = view.findViewById(R.id.fb_select_none);
        selectNoneButton.setOnClickListener(clickListener);
        emptyText = view.findViewById(R.id.tx_no_user_commit);
        // The view is attached before any load is requested, so every presenter result reaches
        // this fragment.
        presenter = new RepairUserListPresenter(getActivity());
        presenter.attachView(this);
        GridRecyclerView rv = view.findViewById(R.id.rv);
        adapter = new UserInfoMainAdapter(rv, selectMode);
        rv.setAdapter(adapter);
        // Runs after the adapter is created, because it reads the adapter's multi-select state.
        updateActionButtons(allSelected);
        adapter.setListener(new UserInfoMainAdapter.OnUserActionListener() {

            @Override
            public void onItemClicked(int position) {
                if (editMode) {
                    //编辑模式，将要进入编辑界面不再允许
                    return;
                }
                // In select mode a tap follows the same rules as the long press: a new entry opens
                // the edit screen, a set selectedUserId binds the user, and anything else opens
                // the user.
                if (selectMode) {
                    Bundle b = new Bundle();
                    RepairUserInfo item = adapter.getItems2().get(position);
                    if (-1 == item.getId()) {
                        b.putParcelable("item", item);
                        pushFragmentWithArgs(RepairUserEditFragment.class, true, b);
                        return;
                    }
                    if (selectMode && -1 != selectedUserId && presenter != null) {
                        //否则直接执行绑定操作
                        presenter.bindHistory(selectedUserId, item.getId());
                        return;
                    }
                    //否则直接查看
                    b.putParcelable("item", item);
                    pushFragmentWithArgs(RepairUserEditFragment.class, true, b);
                } else {
                    // Outside select mode the tap ends by opening the edit screen with the tapped
                    // item. The null checks keep a null item or id away from bindHistory.
                    Bundle b = new Bundle();
                    RepairUserInfo item = adapter.getItems2().get(position);
                    if (item != null && -1 == item.getId()) {
                        b.putParcelable("item", item);
                        pushFragmentWithArgs(RepairUserEditFragment.class, true, b);
                        return;
                    }
                    if (selectMode && -1 != selectedUserId && presenter != null) {
                        //否则直接执行绑定操作
                        if (null != item && null != item.getId()) {
                            presenter.bindHistory(selectedUserId, item.getId());
                        }
                        return;
                    }
                    //否则直接查看
                    b.putParcelable("item", item);
                    pushFragmentWithArgs(RepairUserEditFragment.class, true, b);
                }

            }

            @Override
            public void onSelectionChanged(List<RepairUserInfo> changedItems) {
                // Button state is recomputed from the selection the adapter reports. When the
                // selected count equals the item count, select-none shows; for example, 3 of 3
                // selected shows select-none. Otherwise select-all shows only in edit mode; for
                // example, 2 of 3 selected shows select-all. An empty list with nothing selected
                // counts as all selected.
                deleteButton.setEnabled(!changedItems.isEmpty());
                editButton.setEnabled(changedItems.size() == 1);
                if (adapter.getItems2().size() == changedItems.size()) {
                    selectNoneButton.setVisibility(View.VISIBLE);
                    selectAllButton.setVisibility(View.GONE);
                } else {
                    selectNoneButton.setVisibility(View.GONE);
                    if (editMode) {
                        selectAllButton.setVisibility(View.VISIBLE);
                    } else {
                        selectAllButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onHistoryClicked(int position) {
                if (editMode) {
                    //编辑模式，将要进入编辑界面不再允许
                    return;
                }
                // Requests the histories of the tapped user, passing the user's id.
                presenter.loadHistoryList(adapter.getItems2().get(position).getId());
            }

            @Override
            public void onDiagClicked(int position) {
                if (editMode) {
                    //编辑模式，将要进入编辑界面不再允许
                    return;
                }
                RepairUserInfo repairUserInfo = adapter.getItems2().get(position);
                // Back stays blocked from here until one of the paths listed at onKeyDown sets
                // backEnabled again.
                backEnabled = false;
                presenter.loadVehicleHistory(repairUserInfo.getId());
            }
        });
        adapter.setOnItemLongClickListener(selectionListener);
        presenter.loadAllRepairUsers();
    }

    @Override
    public void showRepairUsers(List<RepairUserInfo> repairUsers) {
        // The whole list is replaced, and the empty text shows only when the result is empty.
        adapter.replaceItems(repairUsers);
        emptyText.setVisibility(repairUsers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRepairUserUpdated(boolean update) {
        // On success the screen is popped; on failure it stays, and only the failure toast is
        // shown.
        ToastHelper.showShortResource(context, update ? R.string.save_success : R.string.save_failed);
        if (update) {
            popBackStackIfPossible();
        }
    }

    @Override
    public void showDeleteResult(boolean success) {
        if (success) {
            // Removal uses equals against the current selection, so it must run before
            // clearSelection. If nothing remains, edit mode ends and the empty text shows.
            // Otherwise setEditMode(true) redraws the rows and resets the buttons with nothing
            // selected. On failure the list and the selection stay unchanged.
            adapter.getItems2().removeAll(adapter.getSelectedItems2());
            adapter.clearSelection();
            if (adapter.getItems2().isEmpty()) {
                setEditMode(false);
                emptyText.setVisibility(View.VISIBLE);
            } else {
                setEditMode(true);
            }
        }
        ToastHelper.showShortResource(context, success ? R.string.delete_success : R.string.delete_failed);
    }

    @Override
    public void showVehicleHistories(List<VehicleHistory> vehicleHistories) {
        // The dialog has no confirm or cancel button. Picking a history is the only action, and it
        // goes through confirmHistory.
        VehicleHistoryDialog dialog = new VehicleHistoryDialog().setHistories(vehicleHistories);
        dialog.setOnHistorySelectedListener(vehicleHistory -> confirmHistory(dialog, vehicleHistory));
        dialog.setConfirmButtonVisibility(View.GONE);
        dialog.setCancelButtonVisibility(View.GONE);
        dialog.showSafely(getChildFragmentManager());
    }

    private void confirmHistory(VehicleHistoryDialog dialog, VehicleHistory vehicleHistory) {
        // The diagnosis start is attempted first and the dialog is dismissed afterwards. The
        // dialog closes even when startHistoryDiag returns early.
        startHistoryDiag(vehicleHistory);
        dialog.dismiss();
    }

    @Override
    public void showVehicleHistory(VehicleHistory vehicleHistory) {
        //跳转到诊断界面
        if (-1 == vehicleHistory.getId()) {
            backEnabled = true;
        } else {
            // Any stored history id goes straight to the diagnosis start.
            startHistoryDiag(vehicleHistory);
        }
    }

    /**
     * Synchronized on the fragment, so concurrent calls check and replace diagSession one at a
     * time. After the two guards it shows a loading dialog that cannot be cancelled. It then
     * builds a new starter tagged with the shop-history launch source, attaches the state and
     * error listeners, and starts it with the history and the stored channel id.
     */
    public final synchronized void startHistoryDiag(VehicleHistory vehicleHistory) {
        if (diagSession != null && diagSession.isRunning()) {
            return;
        }
        // If other software is already running, a warning is shown and nothing starts. Note that
        // backEnabled is reset on this path but not on the one above.
        if (DialogHelper.warnIfSoftwareRunning(context, getChildFragmentManager())) {
            backEnabled = true;
            return;
        }
        showLoading2(new LoadingDialog.Builder(R.string.loading_info).setCancelable2(false));
        diagSession = new DiagnoseStarter(context, LaunchSource.SHOP_HISTORY.getValue());
        // A connection closes or reopens the loading dialog. A successful finish replaces it with
        // the connecting-VCI message, and a failed finish closes it.
        diagSession.setDiagListener(new DiagnoseStarter.DiagStateListener() {
            @Override
            public void onConnectState(boolean connected) {
                if (connected) {
                    showLoading2(new LoadingDialog.Builder(R.string.loading_info).setCancelable2(false));
                } else {
                    dismissLoading();
                }
            }

            @Override
            public void onFinished(boolean success) {
                if (success) {
                    showLoading2(new LoadingDialog.Builder(R.string.connecting_vci).setCancelable2(false));
                } else {
                    dismissLoading();
                }
            }
        });
        diagSession.setErrorListener((errorCode, errorMsg) -> {
            // Only error 5 is handled here. Loading closes and Back is re-enabled only when
            // VehicleDiagManager reports no active diagnosis. Returning true marks the error
            // handled; every other code returns false.
            if (errorCode == 5) {
                if (!VehicleDiagManager.getInstance().isDiagStateActive()) {
                    dismissLoading();
                    backEnabled = true;
                }
                return true;
            }
            return false;
        });
        String channelId = KvStore.getChannelId(context);
        diagSession.startFromHistory(vehicleHistory, channelId);
    }
}
