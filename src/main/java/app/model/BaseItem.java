/*
 * Plain named item with a public name and a size field that defaults to 4.
 */
package app.model;

public class BaseItem {
    public String name;
    public int size = 4;

    public BaseItem(String title) {
        this.name = title;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }
}
