package mvp;

/**
 * A diagnosis screen as its presenter sees it. Every member has a default, so a screen overrides
 * only what it shows.
 */
public interface BaseView {
    default boolean isVisible() {
        return true;
    }

    default void setPresenter(DiagPresenter presenter) {
    }

    /** Screen id and title of the current payload. */
    default void setTitle(String visualId, String title) {
    }

    default void showTitle(String visualId, String title) {
        setTitle(visualId, title);
    }

    default void showHeader(String visualId, String title) {
        setTitle(visualId, title);
    }

    default void showVisualTitle(String visualId, String title) {
        setTitle(visualId, title);
    }

    default void setVisualId(String visualId, String title) {
        setTitle(visualId, title);
    }

    default void onUpdateTitle(String title, String pathTitle) {
    }

    /** The vehicle software left the diagnosis. */
    default void onExitMessage(String vehicleId, String message) {
    }

    default boolean matchesClass(int pageNum, Class cls) {
        return false;
    }

    default void onReset() {
    }

    default void reset() {
        onReset();
    }

    default void hideDialog(String title, String message) {
    }

    default void updateMessage(String title, String message) {
    }
}
