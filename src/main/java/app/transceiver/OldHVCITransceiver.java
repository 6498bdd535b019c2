/*
 * Talks to a VCI adapter with frames that start with 209, 238, carry a 16-bit payload length in
 * bytes 2 and 3 that bytes 4 and 5 must each complete to 255, a command byte at offset 6, and a
 * 16-bit payload sum in the last two bytes. send stores the command byte and clears leftover
 * bytes; receive first waits, through waitForCommand, for a frame with that command whose byte 8
 * is 64, and only then reads and returns the next frame. receiveFrame rebuilds frames from split
 * or joined reads, keeping surplus bytes in pendingBytes for the following call.
 */
package app.transceiver;

import android.os.RemoteException;

import com.raldarex.common.utils.ByteUtils;
import com.raldarex.vci.VCIServiceManager;

import app.log.Logger;
import transport.BaseTransceiver;

public class OldHVCITransceiver extends BaseTransceiver {

    /**
     * Command byte (offset 6) of the last frame sent; -1 after a send whose frame is 7 bytes or
     * shorter.
     */
    public int commandId;

    /**
     * 缓冲区.
     */
    public final byte[] readBuffer = new byte[1024 * 8];

    /**
     * 上一包数据剩余的字节.
     */
    public byte[] pendingBytes;

    /**
     * 剩余字节数.
     */
    public int pendingLength = 0;

    /**
     * True when byte 8 is 64; waitForCommand returns this for the frame whose command matches.
     */
    public final boolean isLastFrame(byte[] data) {
        return ByteUtils.byteToUnsignedInt(data[8]) == 64;
    }

    /**
     * Drops bytes before the first 209 followed by 238, keeps a lone 209 in the last byte for the
     * next read, and returns null when neither is found.
     */
    public final byte[] alignToHeader(byte[] source) {
        if (source == null) {
            return null;
        }
        int idx = -1;
        for (int i = 0; i < source.length; i++) {
            if (ByteUtils.byteToUnsignedInt(source[i]) == 209) {
                if (i + 1 < source.length) {
                    if (ByteUtils.byteToUnsignedInt(source[i + 1]) == 238) {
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
     * 等待指定命令字的回应帧.
     */
    public final boolean waitForCommand(int command) {
        // Reads frames with a 2000 ms limit each, skipping those whose command byte differs; a
        // timeout or any frame that fails verifyChecksum ends the wait with false.
        byte[] receiveBuffer;
        do {
            receiveBuffer = new byte[0];
            try {
                receiveBuffer = receiveFrame(2000);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (!verifyChecksum(receiveBuffer)) {
                return false;
            }
        } while (ByteUtils.byteToUnsignedInt(receiveBuffer[6]) != command);
        return isLastFrame(receiveBuffer);
    }

    /**
     * 接收请求中的帧.
     */
    public final byte[] receiveFrame(int outTime) throws RemoteException {
        new StringBuilder().append("getBytesFromVCI: outTime = ").append(outTime);
        // Frame size is 9 fixed bytes (7 header bytes before the payload, 2 checksum bytes after)
        // plus the payload length.
        int dataLength = 9;
        int aim = -1;
        byte[] result = null;
        long currentTime = System.currentTimeMillis();
        byte[] receiveBuffer;
        int valid = 0, receiveLength;
        while (!isTimeout(outTime, currentTime)) {
            if (!VCIServiceManager.getInstance().isVCIOpened()) {
                break;
            }
            // Each read blocks up to 8000 ms whatever outTime is, and the overall limit is checked
            // only between reads; a result of -999 ends the wait at once with null.
            receiveLength = vciAdapter.read(readBuffer, readBuffer.length, 8000);
            if (receiveLength == -999) {
                return null;
            }
            // Joins pending bytes with the new read; with nothing at all the loop polls again.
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
            // With no header, all joined bytes are dropped, pending ones included.
            receiveBuffer = alignToHeader(receiveBuffer);
            if (receiveBuffer == null) {
                keepRemainder(null, 0, 0);
                continue;
            }

            if (aim == -1) {
                aim = parseLength(receiveBuffer);
                // parseLength gives -1 both when fewer than 7 bytes have come and when the
                // complement bytes do not match; either way the whole buffer stays pending.
                if (aim <= 0) {
                    // 位数不够，无法计算数据包长度.
                    keepRemainder(receiveBuffer, receiveBuffer.length, 0);
                    continue;
                }
                dataLength += aim;
            }
            receiveLength = 0;
            byte[] data = null;
            // E.g. a length of 4 makes a 13-byte frame; with 20 bytes buffered, 13 are taken and 7
            // stay pending for the next call.
            if (receiveBuffer.length >= dataLength) {
                data = new byte[dataLength];
                System.arraycopy(receiveBuffer, 0, data, valid, dataLength);
                valid += dataLength;
                receiveLength = dataLength;
            }
            keepRemainder(receiveBuffer, receiveBuffer.length, receiveLength);
            if (valid == dataLength) {
                Logger.verbose("getBytesFromVCI  ", "success");
                result = data;
                break;
            }
        }
        return result;
    }

    /**
     * Length is little-endian in bytes 2 (low) and 3 (high), accepted only if bytes 4 and 5
     * complete each to 255; e.g. 4, 0, 251, 255 gives 4.
     */
    public final int parseLength(byte[] buffer) {
        if (buffer != null
                && buffer.length >= 7
                && ByteUtils.byteToUnsignedInt(buffer[0]) == 209
                && ByteUtils.byteToUnsignedInt(buffer[1]) == 238
                && ByteUtils.byteToUnsignedInt(buffer[2]) + ByteUtils.byteToUnsignedInt(buffer[4]) == 0xff
                && ByteUtils.byteToUnsignedInt(buffer[3]) + ByteUtils.byteToUnsignedInt(buffer[5]) == 0xff) {
            return (ByteUtils.byteToUnsignedInt(buffer[3]) << 8)
                    + ByteUtils.byteToUnsignedInt(buffer[2]);
        }
        return -1;
    }

    /**
     * Command byte at offset 6, read only when the frame is longer than 7 bytes.
     */
    public final int parseCommand(byte[] buffer) {
        int commandId = -1;
        if (buffer.length > 7) {
            commandId = ByteUtils.byteToUnsignedInt(buffer[6]);
        }
        return commandId;
    }

    /**
     * 判断接收超时.
     */
    public final boolean isTimeout(int outTime, long currentTime) {
        if (outTime < System.currentTimeMillis() - currentTime) {
            Logger.verbose("OldHVCITransceiver", "read data timeout");
            return true;
        }
        return false;
    }

    /**
     * Takes two frames per call: the matching frame consumed by waitForCommand, then the next one
     * read within timeout and returned only if it passes verifyChecksum; otherwise null.
     */
    public byte[] receive(int timeout) {
        if (waitForCommand(commandId)) {
            byte[] receiveBuffer = new byte[0];
            try {
                receiveBuffer = receiveFrame(timeout);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (verifyChecksum(receiveBuffer)) {
                Logger.logBytes("Vehicle OldHVCITransceiver.receive data", receiveBuffer);
                return receiveBuffer;
            } else {
                Logger.logBytes("Vehicle OldHVCITransceiver.receive error format data ", receiveBuffer);
            }
        }
        return null;
    }

    public boolean send(byte[] cookedBytes, int length) {
        if (vciAdapter == null) {
            return false;
        }
        commandId = parseCommand(cookedBytes);
        if (-1 == commandId) {
            return false;
        }

        // Stale bytes from an earlier exchange are cleared so they are not read as part of this
        // reply.
        keepRemainder(null, 0, 0);

        int bytesSent = 0;
        try {
            // The write waits up to 8000 ms, and the frame is logged whatever the outcome; a
            // RemoteException leaves the count at 0.
            bytesSent = vciAdapter.write(cookedBytes, length, 8000);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Logger.logBytes("Vehicle OldHVCITransceiver.send data", cookedBytes);
        if (bytesSent == length) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 将未使用的保存起来，用于下一次接收保持继续读取
     */
    public final void keepRemainder(byte[] buffer, int length, int usedLen) {
        // Keeps buffer from usedLen up to length for the next read; pendingBytes is null whenever
        // pendingLength is 0.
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

    public final boolean verifyChecksum(byte[] data) {
        // Rechecks header and length complements, then sums payload bytes 7 through 6 plus length
        // into 16 bits and compares with the last two bytes read little-endian; e.g. payload 1, 2
        // needs last bytes 3, 0.
        if (data == null
                || data.length < 7
                || ByteUtils.byteToUnsignedInt(data[0]) != 209
                || ByteUtils.byteToUnsignedInt(data[1]) != 238
                || ByteUtils.byteToUnsignedInt(data[2]) + ByteUtils.byteToUnsignedInt(data[4]) != 0xff
                || ByteUtils.byteToUnsignedInt(data[3]) + ByteUtils.byteToUnsignedInt(data[5]) != 0xff) {
            return false;
        }

        int dataLength = (ByteUtils.byteToUnsignedInt(data[3]) << 8)
                + ByteUtils.byteToUnsignedInt(data[2]);

        int sum = 0;
        for (int i = 7; i < dataLength + 7; i++) {
            sum += ByteUtils.byteToUnsignedInt(data[i]);
        }
        sum = sum & 0x0000ffff;
        int check = (ByteUtils.byteToUnsignedInt(data[data.length - 1]) << 8)
                + ByteUtils.byteToUnsignedInt(data[data.length - 2]);
        Logger.debug(
                "Vehicle OldHVCITransceiver.verifyCheckSum",
                "check: " + check + ",   sum :" + sum);
        if (check == sum) {
            return true;
        }

        return false;
    }
}
