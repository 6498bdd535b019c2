package labels;

/**
 * One step of the title bar's path: a key naming the step and the text shown for it.
 */
public class LabelItem {
    public final String key;
    public final String value;

    public LabelItem(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
