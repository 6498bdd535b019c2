/*
 * Plain data for one settings row: an id, a label string resource, an optional icon resource (-1
 * for none), trailing text, a badge flag and a type number that PreferenceAdapter maps to a row
 * layout. Taps reach performClick, which passes the id to the click listener. The text and
 * listener setters return the item for chaining; the badge and type setters do not.
 */
package app.preference;

public class PreferenceItem {
    public int iconRes;
    public final int labelRes;
    public PreferenceClickListener clickListener;
    public final int id;
    public String lastText;
    public boolean showBadge = false;
    /**
     * 0 is the common row. RadioPreference, SwitchPreference and VinPreference set 1, 2 and 3.
     */
    public int type = 0;

    /**
     * Starts with no icon: -1 makes every holder hide its icon view.
     */
    public PreferenceItem(int id, int labelRes) {
        this.iconRes = -1;
        this.id = id;
        this.labelRes = labelRes;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public int getId() {
        return this.id;
    }

    public int getLabelRes() {
        return this.labelRes;
    }

    public String getLastText() {
        return this.lastText;
    }

    public int getType() {
        return this.type;
    }

    public boolean isShowBadge() {
        return this.showBadge;
    }

    /**
     * Does nothing when no listener is set. The listener's boolean result is discarded.
     */
    public void performClick() {
        PreferenceClickListener preferenceClickListener = this.clickListener;
        if (preferenceClickListener != null) {
            preferenceClickListener.onClick(this.id);
        }
    }

    public PreferenceItem setLastText(String lastText) {
        this.lastText = lastText;
        return this;
    }

    public PreferenceItem setClickListener(PreferenceClickListener preferenceClickListener) {
        this.clickListener = preferenceClickListener;
        return this;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String toString() {
        return "ItemPreference{mOnClickListener=" + String.valueOf(this.clickListener) + ", id=" + this.id + ", mLabelRes=" + this.labelRes + ", mIconRes=" + this.iconRes + ", isShowBadge=" + this.showBadge + ", mLastText='" + this.lastText + "', mType=" + this.type + "}";
    }

    /**
     * Takes the icon as given, so passing -1 here also means no icon.
     */
    public PreferenceItem(int id, int labelRes, int iconRes) {
        this.id = id;
        this.labelRes = labelRes;
        this.iconRes = iconRes;
    }
}
