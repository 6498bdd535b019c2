package app.preference;

/**
 * One settings row. Its type picks the row layout in PreferenceAdapter: 0 common, 1 radio, 2
 * switch, 3 vin.
 */
public class PreferenceItem {
    public int iconRes;
    public final int labelRes;
    public PreferenceClickListener clickListener;
    public final int id;
    public String lastText;
    public boolean showBadge = false;
    public int type = 0;

    public PreferenceItem(int i2, int i3) {
        // -1 means no icon; the view holders hide the icon view for it.
        this.iconRes = -1;
        this.id = i2;
        this.labelRes = i3;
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

    public void performClick() {
        PreferenceClickListener preferenceClickListener = this.clickListener;
        if (preferenceClickListener != null) {
            // The listener's boolean result is ignored.
            preferenceClickListener.onClick(this.id);
        }
    }

    public PreferenceItem setLastText(String str) {
        this.lastText = str;
        return this;
    }

    public PreferenceItem setClickListener(PreferenceClickListener preferenceClickListener) {
        this.clickListener = preferenceClickListener;
        return this;
    }

    public void setShowBadge(boolean z) {
        this.showBadge = z;
    }

    public void setType(int i2) {
        this.type = i2;
    }

    public String toString() {
        return "ItemPreference{mOnClickListener=" + String.valueOf(this.clickListener) + ", id=" + this.id + ", mLabelRes=" + this.labelRes + ", mIconRes=" + this.iconRes + ", isShowBadge=" + this.showBadge + ", mLastText='" + this.lastText + "', mType=" + this.type + "}";
    }

    public PreferenceItem(int i2, int i3, int i4) {
        // Unlike the two-argument constructor, this takes the icon as given, with no -1 default.
        this.id = i2;
        this.labelRes = i3;
        this.iconRes = i4;
    }
}
