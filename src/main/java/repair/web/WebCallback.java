/*
 * Callbacks for a web step: confirm, cancel, or toggle an option.
 */
package repair.web;

public interface WebCallback {
    void onConfirm(String link, String html);
    void onCancel();
    void onOption(String optionName, boolean enable);
}
