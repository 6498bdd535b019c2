/*
 * Builds the voltage query frame for the VCI and decodes voltage replies from raw response bytes.
 * buildVoltageQuery only assembles a frame through VciCommandSender, taking one id from its shared
 * counter, and does not send it. Both parsers read little-endian 32-bit fields and reject a
 * non-zero status or a reply too short for the next field. They turn a millivolt integer into
 * volts rounded to two decimals. Every rejection returns -1.0F.
 */
package app.vci;

import app.log.Logger;
import com.raldarex.common.utils.ByteUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteOrder;

public abstract class PinVoltageParser {

    /**
     * Passed as the two-byte device-type field of the frame; buildFrame rejects any other length.
     */
    public static final byte[] PREFIX = new byte[]{0x0A, 0};

    public static byte[] buildVoltageQuery() {
        byte[] firstWord = ByteUtils.intToBytes(0, ByteOrder.LITTLE_ENDIAN);
        byte[] secondWord = ByteUtils.intToBytes(3, ByteOrder.LITTLE_ENDIAN);
        byte[] thirdWord = ByteUtils.intToBytes(0, ByteOrder.LITTLE_ENDIAN);
        // Three 4-byte little-endian words at offsets 0, 4 and 8, carrying 0, 3 and 0.
        byte[] payload = new byte[12];
        System.arraycopy(firstWord, 0, payload, 0, firstWord.length);
        System.arraycopy(secondWord, 0, payload, 4, secondWord.length);
        System.arraycopy(thirdWord, 0, payload, 8, thirdWord.length);
        VciCommandSender.getInstance();
        byte cmdId = VciCommandSender.nextCommandId();
        // Category 1, subcode 2; with the 12-byte payload the finished frame is 9 + 12 + 1 = 22
        // bytes.
        return VciCommandSender.getInstance().buildFrame((byte) 1, (byte) 2, cmdId, PREFIX, payload);
    }

    /** 响应: 状态(4字节) + ... + 引脚号(偏移8) + 电压毫伏值(偏移12)，出错时返回 -1 */
    public static float parsePinVoltage(int pin, byte[] data) {
        // Stays -1.0F if the value field cannot be decoded, so that case returns the same error
        // value as the checks above.
        float voltage = -1.0F;
        if (data == null) {
            Logger.debug("ErrorType:", "data null ");
            return -1.0F;
        } else {
            if (data.length < 4) {
                return -1.0F;
            }
            byte[] statusBytes = new byte[4];
            System.arraycopy(data, 0, statusBytes, 0, 4);
            Integer status = ByteUtils.bytesToInt(statusBytes, ByteOrder.LITTLE_ENDIAN);
            // A non-zero status means the reply carries no reading, so nothing past it is read.
            if (status != 0) {
                return -1.0F;
            } else {
                byte[] pinBytes = new byte[4];
                // The pin field spans bytes 8 to 11, so at least 12 bytes are needed before
                // reading it.
                if (data.length < 12) {
                    return -1.0F;
                } else {
                    System.arraycopy(data, 8, pinBytes, 0, 4);
                    Integer responsePin = ByteUtils.bytesToInt(pinBytes, ByteOrder.LITTLE_ENDIAN);
                    if (responsePin == null) {
                        return -1.0F;
                    } else if (responsePin != pin) {
                        return -1.0F;
                    } else {
                        System.out.println("parsePinVoltageCMD:  pin= " + responsePin);
                        byte[] valueBytes = new byte[4];
                        // The millivolt field spans bytes 12 to 15, so a 16-byte reply is the
                        // minimum.
                        if (data.length < 16) {
                            return -1.0F;
                        } else {
                            System.arraycopy(data, 12, valueBytes, 0, 4);
                            System.out.println("parsePinVoltageCMD realData = " + ByteUtils.bytesToHex(valueBytes, " "));
                            Integer rawValue = ByteUtils.bytesToInt(valueBytes, ByteOrder.LITTLE_ENDIAN);
                            if (rawValue != null) {
                                BigDecimal millivolts = new BigDecimal(rawValue);
                                BigDecimal divisor = BigDecimal.valueOf(1000L);
                                // Division by 1000 always terminates, so divide() without a scale
                                // cannot throw. UP rounds away from zero: 12345 mV becomes 12.345
                                // and then 12.35 V, and -1234 mV becomes -1.24 V.
                                BigDecimal volts = millivolts.divide(divisor).setScale(2, RoundingMode.UP);
                                voltage = volts.floatValue();
                            } else {
                                Logger.debug("ErrorType:", status + "");
                            }

                            System.out.println("parsePinVoltageCMD:  vol= " + voltage);
                            return voltage;
                        }
                    }
                }
            }
        }
    }

    /** 响应: 状态(4字节) + 数值长度(4字节) + 电压毫伏值，出错时返回 -1 */
    public static float parseVoltage(byte[] data) {
        float voltage = -1.0F;
        if (data == null) {
            Logger.debug("ErrorType:", "data null ");
            return -1.0F;
        } else {
            if (data.length < 4) {
                return -1.0F;
            }
            byte[] statusBytes = new byte[4];
            System.arraycopy(data, 0, statusBytes, 0, 4);
            Integer status = ByteUtils.bytesToInt(statusBytes, ByteOrder.LITTLE_ENDIAN);
            if (status != 0) {
                return -1.0F;
            } else {
                byte[] lengthBytes = new byte[4];
                if (data.length < 8) {
                    return -1.0F;
                } else {
                    System.arraycopy(data, 4, lengthBytes, 0, 4);
                    int valueLength = ByteUtils.bytesToInt(lengthBytes, ByteOrder.LITTLE_ENDIAN);
                    // The length field gives how many value bytes follow offset 8; a 12-byte reply
                    // allows at most 4, so a claimed length of 5 returns -1.0F.
                    if (valueLength < 0 || data.length - 8 < valueLength) {
                        return -1.0F;
                    } else {
                        byte[] valueBytes = new byte[valueLength];
                        System.arraycopy(data, 8, valueBytes, 0, valueLength);
                        Integer rawValue = ByteUtils.bytesToInt(valueBytes, ByteOrder.LITTLE_ENDIAN);
                        if (rawValue != null) {
                            BigDecimal millivolts = new BigDecimal(rawValue);
                            BigDecimal divisor = BigDecimal.valueOf(1000L);
                            // Same millivolt-to-volt conversion and upward rounding as in
                            // parsePinVoltage.
                            BigDecimal volts = millivolts.divide(divisor).setScale(2, RoundingMode.UP);
                            voltage = volts.floatValue();
                        } else {
                            Logger.debug("ErrorType:", status + "");
                        }

                        return voltage;
                    }
                }
            }
        }
    }
}
