package callback;

/**
 * The data stream container as its child pages see it: a child enables or disables one of the
 * container's footer buttons (by view id).
 */
public interface ChildEventListener {
    void setEnabled(int id, boolean enabled);
}
