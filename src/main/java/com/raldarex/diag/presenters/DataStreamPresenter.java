/*
 * Drives a live data-stream screen. Each frame goes to updateDiagData, which redraws the view.
 * Each reply round goes to onReplyData, which answers the diagnostic side with the item ids to
 * keep streaming. The first accepted frame is pinned in currentData, and its item ids are pinned
 * in itemList. A reply from queueReply waits in pendingReply and is sent in place of the next
 * update reply, or at once when paused is set or firstLoad is false. recordRealValue and
 * updateDiagData share dataLatch and cachedItems, so a save waits on an io worker until a full
 * frame arrives and then shows it on the main thread.
 */
package com.raldarex.diag.presenters;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import base.BaseDiagPresenter;
import app.ui.callbacks.DiagExportView;
import app.ui.callbacks.DiagSessionView;
import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.diag.datas.DataStreamBean;
import com.raldarex.diag.datas.DataStreamDiagData;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseReplyData;
import com.raldarex.diag.datas.replays.ButtonReplyData;
import com.raldarex.diag.datas.replays.DataStreamReplyData;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import mvp.DiagPresenter;
import app.replay.ReplayFile;
import app.task.RxDisposables;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class DataStreamPresenter extends BaseDiagPresenter implements DiagSessionView {
    public Thread pathThread;
    /**
     * Runs on the main looper. What 0 retries onReplyData with the stored diagData; it is posted
     * 200 ms later when the view had no export list yet. What 1 clears pathThread and shows the
     * file named by the "Path" bundle entry, or null when that entry is empty.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    onReplyData((DataStreamDiagData) diagData);
                    break;
                case 1:
                    pathThread = null;
                    Bundle data = msg.getData();
                    String fileName = data.getString("Path");
                    File file = null;
                    if (!TextUtils.isEmpty(fileName)) {
                        file = new File(fileName);
                    }
                    ((DiagExportView) view).showFile(file);
                    break;
            }
        }
    };
    /**
     * While true, update replies ask for the pinned itemList, and each frame of matching size is
     * queued with a progress update; onStart ends it and disposes fetchDisposable.
     */
    public boolean recording = false;
    public long startMillis;
    public long elapsedMillis;

    public ReplayFile replySink;

    @Override
    public void onStart() {
        if (recording) {
            RxDisposables.disposeQuietly(fetchDisposable);
            recording = false;
        }
    }

    @Override
    public void showSessions(List sessions) {
        itemList = sessions;
    }

    @Override
    public void setVisible(boolean visible) {
        // frozen follows this flag; while it is true, onReplyData asks for every pinned id rather
        // than the ids the view currently shows.
        frozen = visible;
    }

    public Disposable fetchDisposable;

    @Override
    public void restoreFrom(DiagPresenter presenter) {
        // Only another DataStreamPresenter can hand over its frame, and acceptDiagData ignores it
        // if a frame is already pinned here.
        if (DataStreamPresenter.class.isInstance(presenter)) {
            DataStreamDiagData diagData = (DataStreamDiagData) ((DataStreamPresenter) presenter).getDiagData();
            acceptDiagData(diagData);
        }
    }

    public ButtonReplyData pendingReply = null;
    public boolean firstLoad = true;
    public List lastItems;
    public List itemList;
    public boolean refreshed = false;
    /**
     * Capacity 50: put in enqueueIfSameShape blocks the calling thread while 50 frames are
     * waiting.
     */
    public LinkedBlockingQueue replyQueue = new LinkedBlockingQueue<>(50);
    public AtomicInteger updateCounter = new AtomicInteger(0);
    public String uiType = "";
    public BaseDiagData currentData;
    /**
     * Stays -1 until the first VWDS frame; a change of channel id drops currentData, so the next
     * accepted frame is pinned afresh, and resets the view.
     */
    public int channelId = -1;
    /**
     * -1 means unset; onReplyData then takes the cursor from the pinned frame, and removeSession
     * overwrites it with a nav id.
     */
    public long cursor = -1;

    @Override
    public List getSessions() {
        return itemList;
    }

    @Override
    public void onDiagData(BaseDiagData diagData) {
        updateDiagData((DataStreamDiagData) diagData);
    }

    @Override
    public void onResume() {
        if (diagData != null) {
            // Asks for the previous channel; like every queued reply, it waits in pendingReply
            // unless it can be sent at once.
            queueReply(DataStreamReplyData.prevChannel(diagData));
        }
    }

    @Override
    public void onDataReply(BaseDiagData diagData) {
        onReplyData((DataStreamDiagData) diagData);
    }

    @Override
    public void onStop() {
        if (diagData != null) {
            queueReply(DataStreamReplyData.nextChannel(diagData));
        }
    }

    @Override
    public boolean acceptData(BaseDiagData diagData) {
        return acceptDiagData((DataStreamDiagData) diagData);
    }

    public boolean isVwdsChannel() {
        return "VWDS".equals(uiType);
    }

    public CountDownLatch dataLatch;
    public boolean waitingForLatch = false;
    public boolean frozen = false;
    public final List<DataStreamDiagData.ItemInfo> cachedItems = new ArrayList();
    public Disposable dataDisposable;


    /**
     * flag 为 false 且已有数据时直接显示当前列表，否则等待收集到完整的数据项后再显示
     */
    @Override
    public synchronized void recordRealValue(boolean flag) {
        // A save already waiting keeps its latch, so repeated calls are ignored until the worker
        // or updateDiagData clears the flag.
        if (waitingForLatch) {
            return;
        }
        if (!flag) {
            if (diagData != null) {
                // With flag false and a frame held, the current list is shown at once; a frame
                // without UI data shows nothing and starts no wait.
                if (((DataStreamDiagData) diagData).getUIData() != null) {
                    ((DiagExportView) view).showExportErrors(
                            ((DataStreamDiagData) diagData).getUIData().getItemInfoList());
                }
                return;
            }
        }
        // Reached when flag is true or no frame has arrived yet: a fresh one-count latch is made
        // for the worker to wait on.
        dataLatch = new CountDownLatch(1);
        // Set here rather than on the worker, so a second call before the worker runs finds the
        // wait begun and returns.
        synchronized (cachedItems) {
            cachedItems.clear();
            waitingForLatch = true;
        }
        // The io worker blocks on the latch, then emits cachedItems; observeOn moves the emission
        // to the main thread, where the view shows them.
        dataDisposable = Observable.create((ObservableOnSubscribe<List<DataStreamDiagData.ItemInfo>>) emitter -> {
            try {
                // Released by updateDiagData, or interrupted by release when the screen is left.
                dataLatch.await(); // 阻塞等待最后一个数据
            } catch (Exception e) {
                Log.e("DataStreamPresenter", "subscribe: " + e.toString());
            }

            // Reached after countDown or an interrupt; clearing the flag lets the next call start
            // a new wait, and nulling dataLatch stops updateDiagData from counting down a spent
            // latch.
            waitingForLatch = false;
            emitter.onNext(cachedItems);
            dataLatch = null;
            emitter.onComplete();
        }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<List<DataStreamDiagData.ItemInfo>>() {
                    @Override
                    public void accept(List<DataStreamDiagData.ItemInfo> strings) {
                        showItems(strings);
                    }

                    public void showItems(List<DataStreamDiagData.ItemInfo> value) {
                        ((DiagExportView) view).showExportErrors(value);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public void release() {
        // The screen is left: a save still waiting for a full frame is dropped and its worker ends.
        RxDisposables.disposeQuietly(dataDisposable);
        super.release();
    }

    @Override
    public void refresh() {
        refreshed = false;
        long currentTimeMillis = System.currentTimeMillis();

        new StringBuilder().append("refreshLastData: ").append(System.currentTimeMillis() - currentTimeMillis);
    }

    @Override
    public boolean onBack() {
        if (diagData != null) {
            queueReply(ButtonReplyData.buildBack(((DataStreamDiagData) diagData).getUIDataType(), ((DataStreamDiagData) diagData).getUIVisualId()));
        }

        return true;
    }

    public final void queueReply(ButtonReplyData reply) {
        new StringBuilder().append("waitReplayData: ").append(reply);
        pendingReply = reply;
        // Only one reply is held; a second call before release replaces the first.
        if (paused || !firstLoad) {
            releasePendingReply();
        }
    }

    /**
     * Synchronized, so threads racing here never send one held reply twice. Returns true only when
     * a reply went out, which makes onReplyData skip its update for that round.
     */
    public final synchronized boolean releasePendingReply() {
        if (pendingReply != null) {
            pendingReply.replyToSTD();
            pendingReply = null;
            return true;
        }
        return false;
    }

    @Override
    public void setSession(long navId) {
        new StringBuilder().append("showHelpInfo: ").append(navId);
        if (diagData != null) {
            queueReply(DataStreamReplyData.replyHelp(diagData, navId));
        }
    }

    @Override
    public void removeSession(long navId) {
        this.cursor = navId;
    }

    public void onReplyData(DataStreamDiagData diagData) {
        if (paused) {
            return;
        }
        if (releasePendingReply()) {
            return;
        }
        // False only when no frame was pinned and the given one is null.
        if (!acceptDiagData(diagData)) {
            return;
        }
        if (view != null) {
            lastItems = ((DiagExportView) view).getExports();
        }

        new StringBuilder().append("onReplyData: ").append(lastItems);
        // A null list means the view has none yet; the handler retries in 200 ms on the main
        // thread.
        if (lastItems == null) {
            handler.sendEmptyMessageDelayed(0, 200);
            return;
        }

        DataStreamDiagData.UIData uiData = ((DataStreamDiagData) currentData).getUIData();
        BaseReplyData replyData = null;
        if (cursor == -1) {
            cursor = uiData.getCursor();
        }
        // While a save waits, while recording, or while frozen, the reply asks for all pinned ids;
        // otherwise it asks for the ids the view currently shows.
        if (waitingForLatch) {
            replyData = DataStreamReplyData.replyUpdate(uiData.getUiType(), uiData.getVisualId(), uiData.getSubVisualId(), itemList, cursor);
        } else if (recording || frozen) {
            replyData = DataStreamReplyData.replyUpdate(uiData.getUiType(), uiData.getVisualId(), uiData.getSubVisualId(), itemList, cursor);
        } else {
            replyData = DataStreamReplyData.replyUpdate(uiData.getUiType(), uiData.getVisualId(), uiData.getSubVisualId(), lastItems, cursor);
        }
        if (replyData != null) {
            replyData.replyToSTD();
        } else {
            Log.e("DataStreamPresenter", "onReplyData-Error:reply data is null!");
        }
    }

    public void updateDiagData(DataStreamDiagData diagData) {
        // The view is only redrawn while visible; the recording step below runs either way.
        if (diagData != null && view != null && ((DiagExportView) view).isVisible()) {
            DataStreamDiagData.UIData uiData = diagData.getUIData();
            if (uiData == null) {
                Log.e("DataStreamPresenter", "updateDiagData: uiData is Null");
                return;
            }

            uiType = uiData.getUiType();
            // For VWDS frames only: a new channel id clears the pinned frame and the view before
            // the new header and list are drawn.
            if (isVwdsChannel() && channelId != uiData.getChannelId()) {
                channelId = uiData.getChannelId();
                currentData = null;
                ((DiagExportView) view).onReset();
            }
            ((DiagExportView) view).showHeader(uiData.getVisualId(), uiData.getTitle());
            //刷新列表的标题
            ((DiagExportView) view).showExports(uiData.getColumnWidthRatioList());
            List<DataStreamDiagData.ItemInfo> cachedItems = uiData.getItemInfoList();
            ((DiagExportView) view).showListRange(cachedItems, uiData.getCursor(), cursor);

            // Equal size is the completeness test. For example, with 12 pinned ids, a 12-item
            // frame releases the waiting save, while an 8-item frame does not. The frame is copied
            // under the cachedItems lock before countDown, so the woken worker reads the whole
            // list.
            if (waitingForLatch && CollectionUtils.sizeOf(cachedItems) == CollectionUtils.sizeOf(itemList)) {
                synchronized (this.cachedItems) {
                    waitingForLatch = false;
                    this.cachedItems.clear();
                    if (cachedItems != null) {
                        this.cachedItems.addAll(cachedItems);
                    }
                }
                // Read once into a local, because the worker nulls dataLatch after it wakes.
                CountDownLatch latch = dataLatch;
                if (latch != null) {
                    latch.countDown();
                }
            }

            // confirmExport is asked on each visible frame until it first returns true.
            if (!refreshed) {
                refreshed = ((DiagExportView) view).confirmExport(firstLoad);
            }
            ((DiagExportView) view).setExporting(isVwdsChannel());
        }
        if (recording) {
            if (diagData == null || diagData.getUIData() == null || !enqueueIfSameShape(diagData)) {
                return;
            }
            // Progress gets the time since startMillis and the count of queued frames, which
            // counts up from 1.
            elapsedMillis = System.currentTimeMillis() - startMillis;
            int average = updateCounter.incrementAndGet();
            ((DiagExportView) view).setProgressPercent(elapsedMillis, average);
        }
    }

    /**
     * Returns false for a null item list or a count unlike itemList, so updateDiagData then skips
     * the progress update.
     */
    public final boolean enqueueIfSameShape(DataStreamDiagData data) {
        DataStreamDiagData.UIData uiData = data.getUIData();
        List<DataStreamDiagData.ItemInfo> item = uiData.getItemInfoList();
        if (item != null && itemList.size() == item.size()) {
            try {
                replyQueue.put(data);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * The first call pins the frame, and any later call returns true unchanged. A null first frame
     * leaves currentData null, so the next call tries again. itemList gets the id of every item,
     * from index 0 to size - 1.
     */
    public boolean acceptDiagData(DataStreamDiagData diagData) {
        if (this.currentData != null) {
            return true;
        }
        this.currentData = diagData;
        if (diagData == null) {
            return false;
        }
        DataStreamDiagData.UIData uiData = diagData.getUIData();
        List<DataStreamDiagData.ItemInfo> itemInfoList = uiData.getItemInfoList();
        itemList = collectItemIds(itemInfoList, 0, itemInfoList.size() - 1);
        return true;
    }

    /**
     * The range is inclusive and clipped to the list: start 0 and end 4 on a 3-item list yield 3
     * ids. Null input gives null, and an end below start gives an empty list.
     */
    public static List collectItemIds(List<DataStreamDiagData.ItemInfo> allItems, int start, int end) {
        ArrayList itemList = null;
        if (allItems != null) {
            itemList = new ArrayList();
            for (int i = start; i <= end && i < allItems.size(); ++i) {
                itemList.add(allItems.get(i).getId());
            }
        }
        return itemList;
    }

    /**
     * Same inclusive, clipped range as collectItemIds, taken over DataStreamBean ids.
     */
    public static List collectBeanIds(List<DataStreamBean> allItems, int start, int end) {
        ArrayList itemList = null;
        if (allItems != null) {
            itemList = new ArrayList();
            for (int i = start; i <= end && i < allItems.size(); ++i) {
                itemList.add(allItems.get(i).getId());
            }
        }
        return itemList;
    }
}
