/*
 * Runs the automatic system scan screen. Each update merges the incoming items into mItemInfoList
 * by id, derives pausability and the scanning flag from the status code, and draws progress, steps
 * and buttons on a DiagProgressView. User actions (erase, enter system, pause or continue, back)
 * build a reply into mLastReplyData. That reply is sent at once when the presenter is paused or
 * the scan can't be paused, and otherwise on the next reply cycle. mClearCount counts pause or
 * continue requests so that the progress can be hidden when status 4 arrives.
 */
package com.raldarex.diag.presenters;

import android.util.Log;

import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.diag.datas.AutoScanDiagData;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseReplyData;
import com.raldarex.diag.datas.replays.AutoScanReplyData;
import com.raldarex.diag.datas.replays.ButtonReplyData;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import mvp.DiagPresenter;
import app.log.Logger;
import base.BaseDiagPresenter;
import app.ui.callbacks.DiagProgressView;
import app.ui.callbacks.ScanProgressView;

public class AutoScanPresenter extends BaseDiagPresenter implements ScanProgressView {

    public static final String LOG_TAG = "c";
    /**
     * Queued reply; a later action overwrites one not yet sent.
     */
    public BaseReplyData mLastReplyData = null;
    /**
     * False for status codes 0, 1 and 4 and true for any other code; updateStatus sets it.
     */
    public boolean mPausable = true;
    public Integer mScanStatus = -1;
    public List<AutoScanDiagData.ItemInfo> mItemInfoList;
    public List<AutoScanDiagData.ItemInfo> mPendingItems;
    /**
     * Set true once status 1 is seen; nothing in this class sets it back to false.
     */
    public boolean mScanning = false;
    /**
     * Counts clearProgress calls that found data since the progress was last hidden.
     */
    public final AtomicInteger mClearCount = new AtomicInteger(0);
    @Override
    public boolean isScanning() {
        if (mItemInfoList != null) {
            // Searching from the end, returns true as soon as any item has a non-empty DTC list; a
            // null list, or one with no such item, gives false.
            for (int index = mItemInfoList.size() - 1; index >= 0; --index) {
                AutoScanDiagData.ItemInfo itemInfo = mItemInfoList.get(index);
                if (itemInfo != null && itemInfo.getDTCItemInfoList() != null &&
                    itemInfo.getDTCItemInfoList().size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getProgress() {
        // A null status reads as -1.
        return mScanStatus == null ? -1 : mScanStatus;
    }

    @Override
    public void setStartTime(long id) {
        if (this.diagData != null) {
            mLastReplyData = AutoScanReplyData.replyEraseDTC(
                    ((AutoScanDiagData) this.diagData).getUIVisualId(), id);
            replayIfNeeded();
        }
    }

    @Override
    public void setEndTime(long id) {
        AutoScanDiagData diagData = (AutoScanDiagData) this.diagData;
        if (diagData != null) {
            mLastReplyData = AutoScanReplyData.entrySystem(diagData.getUIVisualId(), id);
            replayIfNeeded();
        }
    }

    @Override
    public List<AutoScanDiagData.ItemInfo> getErrors() {
        return mItemInfoList;
    }

    @Override
    public void copyFrom(DiagPresenter basePresenter) {
        // Fields are assigned rather than copied, so both presenters refer to the same item lists
        // and the same queued reply object.
        if (AutoScanPresenter.class.isInstance(basePresenter)) {
            AutoScanPresenter presenter = (AutoScanPresenter) basePresenter;
            this.mScanning = presenter.mScanning;
            this.mClearCount.set(presenter.mClearCount.get());
            this.mLastReplyData = presenter.mLastReplyData;
            this.mPausable = presenter.mPausable;
            this.mScanStatus = presenter.mScanStatus;
            this.mItemInfoList = presenter.mItemInfoList;
            this.mPendingItems = presenter.mPendingItems;
        }
    }

    @Override
    public void updateDiagData(BaseDiagData diagData) {
        updateScanUI((AutoScanDiagData) diagData);
    }

    @Override
    public synchronized void clearProgress() {
        if (this.diagData != null) {
            // Counted in both branches, so the next status-4 update knows that a pause or continue
            // was requested.
            mClearCount.incrementAndGet();
            // A pausable scan queues a pause reply; a scan that can't be paused sends a continue
            // reply at once and bypasses the queue.
            if (mPausable) {
                mLastReplyData = AutoScanReplyData.replyPause(
                        ((AutoScanDiagData) this.diagData).getUIVisualId());
                replayIfNeeded();
            } else {
                BaseReplyData data = AutoScanReplyData.replyContinue(
                        ((AutoScanDiagData) this.diagData).getUIVisualId());
                data.replyToSTD();
            }
        }
    }

    @Override
    public void onReplyData(BaseDiagData diagData) {
        handleReply((AutoScanDiagData) diagData);
    }

    @Override
    public boolean goBack() {
        if (this.diagData != null) {
            mLastReplyData = ButtonReplyData.buildBack(
                    ((AutoScanDiagData) this.diagData).getUIDataType(),
                    ((AutoScanDiagData) this.diagData).getUIVisualId(),
                    ((AutoScanDiagData) this.diagData).getUIData().getSubVisualId());
            replayIfNeeded();
        }
        return true;
    }

    public final void replayIfNeeded() {
        // When the presenter is not paused and the scan is pausable, the reply waits for
        // handleReply to send it.
        if (paused || !mPausable) {
            replayLastReply();
        }
    }

    public synchronized void handleReply(AutoScanDiagData diagData) {
        if (paused) {
            return;
        }

        // A queued reply uses up this cycle; only when none is queued does a pausable scan fall
        // back to replayLast.
        if (replayLastReply()) {
            return;
        }

        if (mPausable) {
            replayLast();
        }
    }

    public final synchronized boolean replayLastReply() {
        if (mLastReplyData != null) {
            mLastReplyData.replyToSTD();
            mLastReplyData = null;
            return true;
        }
        return false;
    }

    public final void updateStatus(AutoScanDiagData diagData) {
        if (diagData != null && diagData.getUIData() != null) {
            // For example, status 1 gives mPausable false and mScanning true, while status 2 gives
            // mPausable true and leaves mScanning as it was; a null status leaves both flags
            // unchanged.
            mScanStatus = diagData.getUIData().getStatus();
            if (mScanStatus != null) {
                if (mScanStatus == 0 || mScanStatus == 1 || mScanStatus == 4) {
                    mPausable = false;
                } else {
                    mPausable = true;
                }
                if (mScanStatus == 1) {
                    mScanning = true;
                }
            }
        }
    }

    @Override
    public void release() {
        super.release();
    }

    public void updateScanUI(AutoScanDiagData diagData) {
        // Status is read before the null checks because updateStatus ignores null data itself.
        updateStatus(diagData);
        if (diagData == null) {
            return;
        }
        AutoScanDiagData.UIData uiData = diagData.getUIData();
        if (uiData == null) {
            Logger.error(LOG_TAG, "updateDiagData: uiData is Null");
            return;
        }

        List<AutoScanDiagData.ItemInfo> itemInfoList = uiData.getItemInfoList();
        // Items are matched by id, and a null item matches nothing.
        mItemInfoList = CollectionUtils.mergeReplacing(mItemInfoList, itemInfoList,
                new CollectionUtils.ItemMatcher() {
                    @Override
                    public boolean matches(Object item1, Object item2) {
                        return sameItem(((AutoScanDiagData.ItemInfo) item1),
                                (AutoScanDiagData.ItemInfo) item2);
                    }

                    public boolean sameItem(AutoScanDiagData.ItemInfo item1,
                                            AutoScanDiagData.ItemInfo item2) {
                        if (item1 != null && item2 != null) {
                            return item1.getId() == item2.getId();
                        }
                        return false;
                    }
                });

        // Ensures a non-null status for the view calls and for the status-4 check below.
        if (mScanStatus == null) {
            Log.e(LOG_TAG, "onUpdateUIData: " + mScanStatus);
            mScanStatus = -1;
        }

        // Drawing is skipped when the view is not visible, but the merge and status above still
        // apply; the steps view gets only this update's items, while the merged list backs
        // getErrors and isScanning.
        if (isViewVisible()) {
            ((DiagProgressView)view).showTitle(uiData.getVisualId(), uiData.getTitle());
            ((DiagProgressView)view).showProgressText(uiData.getLabel(),
                    uiData.getCurrentIndex(), uiData.getTotalCount());
            ((DiagProgressView)view).showSteps(uiData.getColumnWidthRatioList());
            ((DiagProgressView)view).showStepsAt(itemInfoList, uiData.getCursor());
            ((DiagProgressView)view).setStep(mScanStatus, mScanning);
            ((DiagProgressView)view).setButtons(mPausable, mScanning);
            // Status 4 after at least one pause or continue request hides the progress and resets
            // the count, so later status-4 updates leave the progress alone until another request
            // comes.
            if (mScanStatus == 4 && mClearCount.get() > 0) {
                ((DiagProgressView)view).hideProgress();
                mClearCount.set(0);
            }
        }
    }
}
