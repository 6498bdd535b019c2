/*
 * Drives the actuation test screen: incoming diag data is drawn on a ProgressBitView, and each
 * reply cycle either sends a queued button reply or sends the view's current selection and cursor
 * as an update. Button and back presses build a reply into mLastReplyData, and replyPending sends
 * and clears it, so each queued reply goes out once. When the view has no selection yet, a
 * main-looper message reruns the reply cycle after 200 ms with the current diagData. mCanGoBack,
 * refreshed on each visible UI update, decides whether back builds a reply.
 */
package com.raldarex.diag.presenters;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.raldarex.diag.datas.ActTestDiagData;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.replays.ActTestReplyData;
import com.raldarex.diag.datas.replays.ButtonReplyData;

import mvp.DiagPresenter;
import base.BaseDiagPresenter;
import app.ui.callbacks.ProgressBitCallback;
import app.ui.callbacks.ProgressBitView;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the actuation test screen. Replies built from button presses are queued in
 * mLastReplyData and flushed on the next reply cycle, or at once while paused is set.
 */
public class ActTestPresenter extends BaseDiagPresenter implements ProgressBitCallback {

    public static final String LOG_TAG = "a";
    /**
     * A newer button or back press overwrites a reply that has not been sent yet; null means
     * nothing is queued.
     */
    public ButtonReplyData mLastReplyData = null;
    public boolean mCanGoBack = true;
    /**
     * Selection and cursor are read from the view on each reply cycle; a cursor of -1 falls back
     * to the cursor in the UI data.
     */
    public List<Long> mItemIds;
    public long mCursor;

    /**
     * Runs on the main thread; message 0 is the delayed retry posted by handleReplyData, and any
     * other message code is ignored.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                handleReplyData((ActTestDiagData) diagData);
            }
        }
    };

    /**
     * Collects ids from position start through position count and stops early at the end of the
     * list, so start 1, count 3 on a five-item list gives the ids at positions 1, 2 and 3; a null
     * list gives null.
     */
    public static List<Long> collectItemIds(List<ActTestDiagData.ItemInfo> itemInfoList,
                                            int start, int count) {
        if (itemInfoList != null) {
            List<Long> list = new ArrayList<>();
            for (int i = start; i <= count; i++) {
                if (i < itemInfoList.size()) {
                    list.add(itemInfoList.get(i).getId());
                } else {
                    break;
                }
            }
            return list;
        }
        return null;
    }

    @Override
    public void copyFrom(DiagPresenter basePresenter) {
        super.copyFrom(basePresenter);
        // Only another ActTestPresenter carries these fields; for any other presenter just the
        // base state is copied.
        if (ActTestPresenter.class.isInstance(basePresenter)) {
            ActTestPresenter presenter = (ActTestPresenter) basePresenter;
            this.mCanGoBack = presenter.mCanGoBack;
            this.mViewState = presenter.getViewState();
            this.diagData = presenter.getDiagData();
            this.mSavedState = presenter.mSavedState;
            this.mLastFlag = presenter.mLastFlag;
        }
    }

    @Override
    public void updateDiagData(BaseDiagData diagData) {
        updateActTestUI((ActTestDiagData) diagData);
    }

    @Override
    public void onReplyData(BaseDiagData diagData) {
        handleReplyData((ActTestDiagData) diagData);
    }

    @Override
    public boolean hasFlag(int flag, long cursor) {
        if (this.diagData != null) {
            // -1 selects the cursor held in the current UI data.
            if (cursor == -1) {
                cursor = ((ActTestDiagData) this.diagData).getUIData().getCursor();
            }
            mLastReplyData = ButtonReplyData.buildClickButton(
                    ((ActTestDiagData) this.diagData).getUIDataType(),
                    ((ActTestDiagData) this.diagData).getUIData().getVisualId(),
                    ((ActTestDiagData) this.diagData).getUIData().getSubVisualId(), flag, cursor);
            if (paused) {
                replyPending();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean goBack() {
        // While the last visible update disallowed back, nothing is queued, yet true is returned
        // in every case.
        if (mCanGoBack && this.diagData != null) {
            mLastReplyData = ButtonReplyData.buildBack(
                    ((ActTestDiagData) this.diagData).getUIDataType(),
                    ((ActTestDiagData) this.diagData).getUIVisualId());
            if (paused) {
                replyPending();
            }
        }
        return true;
    }

    public void handleReplyData(ActTestDiagData diagData) {
        // Order matters: paused stops the whole cycle, and a queued button reply then takes the
        // place of this cycle's update reply.
        if (paused) {
            return;
        }
        if (replyPending()) {
            return;
        }
        // With a null view, the selection and cursor from the previous cycle are reused.
        if (view != null) {
            mItemIds = ((ProgressBitView) view).getSelection();
            mCursor = ((ProgressBitView) view).getCount();
        }
        ActTestDiagData.UIData uiData = diagData.getUIData();
        if (uiData == null) {
            return;
        }
        if (mCursor == -1) {
            mCursor = uiData.getCursor();
        }
        if (mItemIds != null) {
            ActTestReplyData replyData = ActTestReplyData.replyUpdate(uiData.getVisualId(),
                    mCursor, mItemIds);
            replyData.replyToSTD();
        } else {
            // no selection from the view yet, try again shortly
            mHandler.sendEmptyMessageDelayed(0, 200);
        }
    }

    public void updateActTestUI(ActTestDiagData diagData) {
        if (diagData == null) {
            return;
        }
        // Nothing is drawn, and mCanGoBack keeps its value, while the view is null or hidden.
        if (view != null && ((ProgressBitView) view).isVisible()) {
            ActTestDiagData.UIData uiData = diagData.getUIData();
            if (uiData == null) {
                Log.e(LOG_TAG, "updateDiagData: uiData is Null");
                return;
            }
            ((ProgressBitView) view).showTitle(uiData.getVisualId(), uiData.getTitle());
            ((ProgressBitView) view).showLoading(uiData.getColumnWidthRatioList());
            // The first-row lock from the data reaches the view as its first-item-selected flag.
            boolean firstItemSelected = uiData.isFirstRowLock();
            ((ProgressBitView) view).showRecords(uiData.getItemInfoList(),
                    uiData.isClearItems(), firstItemSelected, uiData.getCursor());
            ((ProgressBitView) view).showResult(uiData.getButtonInfoList());
            mCanGoBack = uiData.isCanGoBack();
        }
    }

    /**
     * Returns true only when a reply was sent, which tells handleReplyData to skip the update
     * reply for this cycle.
     */
    public final boolean replyPending() {
        if (mLastReplyData != null) {
            mLastReplyData.replyToSTD();
            mLastReplyData = null;
            return true;
        }
        return false;
    }
}
