/*
 * Holds one toggleable list entry: an id, title, summary, checked and enabled flags, and an
 * optional toggle listener. The setters return the item itself, so an entry can be built with
 * chained calls.
 */
package com.raldarex.app.test;

import app.preference.PreferenceToggleListener;

public final class ActionItem {
    public String title;
    public String summary;
    public int itemId;
    public boolean checked = false;
    public boolean enabled = false;
    /**
     * 复选按钮监听器。
     */
    public PreferenceToggleListener listener;

    public ActionItem(int itemId, String title) {
        this.itemId = itemId;
        this.title = title;
    }

    public int getItemId() {
        return itemId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Passes the given state to the listener, tagged with this item's id. It leaves the checked
     * field as it is (setChecked sets that) and does nothing when no listener is set.
     */
    public void notifyChecked(boolean checked) {

        if (listener != null)
            listener.onToggle(getItemId(), checked);
    }

    public ActionItem setEnabled(boolean value){
        this.enabled = value;
        return this;
    }

    public ActionItem setListener(PreferenceToggleListener listener) {
        this.listener = listener;
        return this;
    }

    public ActionItem setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }
}
