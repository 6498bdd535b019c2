/*
 * Builds a four-byte status request and decodes replies into a 16-bit status, with -1 for null,
 * short, rejected or error replies.
 */
package device.command;

import app.log.Logger;
import com.raldarex.common.utils.ByteUtils;

public abstract class CommandFrames
{
  public static byte[] buildStatusFrame(byte flag, byte op)
  {
    return new byte[] { 1, 5, flag, op };
  }

  public static int parseStatus(byte[] res)
  {
    int status = -1;
    if ((null != res) && (res.length >= 4)) {
      if ((64 == res[1]) && (res.length == 4)) {
        Logger.debug("ErrorType:", "data no effect");
        return status;
      }
      // Bytes 2 and 3 hold a little-endian error code, so 0x03, 0x01 gives 259, and any nonzero
      // value yields -1.
      int errorCode = ByteUtils.byteToUnsignedInt(res[2]) | ByteUtils.byteToUnsignedInt(res[3]) << 8;
      if (errorCode != 0) {
        Logger.debug("ErrorType:", errorCode + "");
        return -1;
      }

      // Only replies of six or more bytes carry a status: bytes 0x34, 0x12 at offsets 4 and 5 give
      // 4660, while a 4- or 5-byte reply without error still returns -1.
      if (res.length > 5) {
        byte[] data = new byte[res.length - 4];
        System.arraycopy(res, 4, data, 0, data.length);
        status = ByteUtils.byteToUnsignedInt(data[0]) | ByteUtils.byteToUnsignedInt(data[1]) << 8;
      }
    } else {
      Logger.debug("ErrorType:", "data null or length less four");
    }
    return status;
  }
}
