package callback;

/**
 * A child page of the data stream screen as its container sees it: the container hands it the
 * listener for its button states and the session (title) it belongs to, and passes on the help
 * button.
 */
public interface ChildCallback {
    void onStreamStop();

    void setStreamListener(ChildEventListener listener);

    void setSessionId(String sessionId);
}
