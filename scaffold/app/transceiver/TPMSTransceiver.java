// Scaffold twin of pending/app/transceiver/TPMSTransceiver.java (part P3, vehicle link): signatures only.
package app.transceiver;

import transport.BaseTransceiver;

public class TPMSTransceiver extends BaseTransceiver {
    @Override
    public boolean send(byte[] data, int length) { return false; }

    @Override
    public byte[] receive(int timeout) { return null; }
}
