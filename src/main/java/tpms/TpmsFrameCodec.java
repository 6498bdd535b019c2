/*
 * Builds and unpacks TPMS frames. Each frame has two fixed header bytes, sender, receiver,
 * sequence, a two-byte command and a little-endian 16-bit content length, followed by the content
 * and a trailing one-byte additive checksum. buildFrame assembles this layout. parseFrame checks
 * only the minimum size and the declared length before returning the content slice. A shared
 * static counter supplies the sequence numbers.
 */
package tpms;

import com.raldarex.common.utils.ByteUtils;
import app.log.Logger;

/**
 * 数据解析
 */

public class TpmsFrameCodec {
    /**
     * Starts at 0xF5 and wraps within the byte range, so after 0xFF comes 0x00.
     */
    static byte sequence = (byte) 0xF5;

    public static TpmsFrameCodec getInstance() {
        return TpmsFrameCodec.InstanceHolder.instance;
    }

    public static byte nextSequence() {
        // Post-increment returns the current value, so the first frame built uses 0xF5.
        return sequence++;
    }

    public byte[] buildFrame(byte sender, byte receiver, byte seq, byte[] cmd, byte[] content) {
        if (null == cmd || 2 != cmd.length) {
            Logger.debug("package cmd error!");
            return null;
        }

        int contentLength = 0;
        if (null != content) {
            contentLength = content.length;
        }
        // 9 header bytes + content + 1 checksum byte
        int frameLength = 9 + contentLength + 1;
        // For example, 3 content bytes give a 13-byte frame with the checksum at index 12.
        byte[] frame = new byte[frameLength];
        frame[0] = 70;
        frame[1] = 88;
        frame[2] = sender;
        frame[3] = receiver;
        frame[4] = seq;
        frame[5] = cmd[0];
        frame[6] = cmd[1];
        // The length is stored low byte first: 300 content bytes become 0x2C and then 0x01.
        frame[7] = (byte) (contentLength & 0xFF);
        frame[8] = (byte) ((contentLength >> 8) & 0xFF);
        if (contentLength > 0) {
            System.arraycopy(content, 0, frame, 9, contentLength);
        }

        byte checkSum = 0;
        //add checkSum
        for (int len = frameLength - 1, i = 0; i < len; i++) {
            checkSum = (byte) (checkSum + frame[i]);
        }

        frame[frame.length - 1] = checkSum;

        return frame;
    }


    public byte[] parseFrame(byte[] frame) {
        byte[] content = null;

        // A null frame returns null without throwing.
        if (null != frame) {
            if (frame.length < 9) {
                throw new IllegalArgumentException("frame too short: " + frame.length);
            }
            byte[] realContent = frame;
			/*header 1*/
            byte header_1 = frame[0];
			/*header 2*/
            byte header_2 = frame[1];
			/*sender*/
            byte sender = frame[2];
			/*receiver*/
            byte receiver = frame[3];
			/*sequence*/
            byte sequence = frame[4];
			/*cmd byte 1*/
            byte cmd1 = frame[5];
			/*cmd byte 2*/
            byte cmd2 = frame[6];
			/*Unsigned short, low byte first*/
            byte contentLengthLow = frame[7];
            byte contentLengthHigh = frame[8];

            // Example: 0x05, 0x00 gives 5; unsigned conversion keeps a high byte of 0x80 from
            // turning negative.
            int contentLength = ByteUtils.byteToUnsignedInt(contentLengthLow) + (ByteUtils.byteToUnsignedInt(contentLengthHigh) << 8);

            // The bound is measured against everything after the header, so a 12-byte frame passes
            // with a declared length of up to 3.
            if (contentLength < 0 || contentLength > frame.length - 9) {
                throw new IllegalArgumentException("frame content length " + contentLength + " exceeds frame size " + frame.length);
            }

            content = new byte[contentLength];

            System.arraycopy(realContent, 9, content, 0, contentLength);
        }
        return content;
    }

    private static abstract class InstanceHolder {
        public static TpmsFrameCodec instance = new TpmsFrameCodec();
    }
}
