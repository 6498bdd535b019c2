/*
 * Sends a command frame to a VCI adapter and reads back the reply that carries the same command
 * byte, rebuilding frames from a byte stream that can arrive split or joined across reads. send
 * records the outgoing command byte in commandId and clears leftover bytes; receive then calls
 * receiveFrame, which realigns on the header bytes 88 then 70, reads the payload length and cuts
 * one whole frame. Bytes read past that frame stay in pendingBytes for the next call, and receive
 * returns a frame only if its one-byte checksum matches.
 */
package app.transceiver;

import android.os.RemoteException;
import android.util.Log;

import com.raldarex.common.utils.ByteUtils;
import com.raldarex.vci.VCIServiceManager;

import app.log.Logger;
import transport.BaseTransceiver;

public class NewHVCITransceiver extends BaseTransceiver {

    /**
     * Command byte (offset 4) of the last frame sent; receive waits for a reply with the same
     * byte. It is -1 after a send whose frame is 9 bytes or shorter.
     */
    public int commandId;

    /**
     * 缓冲区.
     */
    public final byte[] readBuffer = new byte[1024 * 5];

    /**
     * 上一包数据剩余的字节.
     */
    public byte[] pendingBytes;

    /**
     * 剩余字节数.
     */
    public int pendingLength = 0;

    /**
     * Drops bytes before the first 88 that is followed by 70, or returns null if there is none. An
     * 88 in the last byte is also kept, since its 70 may come in the next read; e.g. [1, 2, 88]
     * gives [88].
     */
    public final byte[] alignToHeader(byte[] source) {
        if (source == null) {
            return null;
        }
        int idx = -1;
        for (int i = 0; i < source.length; i++) {
            if (ByteUtils.byteToUnsignedInt(source[i]) == 88) {
                if (i + 1 < source.length) {
                    if (ByteUtils.byteToUnsignedInt(source[i + 1]) == 70) {
                        idx = i;
                        break;
                    }
                } else {
                    idx = i;
                }
            }
        }
        if (idx == -1) {
            return null;
        }
        byte[] result = new byte[source.length - idx];
        System.arraycopy(source, idx, result, 0, result.length);
        return result;
    }

    /**
     * 接收回应帧.
     * @param command 命令字
     */
    public final byte[] receiveFrame(int command, int timeout) throws RemoteException {
        int outTime = timeout;
        int dataLength = 10;
        int aim = -1;
        byte[] result = null;
        byte[] receiveBuffer;
        int receiveLength;
        int valid = 0;
        long currentTime = System.currentTimeMillis();
        while (!isTimeout(outTime, currentTime)) {
            if (!VCIServiceManager.getInstance().isVCIOpened()) {
                break;
            }
            receiveLength = vciAdapter.read(readBuffer, readBuffer.length, outTime);
            new StringBuilder().append("getBytesFromVCI: ").append(receiveLength);
            // Joins leftover bytes from earlier passes with the new read; a read of zero or less
            // adds nothing, and with nothing at all the loop polls again.
            int waitLength = pendingLength;
            if (receiveLength > 0) {
                waitLength += receiveLength;
            }
            if (waitLength <= 0) {
                continue;
            }
            receiveBuffer = new byte[waitLength];
            if (pendingLength > 0) {
                System.arraycopy(pendingBytes, 0, receiveBuffer, 0, pendingLength);
            }
            if (receiveLength > 0) {
                System.arraycopy(readBuffer, 0, receiveBuffer, pendingLength, receiveLength);
            }
            // With no header anywhere, all joined bytes are noise and are dropped, pending ones
            // included.
            receiveBuffer = alignToHeader(receiveBuffer);
            if (receiveBuffer == null) {
                keepRemainder(null, 0, 0);
                continue;
            }
            // The length is parsed once per frame; until 9 bytes have come, the whole buffer stays
            // pending and is read again next pass.
            if (aim == -1) {
                aim = parseLength(receiveBuffer);
                if (aim <= 0) {
                    // 位数不够，无法计算数据包长度.
                    keepRemainder(receiveBuffer, receiveBuffer.length, 0);
                    continue;
                }
                // Frame size is 10 fixed bytes plus the payload length; e.g. bytes 7 and 8 of 5
                // and 0 give 15.
                dataLength += aim;
            }
            int remainLen = receiveBuffer.length;
            receiveLength = 0;
            byte[] data = null;
            // A short buffer is kept whole (usedLen 0); a full one yields the frame and leaves
            // extra bytes pending, e.g. 17 bytes for a 15-byte frame keep 2.
            if (remainLen >= dataLength) {
                data = new byte[dataLength];
                System.arraycopy(receiveBuffer, 0, data, valid, dataLength);
                valid += dataLength;
                receiveLength = dataLength;
            }
            keepRemainder(receiveBuffer, receiveBuffer.length, receiveLength);
            if (valid == dataLength) {
                // A frame for another command is skipped; the size is reset so the next frame's
                // length is parsed afresh from the bytes already pending.
                if (ByteUtils.byteToUnsignedInt(data[4]) != command) {
                    // 命令字不符，丢弃该帧并重新开始接收.
                    dataLength = 10;
                    aim = -1;
                    valid = 0;
                    continue;
                }
                result = data;
                break;
            }
        }
        return result;
    }

    /**
     * Payload length, little-endian in bytes 7 (low) and 8 (high); -1 with fewer than 9 bytes,
     * which receiveFrame reads as wait for more.
     */
    public final int parseLength(byte[] buffer) {
        if (buffer != null && buffer.length >= 9) {
            return (ByteUtils.byteToUnsignedInt(buffer[8]) << 8)
                    + ByteUtils.byteToUnsignedInt(buffer[7]);
        }
        return -1;
    }

    public final int parseCommand(byte[] buffer) {
        int commandId = -1;
        if (buffer.length > 9) {
            commandId = ByteUtils.byteToUnsignedInt(buffer[4]);
        }
        return commandId;
    }

    /**
     * 判断接收超时.
     */
    public final boolean isTimeout(int outTime, long currentTime) {
        if (outTime < System.currentTimeMillis() - currentTime) {
            Logger.debug("NewHVCITransceiver", "read data timeout");
            return true;
        }
        return false;
    }

    /**
     * Returns null with no adapter, when no matching frame arrives in time, or on a bad checksum;
     * a RemoteException leaves an empty array, which the checksum check also rejects.
     */
    public synchronized byte[] receive(int timeout) {
        if (vciAdapter == null) {
            return null;
        }
        byte[] receiveBuffer = new byte[0];
        try {
            receiveBuffer = receiveFrame(commandId, timeout);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (verifyChecksum(receiveBuffer)) {
            return receiveBuffer;
        }
        return null;
    }

    public synchronized boolean send(byte[] cookedBytes, int length) {
        if (vciAdapter == null) {
            return false;
        }
        commandId = parseCommand(cookedBytes);
        if (-1 == commandId) {
            return false;
        }

        // Bytes left from an earlier exchange are cleared so they are not taken for the reply to
        // this command.
        keepRemainder(null, 0, 0);

        int bytesSent = 0;
        try {
            bytesSent = vciAdapter.write(cookedBytes, length, 1500);
        } catch (RemoteException e) {
            Log.e("NewHVCITransceiver", "send: " + e.toString());
            e.printStackTrace();
        }

        if (bytesSent == length) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Keeps buffer from usedLen up to length for the next read; keepRemainder(null, 0, 0) clears
     * them, and pendingBytes is null whenever pendingLength is 0.
     */
    public final void keepRemainder(byte[] buffer, int length, int usedLen) {
        // 将未使用的保存起来，用于下一次接收保持继续读取
        pendingLength = 0;
        if (length > usedLen && buffer != null) {
            pendingBytes = new byte[length - usedLen];
            System.arraycopy(buffer, usedLen, pendingBytes, 0, pendingBytes.length);
            pendingLength += pendingBytes.length;
        }
        if (pendingLength == 0) {
            pendingBytes = null;
        }
    }

    /**
     * The last byte must equal the low 8 bits of the unsigned sum of all other bytes; e.g. 1, 2, 3
     * need 6, and 200, 100 need 44 (300 & 0xff).
     */
    public final boolean verifyChecksum(byte[] data) {
        if (data == null || data.length < 9) {
            return false;
        }

        int sum = 0;
        for (int i = 0; i < data.length - 1; i++) {
            sum += ByteUtils.byteToUnsignedInt(data[i]);
        }
        sum = sum & 0x00ff;
        int check = ByteUtils.byteToUnsignedInt(data[data.length - 1]);
        Logger.debug(
                "Vehicle NewHVCITransceiver.verifyCheckSum",
                "check: " + check + ",   sum :" + sum);
        if (check == sum) {
            return true;
        }

        return false;
    }
}
