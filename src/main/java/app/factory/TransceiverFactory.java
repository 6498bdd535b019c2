package app.factory;

/**
 * Abstract base for transceiver factories; the shown create never builds an instance.
 */
public abstract class TransceiverFactory {

    public static TransceiverFactory create() {
        // Callers always get null here and must handle it before use.
        return null;
    }

    /** Drops the queued commands of the device {@code serialNo}; VehicleInstallService calls it when an install is removed. */
    public abstract void removeCommand(String serialNo);
}
