/*
 * Converts between int or long values and fixed-length byte arrays in a chosen byte order, and
 * formats bytes as hex text. The decoders return null unless the array has exactly the expected
 * length.
 */
package com.raldarex.common.utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 字节转换工具
 */
public abstract class ByteUtils {


    /**
     * 将int数值转换为占四个字节byte数组
     * 如果用于返回点值，则Android需要考虑大小端模式。
     * 需要注意ByteBuffer的position属性影响bytesToInt这类从位置0取值的效果
     *
     * @param format LITTLE_ENDIAN 时低位在前，
     *               其他情况高位在前
     */
    public static byte[] intToBytes(int value, ByteOrder format) {
        int bLength = 4;
        byte s[] = new byte[bLength];
        if (ByteOrder.LITTLE_ENDIAN == format) {
            for (int i = 0; i < bLength; i++) {
                // Shift binds looser than multiply and tighter than the mask, so byte i holds bits
                // 8i to 8i+7; 0x12345678 gives 78 56 34 12 here and 12 34 56 78 in the other
                // branch.
                s[i] = (byte) (value >> 8 * i & 0xff);
            }
        } else {
            for (int i = 0; i < bLength; i++) {
                s[bLength - 1 - i] = (byte) (value >> 8 * i & 0xff);
            }
        }
        return s;
    }

    public static Integer bytesToInteger(byte[] data) {
        if (data != null && data.length == 1) {
            // A direct buffer starts zeroed, so the one byte lands lowest and the other three stay
            // zero: byte 0xFF reads back as 255, not -1.
            ByteBuffer buffer = ByteBuffer.allocateDirect(4).order(ByteOrder.LITTLE_ENDIAN);
            buffer.put(data);
            ((Buffer) buffer).rewind();
            return buffer.getInt();
        }
        return null;
    }

    public static Integer bytesToInt(byte[] data, ByteOrder format) {
        if (data != null && data.length == 4) {
            // ByteBuffer defaults to big-endian, so any format other than LITTLE_ENDIAN, null
            // included, reads the high byte first.
            ByteBuffer buffer = ByteBuffer.allocateDirect(4);
            if (ByteOrder.LITTLE_ENDIAN == format) {
                buffer = buffer.order(format);
            }
            buffer.put(data);
            ((Buffer) buffer).rewind();
            return buffer.getInt();
        }
        return null;
    }

    public static Long bytesToLong(byte[] data, ByteOrder format) {
        if (data != null && data.length == 8) {
            ByteBuffer buffer = ByteBuffer.allocateDirect(8);
            if (ByteOrder.LITTLE_ENDIAN == format) {
                buffer = buffer.order(format);
            }
            buffer.put(data);
            ((Buffer) buffer).rewind();
            return buffer.getLong();
        }
        return null;
    }

    public static String bytesToHex(byte[] data, String format) {
        if (data == null) {
            return "null data";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The format text follows every byte, the last one included: {0x0A, 0xFF} with " "
            // gives "0a ff ".
            sb.append(String.format("%02x" + format, b & 0xff));
        }
        return sb.toString();
    }

    /**
     * 无符号字节转换为int型
     */
    public static int byteToUnsignedInt(byte b) {
        return b & 0xff;
    }

}
