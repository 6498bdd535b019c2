/*
 * Passes raw bytes between the caller and a VCI adapter with no framing or checksum: send pauses
 * 15 ms then writes, and receive returns what a single non-empty read yields. With a timeout of -1
 * and a receiveCallback set, receiveData instead keeps reading and hands each chunk to the
 * callback until the VCI status reports closed.
 */
package app.transceiver;

import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.raldarex.vci.VCIServiceManager;

import app.log.Logger;
import transport.BaseTransceiver;

public class TPMSTransceiver extends BaseTransceiver {

    /**
     * 缓冲区.
     */
    public final byte[] readBuffer = new byte[1024 * 5];


    /**
     * 接收一帧.
     * @param timeout 超时
     */
    public final byte[] receiveData(int timeout) throws RemoteException {
        int outTime = timeout;
        byte[] result = null;
        int receiveLength;
        byte[] receiveBuffer;
        long currentTime = System.currentTimeMillis();
        while (!isTimeout(outTime, currentTime)) {
            if (!VCIServiceManager.getInstance().isVCIStatusOpened()) {
                return result;
            }
            receiveLength = vciAdapter.read(readBuffer, readBuffer.length, outTime);
            if (receiveLength <= 0) {
                continue;
            }
            receiveBuffer = new byte[receiveLength];
            System.arraycopy(readBuffer, 0, receiveBuffer, 0, receiveLength);
            result = receiveBuffer;
            // Without a callback, or with any timeout but -1, the first non-empty read is
            // returned; in callback mode the last chunk is returned once the status closes.
            ReceiveCallback callback = receiveCallback;
            if (callback == null || outTime != -1) {
                break;
            }
            // 回调模式下交给回调处理并持续接收.
            callback.onReceive(receiveBuffer);
        }
        return result;
    }


    /**
     * 判断接收超时.
     */
    public final boolean isTimeout(int outTime, long currentTime) {
        // -1 with a callback never times out; -1 without one times out at the first check, so no
        // read is made and null comes back.
        if (-1 == outTime && receiveCallback != null) {
            return false;
        }
        if (outTime < System.currentTimeMillis() - currentTime) {
            Logger.debug("TPMSTransceiver", "read data timeout");
            return true;
        }
        return false;
    }

    public synchronized byte[] receive(int timeout) {
        if (vciAdapter == null) {
            return null;
        }
        // An empty array comes back after a RemoteException, null when nothing arrives in time.
        byte[] receiveBuffer = new byte[0];
        try {
            receiveBuffer = receiveData(timeout);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return receiveBuffer;
    }

    public synchronized boolean send(byte[] cookedBytes, int length) {
        if (vciAdapter == null) {
            return false;
        }

        int bytesSent = 0;
        SystemClock.sleep(15);
        try {
            bytesSent = vciAdapter.write(cookedBytes, length, 1500);
        } catch (RemoteException e) {
            Log.e("TPMSTransceiver", "send: " + e.toString());
            e.printStackTrace();
        }
        Logger.logBytesWithPrefix("TPMSTransceiver", "Vehicle TPMSTransceiver.send data = ", cookedBytes);
        if (bytesSent == length) {
            return true;
        }
        return false;
    }
}
