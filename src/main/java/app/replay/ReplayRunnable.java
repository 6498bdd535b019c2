/*
 * Plays back a replay file on its own thread, reading frames one after another and posting each to
 * a Handler with its index and the frame total, one second apart. Playback starts from the current
 * index; stop and pause both end the loop, and moveBy repositions both the index and the file's
 * cursor.
 */
package app.replay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.raldarex.diag.datas.DataStreamDiagData;

public class ReplayRunnable implements Runnable {
    public final String TAG = "ReplayRunnable";
    public String fileName;
    public int index;
    public int total;

    /**
     * Volatile so that a change made on another thread is seen by the run loop.
     */
    public volatile boolean stopped = false;

    public final Handler handler;

    public ReplayFile replayFile = null;

    public ReplayRunnable(Handler handler, String fileName) {
        this.handler = handler;
        this.fileName = fileName;
        this.index = 0;
        this.total = 0;
        replayFile = new ReplayFile(fileName);
    }

    public void stop() {
        stopped = true;

        // Code 7 goes to the handler on stop; pause sets the same flag without sending it.
        Message msg = Message.obtain(null, 7);
        handler.sendMessage(msg);
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * Clamps the new index to the first or last frame, then moves the file cursor to match. With
     * index 5 of 10, moving back 8 gives 0 and moving forward 8 gives 9.
     */
    public void moveBy(int offset, boolean toHead) {
        int frameIndex = 0;
        if (toHead) {
            frameIndex = index - offset;
            if (frameIndex < 0) frameIndex = 0;
        } else {
            frameIndex = index + offset;
            if (frameIndex >= total) frameIndex = total - 1;
        }

        index = frameIndex;
        replayFile.advanceTo(frameIndex);
    }

    /**
     * Code 6 carries the frame as a serializable under DATA, along with INDEX and TOTAL.
     */
    public void sendFrame(DataStreamDiagData data) {
        Message msg = Message.obtain(null, 6);
        Bundle extras = new Bundle();
        extras.putSerializable("DATA", data);
        extras.putInt("INDEX", index);
        extras.putInt("TOTAL", total);
        msg.setData(extras);
        handler.sendMessage(msg);
    }

    @Override
    public synchronized void run() {
        // A null frame count from a failed read ends playback before it is unboxed.
        Integer frameCount = replayFile.readFrameCount();
        if (frameCount == null) {
            stop();
            return;
        }
        total = frameCount;

        // Reset so that a run after pause or stop plays again.
        stopped = false;
        while (!stopped) {
            try {
                DataStreamDiagData data = (DataStreamDiagData) replayFile.readFrame(index);
                sendFrame(data);
                index++;

                if (index < total) {
                    Thread.sleep(1000);
                } else {
                    // After the last frame, the index returns to 0 and the loop ends, so the next
                    // run starts by parsing the header again.
                    index = 0;
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // interrupted replays end without the stop message
                return;
            }
        }
        stop();
    }

    public void pause() {
        stopped = true;
    }
}
