package app.model;

/**
 * Section title row of a report's detail list (view type 1): the section name, with an edit icon
 * and a tap target when the section is editable.
 */
public class CategoryBean {
    public String category;
    public boolean editable;

    public CategoryBean(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public boolean isEditable() {
        return editable;
    }

    public int getType() {
        return 1;
    }
}
