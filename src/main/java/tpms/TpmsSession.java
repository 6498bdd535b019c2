/*
 * Issues TPMS commands over TpmsAdapter, using TpmsFrameCodec frames from sender 1 to receiver 4.
 * readStatus sends the channel 8 command synchronously through sendWithRetry. That method
 * exchanges a frame, strips the leading status byte from the reply content, and returns the rest
 * as a String only when the status is 1. requestAll sends the request-all command asynchronously
 * and passes each parsed 12-byte reply packet to the caller's ResponseCallback. retryCount is
 * shared across sendWithRetry calls and is reset whenever a call finishes.
 */
package tpms;

import app.transceiver.ReceiveCallback;
import com.raldarex.common.utils.ByteUtils;
import com.raldarex.vci.IVciAdapter;
import com.raldarex.vci.VCIServiceManager;
import app.log.Logger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * TPMS操作
 */

public class TpmsSession {
    /**
     * The first byte is the channel number, 1 to 8; the second byte is 0x15 for all eight.
     */
    public static final byte[] cmdChannel1 = new byte[]{0x01, 0x15};
    public static final byte[] cmdChannel2 = new byte[]{0x02, 0x15};
    public static final byte[] cmdChannel3 = new byte[]{0x03, 0x15};
    public static final byte[] cmdChannel4 = new byte[]{0x04, 0x15};
    public static final byte[] cmdChannel5 = new byte[]{0x05, 0x15};
    public static final byte[] cmdChannel6 = new byte[]{0x06, 0x15};
    public static final byte[] cmdChannel7 = new byte[]{0x07, 0x15};
    public static final byte[] cmdChannel8 = new byte[]{0x08, 0x15};
    public static final byte[] cmdRequestAll = new byte[]{0x0C, 0x10};
    /**
     * Counts consecutive failed exchanges in sendWithRetry; reset to 0 after a success or after
     * giving up.
     */
    private final AtomicInteger retryCount = new AtomicInteger();
    private final AtomicInteger requestCounter = new AtomicInteger();

    /**
     * Writes the first content byte, as converted by ByteUtils.bytesToInteger, into status[0] and
     * returns the remaining bytes; null input returns null, and empty content throws inside the
     * try, which also returns null.
     */
    private byte[] splitStatus(byte[] frame, int[] status) {
        if (null == frame) {
            return null;
        }
        try {
            byte[] statusFlag = new byte[1];
            System.arraycopy(frame, 0, statusFlag, 0, statusFlag.length);

            status[0] = ByteUtils.bytesToInteger(statusFlag);

            byte[] realContent = new byte[frame.length - 1];

            System.arraycopy(frame, 1, realContent, 0, realContent.length);

            return realContent;
        } catch (Exception ex) {
            return null;
        }

    }

    /**
     * Throws IllegalStateException when no TPMS device exists; exceptions from parseFrame
     * propagate, and a null reply returns null.
     */
    private byte[] exchange(byte[] cmd, byte[] content, int timeout) {
        IVciAdapter adapter = VCIServiceManager.getInstance().getTpmsDevice();
        if (null == adapter) {
            throw new IllegalStateException("TPMS adapter not create. Please create it in the first time.");
        }
        byte[] req = TpmsFrameCodec.getInstance().buildFrame((byte) 1, (byte) 4, TpmsFrameCodec.nextSequence(), cmd, content);
        int sendLen = 0;
        if (null != req) {
            sendLen = req.length;
        }
        byte[] reply = TpmsAdapter.getInstance().sendAndReceive(req, sendLen, timeout);
        byte[] realContent = TpmsFrameCodec.getInstance().parseFrame(reply);

        return realContent;
    }

    /**
     * A null split result from an exception, a null reply or empty content triggers a recursive
     * retry. On the 16th consecutive failure, getAndAdd returns 15 and leaves 16, so the count is
     * reset and null is returned; at most 16 attempts are made.
     */
    private synchronized String sendWithRetry(byte[] cmd, byte[] content, int timeout) {
        int[] statusCode = new int[]{-1};
        byte[] response = null;
        try {
            response = exchange(cmd, content, timeout);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        byte[] realBytes = splitStatus(response, statusCode);
        if (null == realBytes && retryCount.getAndAdd(1) <= 15) {
            if (retryCount.get() > 15) {
                retryCount.set(0);
                return null;
            } else {
                return sendWithRetry(cmd, content, timeout);
            }
        } else {
            retryCount.set(0);
        }

        String realContent = null;
        // Only status 1 converts the rest to a String using the platform default charset; any
        // other status, including the initial -1, returns null.
        if (1 == statusCode[0]) {
            realContent = new String(realBytes);
        }

        return realContent;
    }

    /**
     * Sends request-all with no content and timeout -1; results reach the caller only through the
     * callback.
     */
    public void requestAll(final ResponseCallback callback) {


        final byte[] req = TpmsFrameCodec.getInstance().buildFrame((byte) 1, (byte) 4,
                TpmsFrameCodec.nextSequence(), cmdRequestAll, null);

        int sendLen = 0;
        if (null != req) {
            sendLen = req.length;
        }
        try {
            TpmsAdapter.getInstance().send(req, sendLen, -1, new ReceiveCallback() {

                @Override
                public void onReceive(byte[] reply) {
                    byte[] realContent = null;
                    if (null != reply) {
                        try {
                            // A 12-byte reply is one packet of 9 header bytes, content and
                            // checksum, so a well-formed packet carries 2 content bytes.
                            if (reply.length == 12) {
                                realContent = TpmsFrameCodec.getInstance().parseFrame(reply);
                                if (null != callback) {
                                    callback.onResponse(realContent);
                                }
                                return;
                            }
                            if (reply.length > 12) {
                                // Splits the reply into 12-byte packets; a packet that fails to parse reports a two-byte result
                                try {
                                    // Integer division drops a trailing partial packet: a 30-byte
                                    // reply yields packets at offsets 0 and 12 and ignores the
                                    // last 6 bytes.
                                    for (int i = 0; i < reply.length / 12; i++) {
                                        byte[] replyPacket = new byte[12];
                                        System.arraycopy(reply, i*12, replyPacket, 0, replyPacket.length);
                                        Logger.logBytes("getKeyFrequencyDetection", replyPacket);
                                        realContent = TpmsFrameCodec.getInstance().parseFrame(replyPacket);
                                        if (null != callback) {
                                            callback.onResponse(realContent);
                                        }
                                    }

                                } catch (Exception ex) {
                                    // A parse failure ends the loop after the packets already
                                    // reported, then sends a two-byte array of zeros.
                                    if (null != callback) {
                                        callback.onResponse(new byte[2]);
                                    }
                                }
                                return;
                            }
                        } catch (Exception ex) {
                            // falls through and reports the last parsed content
                        }
                    }
                    // Reached for a null reply, a reply shorter than 12 bytes, or a 12-byte reply
                    // whose parse threw; in each of these cases the callback receives null.
                    if (null != callback) {
                        callback.onResponse(realContent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String readStatus() {
        byte[] cmd = cmdChannel8;
        // Channel 8 with no content and timeout 5000, sent through the retrying synchronous path.
        return sendWithRetry(cmd, null, 5 * 1000);
    }
}
