/*
 * Holds distinct non-null observers in insertion order. add and remove lock the list, while
 * iterator and isEmpty read it directly, so iterating during a concurrent add or remove is not
 * covered by that lock.
 */
package app.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ObserverList {

    public final List items = new ArrayList<>();

    public void add(Object o) {
        synchronized (items) {
            if (o != null && !items.contains(o)) {
                items.add(o);
            }
        }
    }

    public Iterator<Object> iterator() {
        return items.iterator();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void remove(Object o) {
        synchronized (items) {
            if (o != null) {
                items.remove(o);
            }
        }
    }
}
