package app.factory;

/** Twin of P1's TransceiverFactory (signatures only; removeCommand is called by VehicleInstallService). */
public abstract class TransceiverFactory {
    public static TransceiverFactory create() { return null; }

    public void removeCommand(String serialNo) { }
}
