/*
 * Holds three named integer constants, fixed at compile time.
 */
package ids;

public abstract class ViewIds {
    public static final int onAttachStateChangeListener = 2131362859;
    public static final int onDateChanged = 2131362860;
    public static final int textWatcher = 2131363215;
}
