/*
 * Builds short command payloads, sends them through the shared VciSession and decodes each reply
 * as text or as a date. buildCommand puts the data behind two header bytes and a little-endian
 * length. extractPayload checks the reply's error field and cuts out its length-prefixed data for
 * decodeString and decodeDate. Any failure, including a null reply from VciSession.send, ends in
 * null.
 */
package device.command;

import com.raldarex.common.utils.ByteUtils;
import com.raldarex.common.utils.DateUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class FirmwareCommands
{
  public final byte mode = 80;
  public AtomicInteger sequence = new AtomicInteger(0);

  public final byte cmdRead1 = -96;
  public final byte cmdRead2 = -95;
  public final byte cmdRead3 = -94;
  public final byte cmdRead4 = -93;
  public final byte cmdRead5 = -92;
  public final byte cmdRead6 = -91;
  public final byte prefix = 64;
  public final byte version = 1;
  public final int zero = 0;

  /**
   * With data {-92} the result is {1, 80, 1, 0, -92}; null or empty data yields only the two
   * header bytes, with no length field.
   */
  public final byte[] buildCommand(byte one, byte two, byte[] data)
  {
    byte[] pad;
    if ((null != data) && (data.length > 0)) {
      pad = new byte[data.length + 4];
      pad[0] = one;
      pad[1] = two;
      pad[2] = (byte)(data.length & 0xFF);
      pad[3] = (byte)((data.length & 0xFF00) >> 8);
      System.arraycopy(data, 0, pad, 4, data.length);
    } else {
      pad = new byte[] { one, two };
    }
    return pad;
  }

  public byte[] buildSerialRequest()
  {
    return buildCommand((byte)1, this.mode, new byte[] { this.cmdRead5 });
  }

  public byte[] buildVersionRequest()
  {
    return buildCommand((byte)1, this.mode, new byte[] { this.cmdRead1 });
  }

  /**
   * Sends the request from buildSerialRequest and passes its payload text, with the patterns
   * yyyyMMdd and yyyy-MM-dd, to DateUtils.convertDateFormat.
   */
  public String getFirmwareDate()
  {
    byte[] data = buildSerialRequest();
    VciSession session = VciSession.getInstance();
    byte[] r = session.send(data);
    return decodeDate(r);
  }

  /**
   * Sends the request from buildVersionRequest and returns its payload as text.
   */
  public synchronized String getSerialNumber()
  {
    byte[] data = buildVersionRequest();
    VciSession session = VciSession.getInstance();
    byte[] r = session.send(data);
    String sn = decodeString(r);

    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("OldFirmwareCMD getSerialNO: sn = ");
    stringBuilder.append(sn);
    return sn;
  }

  public String decodeString(byte[] peper)
  {
    String strback = null;
    byte[] s = extractPayload(peper);
    if (null != s) {
      strback = new String(s);
    }
    return strback;
  }

  public final byte[] extractPayload(byte[] res)
  {
    if ((null != res) && (res.length >= 4)) {
      byte byteZero = res[0];
      // Same rejection rule as CommandFrames.parseStatus: second byte 64 in a reply of exactly
      // four bytes.
      if ((64 == res[1]) && (res.length == 4))
        return null;
      if ((ByteUtils.byteToUnsignedInt(res[2]) | ByteUtils.byteToUnsignedInt(res[3]) << 8) == 0)
      {
        if (res.length > 5) {
          int low, high, len;
          low = ByteUtils.byteToUnsignedInt(res[4]);
          high = ByteUtils.byteToUnsignedInt(res[5]);
          // Bytes 0x03, 0x00 mean three bytes copied from offset 6; a reply shorter than that
          // makes the copy throw, which is caught and ends in null.
          len = low | (high << 8);
          byte[] data = new byte[len];
          try {
            System.arraycopy(res, 6, data, 0, len);
            return data;
          } catch (IndexOutOfBoundsException e2) {
            e2.printStackTrace();
          }
        }
        return null;
      }
    }
    return null;
  }

  public String decodeDate(byte[] peper)
  {
    byte[] s = extractPayload(peper);
    if (null != s)
    {
      String strback = new String(s);

      return DateUtils.convertDateFormat(strback, "yyyyMMdd", "yyyy-MM-dd");
    }

    return null;
  }
}
