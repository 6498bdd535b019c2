/*
 * Mutable holder for one displayed entry: a title, a value that starts as an empty string, a
 * visible flag, an editable flag that starts false and an integer type that starts at 0. Fields
 * are public and type has no accessor; toString reports every field except visible.
 */
package app.info;

/**
 * 信息的Item
 */
public class BaseInformationItem {

    public String title;

    public String value = "";

    public boolean visible;

    public boolean editable = false;

    public int type = 0;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public String toString() {
        return "BaseInformationItem{" +
                "title='" + title + '\'' +
                ", value='" + value + '\'' +
                ", editable=" + editable +
                ", type=" + type +
                '}';
    }
}
