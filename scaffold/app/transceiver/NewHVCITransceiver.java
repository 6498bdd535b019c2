// Scaffold twin of pending/app/transceiver/NewHVCITransceiver.java (part P3, vehicle link): signatures only.
package app.transceiver;

import transport.BaseTransceiver;

public class NewHVCITransceiver extends BaseTransceiver {
    @Override
    public boolean send(byte[] data, int length) { return false; }

    @Override
    public byte[] receive(int timeout) { return null; }
}
