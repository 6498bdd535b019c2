/*
 * Wraps each command in a checksummed frame, sends it to the default VCI device through a shared
 * transceiver and unwraps the reply. send calls nextSequence, buildFrame, exchange with an 8000
 * timeout and then parseFrame, and a null from exchange comes out of parseFrame as null.
 * getInstance hands out one shared instance.
 */
package device.command;

import app.log.Logger;
import app.transceiver.OldHVCITransceiver;
import com.raldarex.common.utils.ByteUtils;
import com.raldarex.vci.IVciAdapter;
import com.raldarex.vci.VCIServiceManager;
import com.raldarex.vci.contants.VCIState;

public class VciSession
{
  public static final String TAG = "hb.a";
  public static volatile VciSession instance;
  public static byte sequence = -10;
  public final int offsetZero = 0;
  public final int offsetTwo = 2;
  public final int offsetFour = 4;
  public final int offsetSix = 6;
  public OldHVCITransceiver adapter;

  public VciSession()
  {
    if (adapter == null)
      adapter = new OldHVCITransceiver();
  }

  /**
   * Double-checked locking; the volatile field lets threads that skip the lock see the fully built
   * instance.
   */
  public static VciSession getInstance()
  {
    if (instance == null) {
      synchronized (VciSession.class) {
        if (instance == null) {
          instance = new VciSession();
        }
      }
    }
    return instance;
  }

  public byte[] send(byte[] payload)
  {
    byte seq = nextSequence();
    byte[] buff = buildFrame(seq, payload);
    byte[] res = exchange(buff, buff.length, 8000);
    return parseFrame(res);
  }

  public byte nextSequence()
  {
    // Static and post-incremented, so the first frame gets -10 and the byte wraps from 127 to
    // -128.
    return sequence++;
  }

  // Frame: two marker bytes, length, inverted length, sequence, payload, 16-bit checksum.
  public byte[] buildFrame(byte seq, byte[] command)
  {
    byte[] frame = new byte[command.length + 9];

    frame[0] = -47;
    frame[1] = -18;
    frame[2] = (byte)(0xFF & command.length);
    frame[3] = (byte)((0xFF00 & command.length) >> 8);
    // 255 minus a byte, cast back, equals its bitwise complement: length byte 5 gives 0xFA.
    frame[4] = (byte)(255 - frame[2]);
    frame[5] = (byte)(255 - frame[3]);
    frame[6] = seq;
    System.arraycopy(command, 0, frame, 7, command.length);
    int checksum = 0;
    int dataOffset = 7 + command.length;
    for (byte b : command) {
      // Sums only the command bytes as unsigned values and keeps 16 bits: {1, 80, 1, 0, -92} sums
      // to 246, stored as 246, 0.
      checksum += ByteUtils.byteToUnsignedInt(b);
    }
    frame[dataOffset] = (byte)(checksum & 0xFF);
    dataOffset++;
    frame[dataOffset] = (byte)(checksum >> 8 & 0xFF);
    return frame;
  }

  public byte[] parseFrame(byte[] reply)
  {
    if (null != reply && reply.length >= 7)
    {

      byte[] res = null;
      byte byteTwo = reply[2];
      byte byteThree = reply[3];
      int length = ByteUtils.byteToUnsignedInt(byteTwo) + (ByteUtils.byteToUnsignedInt(byteThree) << 8);
      // A length larger than the bytes after the 7-byte header returns null; otherwise the copy
      // starts at offset 7, as buildFrame lays it out.
      if (length > reply.length - 7) {
        Logger.debug(TAG, "frame length exceeds received data");
        return null;
      }
      res = new byte[length];
      System.arraycopy(reply, 7, res, 0, length);
      return res;
    }

    return null;
  }

  /**
   * Synchronized so each send and its receive finish before another exchange begins; null means no
   * open device, a failed send or a caught exception.
   */
  public synchronized byte[] exchange(byte[] frame, int len, int timeout)
  {
    try {
      IVciAdapter baseVCIAdapter = VCIServiceManager.getInstance().getDefaultDevice();
      if ((null == baseVCIAdapter) || (VCIState.Opened != VCIServiceManager.getInstance().getVCIState())) {
        Logger.debug(TAG, "VCI open failed");
        return null;
      }

      Logger.debug(TAG, "baseVCIAdapter = " + baseVCIAdapter);
      if (this.adapter != null) {
        this.adapter.setAdapter(baseVCIAdapter);

        if (!this.adapter.send(frame, len)) {
          Logger.debug(TAG, "sending failed!");
          return null;
        }
        return this.adapter.receive(timeout);
      }
    } catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
}
