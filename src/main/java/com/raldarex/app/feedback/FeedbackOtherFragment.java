/*
 * Lists one type of user complaint in a RecyclerView, filtered by a time range and a keyword, and
 * lets the user pick items for deletion. newInstance builds the fragment together with a
 * ComplaintListPresenter for the given type, and onCreate builds one from the saved type when no
 * presenter is attached. Each load goes through mPresenter.renameItem with the current range and
 * keyword, and results come back through showItems into the adapter. Select mode ties together the
 * adapter's selected-id set, the bottom action bar and the list padding. setSelectMode keeps these
 * three in step, and it needs the fields set in onViewCreated to exist first.
 */
package com.raldarex.app.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.feedback.ui.ComplaintAdapter;
import com.raldarex.app.feedback.contract.ComplaintListPresenter;
import com.raldarex.app.feedback.contract.ListPresenter;
import com.raldarex.app.feedback.contract.ListView2;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.ListUtils;
import com.raldarex.db.bean.UserComplaint;
import com.raldarex.foxscan.phone.R;

import app.dialog.MessageDialog;
import app.navigation.FragmentNavigator;
import ui.ToastHelper;

import java.util.HashSet;
import java.util.List;

@ContentLayout(resId = R.layout.fragment_feedback_other_layout)
@SuppressLint("NonConstantResourceId")
public class FeedbackOtherFragment extends BaseFragment implements ListView2 , View.OnClickListener{
    // 0 = week, 1 = month, 2 = half year, 3 = all time
    public int mTimeRange = 3;
    /**
     * Search text for this page, null when the search box is empty; it goes with mTimeRange into
     * every reload.
     */
    public String mKeyword;
    /**
     * Read by the item click handler to choose between toggling a selection and calling
     * removeById.
     */
    public boolean selectMode;
    public ComplaintAdapter mAdapter;
    public ListPresenter mPresenter;
    public RecyclerView recyclerView;
    public LinearLayout bottomLl;

    /**
     * Stores type in the arguments so that onCreate can build the same kind of presenter after the
     * system recreates the fragment; only the presenter made here also gets the navigator.
     */
    public static FeedbackOtherFragment newInstance(Context context, int type,@Nullable FragmentNavigator navigator) {
        FeedbackOtherFragment fragment = new FeedbackOtherFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        ComplaintListPresenter presenter = new ComplaintListPresenter(context, type);
        presenter.attachView(fragment);
        presenter.setNavigator(navigator);
        return fragment;
    }

    public void exitSelectMode() {
        setSelectMode(false);
    }

    /**
     * Stores the new range and reloads through the presenter with the current keyword, so
     * mPresenter must already be set.
     */
    public void setTimeRange(int timeRange) {
        this.mTimeRange = timeRange;
        mPresenter.renameItem(mTimeRange, mKeyword);
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Entering select mode turns off clipToPadding and raises the bottom padding from dp_10 to
     * dp_60, so the list can scroll its last row above the bar in bottomLl; leaving puts dp_10
     * back on all four sides and hides the bar.
     */
    public final void setSelectMode(boolean mode) {
        selectMode = mode;
        mAdapter.setSelectMode(selectMode);

        recyclerView.setClipToPadding(!selectMode);
        int padding = (int) getResources().getDimension(R.dimen.dp_10);
        int bottom = selectMode ? (int) getResources().getDimension(R.dimen.dp_60) : padding;
        recyclerView.setPadding(padding, padding, padding, bottom);
        bottomLl.setVisibility(selectMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        // Shows the delete success text when loading is true and the failure text otherwise, then
        // reloads with the current range and keyword.
        ToastHelper.showShortResource(context, loading ? R.string.delete_success : R.string.delete_failed);
        mPresenter.renameItem(mTimeRange, mKeyword);
    }

    @Override
    public void showItems(List list) {
        // The adapter gets the list before the size check, so an emptied list is shown as select
        // mode is dropped; a null list skips the check and keeps the current mode.
        mAdapter.setComplaints(list);

        // 如果当前列表只有 1 项列表或者没有列表项,则不处于选择项
        if (list != null && list.size() <= 1) {
            setSelectMode(false);
        }
    }

    @Override
    public void attachPresenter(ListPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Before the view exists mAdapter is null, so the keyword is only stored and onViewCreated
     * uses it in its first load; after that, the adapter contents are replaced right away by what
     * presenter.queryFiles returns for the keyword.
     */
    public void setKeyword(String keyword) {
        mKeyword = keyword;
        if (mAdapter != null) {
            mAdapter.setComplaints(mPresenter.queryFiles(keyword));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb_select_all:
                if (null != mAdapter && !ListUtils.isEmpty(mAdapter.getComplaints())) {
                    // Rebuilds the selection from scratch: it clears the adapter's set and then
                    // adds every id except -1, so ids 5, -1 and 8 give {5, 8}.
                    HashSet<Long> ids = mAdapter.getSelectedIds();
                    ids.clear();
                    for (UserComplaint complaint : mAdapter.getComplaints()) {
                        final long cid = -1L;
                        if (cid != complaint.getId()) {
                            ids.add(complaint.getId());
                        }
                    }

                    // A full redraw, since every row's checked state may have changed.
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.fb_select_none:
                if (null != mAdapter) {
                    mAdapter.getSelectedIds().clear();
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.fb_delete:
                // With nothing selected only a toast appears; otherwise deletion waits for the
                // dialog's positive button.
                if (null != mAdapter && !mAdapter.getSelectedIds().isEmpty()) {
                    MessageDialog messageDialog = new MessageDialog();
                    messageDialog.setTitleResId(R.string.delete);
                    messageDialog.setCancelable(false);
                    messageDialog.setMessage(getString(R.string.data_manager_message_deletion));
                    messageDialog.setPositiveListener(buttonId -> {
                        if (null != mPresenter) {
                            // The selected ids are read when the button is pressed, not when the
                            // dialog was opened.
                            mPresenter.deleteItems(mAdapter.getSelectedIds());
                        }
                        return true;
                    });
                    messageDialog.showSafely(getChildFragmentManager());
                } else {
                    ToastHelper.showShortResource(getActivity(), R.string.diag_select_item_first);
                }
                break;
            case R.id.fb_cancel:
                exitSelectMode();
                break;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made again by the system (rotation, process restore) without newInstance: the presenter
        // of the type kept in the arguments.
        if (mPresenter == null) {
            new ComplaintListPresenter(getActivity(), requireArguments().getInt("type")).attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment that never got a presenter attached.
        if(mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the flag so that a view built later starts outside select mode; setSelectMode
        // still reaches the old recyclerView and bottomLl fields at this point.
        if (selectMode) {
            setSelectMode(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rv);
        bottomLl = view.findViewById(R.id.ll_common_bottom);
        view.findViewById(R.id.fb_select_all).setOnClickListener(this);
        view.findViewById(R.id.fb_select_none).setOnClickListener(this);
        view.findViewById(R.id.fb_delete).setOnClickListener(this);
        view.findViewById(R.id.fb_cancel).setOnClickListener(this);

        // mPresenter must be attached by now, through newInstance or onCreate, because the adapter
        // takes its getCount value.
        mAdapter = new ComplaintAdapter(context, mPresenter.getCount());
        mAdapter.setListener(new ComplaintAdapter.OnComplaintClickListener() {
            @Override
            public void onItemLongClick() {
                // A long press on any row enters select mode.
                setSelectMode(true);
            }

            @Override
            public void onItemClick(int pos) {
                UserComplaint complaint = mAdapter.getComplaints().get(pos);
                if (selectMode) {

                    // Rows with id -1 can't be toggled, which matches the select-all loop that
                    // skips them.
                    final long cid = -1L;
                    if (cid == complaint.getId()) {
                        return;
                    }

                    // Toggles the row's id in the adapter's selected set and redraws only that
                    // row.
                    HashSet<Long> ids = mAdapter.getSelectedIds();
                    if (ids.contains(complaint.getId())) {
                        ids.remove(complaint.getId());
                    } else {
                        ids.add(complaint.getId());
                    }
                    mAdapter.notifyItemChanged(pos);

                } else {
                    // Outside select mode, a tap passes the row's id to the presenter's
                    // removeById.
                    mPresenter.removeById(complaint.getId());
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        // First load, using whatever range and keyword were set before the view existed.
        mPresenter.renameItem(mTimeRange, mKeyword);
    }
}
