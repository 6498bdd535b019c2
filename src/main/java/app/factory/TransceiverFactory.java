package app.factory;

/**
 * Abstract base for transceiver factories; the shown create never builds an instance.
 */
public abstract class TransceiverFactory {

    public static TransceiverFactory create() {
        // Callers always get null here and must handle it before use.
        return null;
    }
}
