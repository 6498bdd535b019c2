/*
 * Pairs each diagnostic data item with the reply that answers it, on one background thread.
 * Producers push parsed data through addReceiveData and replies through addReplyData, each into
 * its own bounded queue. The worker takes one data item and hands it to the listener. It then
 * waits for a reply whose UI type matches, passes that on and moves to the next data item. start2
 * may be called only once per instance, and stop ends the loop by clearing the flag and
 * interrupting the worker.
 */
package com.raldarex.diag;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.log.Logger;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseReplyData;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 数据更新类
 */

public class DiagDataUpdater {

    private static final String logTag = "LinkedBlockingUpdater";

    /**
     * Both queues hold at most 8 items. The add methods turn items away once the size reaches 8,
     * so overflow is logged and dropped and the caller is never blocked.
     */
    private LinkedBlockingQueue replyQueue = new LinkedBlockingQueue(8);
    private LinkedBlockingQueue receiveQueue = new LinkedBlockingQueue(8);

    private final UpdateListener callback;
    private final Handler uiHandler;

    private Thread worker;
    private boolean running;

    public DiagDataUpdater(UpdateListener callback) {
        this.callback = callback;
        // The main-thread handler is not posted to here; the worker below calls the listener
        // directly on its own thread.
        this.uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        if (callback != null) {
                            callback.onDataReceived((BaseDiagData) msg.obj);
                        }
                        break;
                }
            }
        };
    }

    private Runnable updateTask = new Runnable() {

        @Override
        public void run() {
            // Each pass handles exactly one data item and then exactly one matching reply, so data
            // is not taken again until its reply has arrived.
            while (running) {
                try {
                    // take blocks until data arrives. An interrupt from stop throws here, the
                    // catch logs it, and the outer loop then sees running as false and exits.
                    BaseDiagData receiveData = (BaseDiagData) receiveQueue.take();
                    Logger.debug(logTag, "run: receiveData=" + receiveData);
                    String uiType = receiveData.getUIDataType();
                    if(callback != null) {
                        callback.onDataReceived(receiveData);
                    }
                    while (running) {
                        BaseReplyData replyData = (BaseReplyData) replyQueue.take();
                        String replyType = replyData.getUIType();
                        // A reply whose type differs is logged and discarded, not put back. For
                        // example, with data of type "A" and queued replies "B" then "A", the "B"
                        // reply is lost and the "A" reply is delivered.
                        if (uiType.equals(replyType)) {
                            Logger.info(logTag, "run: replyData=" + replyData);
                            if(callback != null) {
                                callback.onReplyReceived(replyData);
                            }
                            break;
                        }else{
                            Logger.error(logTag, "run: replyData=" + replyData);

                        }
                    }
                } catch (InterruptedException e) {
                    Logger.error(logTag, "run: " + e.toString());
                }


            }
        }
    };

    public void addReceiveData(BaseDiagData data) {
        if (data == null) {
            Logger.error(logTag, "addReceiveData: can't add a null data!");
            return;
        }

        if (receiveQueue.size() >= 8) {
            Logger.error(logTag, "addReplyData: queueReceive is full!");
            return;
        }
        receiveQueue.add(data);
    }

    public void addReplyData(BaseReplyData data) {
        if (data == null) {
            Logger.error(logTag, "addReplyData: can't add a null data!");
            return;
        }

        if (replyQueue.size() >= 8) {
            Logger.error(logTag, "addReplyData: queueReply is full!");
            return;
        }

        String newText = data.toString();
        // Skips a reply whose text equals the last accepted one while something is still queued.
        // For example, adding A twice in a row keeps one A; once the worker empties the queue,
        // another A is accepted.
        if (replyQueue.size() > 0 && newText.equals(lastReplyText)) {
            return;
        }

        lastReplyText = newText;
        Log.i(logTag, "addReplyData: new reply data" + lastReplyText);
        replyQueue.add(data);
    }

    private String lastReplyText;

    /**
     * Throws on a second call because worker is never cleared, even by stop. A new instance is
     * needed to run again.
     */
    public void start2() {
        if (worker != null) {
            throw new RuntimeException("thread has been start,can't start again!");
        }

        running = true;

        worker = new Thread(updateTask);
        worker.start();
    }

    public void stop() {
        // The flag is cleared before the interrupt so that the loop exits once the blocked take is
        // woken.
        running = false;
        try {
            if (worker != null) {
                worker.interrupt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface  UpdateListener {

        void onReplyReceived(BaseReplyData info);
        void onDataReceived(BaseDiagData data);
    }
}
