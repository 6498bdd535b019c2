/*
 * Holds one shared set of three callbacks (status events, command handling and text messages) that
 * other code reaches through getInstance(). Each getter installs a do-nothing default when its
 * field is null, so a getter never returns null, even after a setter stored null. The fields are
 * public, so code reading them directly can still see null.
 */
package app.callback;

public class CallbackRegistry {
    public StatusCallback statusCallback;
    public CommandHandler commandHandler;
    public MessageSink messageSink;

    public abstract static class Holder {
        /**
         * Built when Holder is first used, so every getInstance() call returns this same object.
         */
        public static final CallbackRegistry INSTANCE = new CallbackRegistry();

        public static CallbackRegistry get() {
            return INSTANCE;
        }
    }

    public CallbackRegistry() {
    }

    public static CallbackRegistry getInstance() {
        return Holder.get();
    }

    public StatusCallback getStatusCallback() {
        if (statusCallback == null) {
            statusCallback = new EmptyCallback();
        }
        return statusCallback;
    }

    public CommandHandler getCommandHandler() {
        if (commandHandler == null) {
            // The default handler answers both queries with null and does nothing on reset.
            commandHandler = new CommandHandler() {
                @Override
                public String exchange(String command, String payload, int param) {
                    return null;
                }

                @Override
                public String request(String command, int timeout, String param) {
                    return null;
                }

                @Override
                public void reset() {
                }
            };
        }
        return commandHandler;
    }

    public MessageSink getMessageSink() {
        if (messageSink == null) {
            messageSink = CallbackRegistry::logMessage;
        }
        return messageSink;
    }

    public void setStatusCallback(StatusCallback callback) {
        this.statusCallback = callback;
    }

    public void setCommandHandler(CommandHandler handler) {
        this.commandHandler = handler;
    }

    public void setMessageSink(MessageSink sink) {
        this.messageSink = sink;
    }

    public static void logMessage(String message) {
    }
}
