// Stand-in for ksoap2-android (not served by any registry): only the members the app calls,
// written from its callers.
package org.ksoap2.serialization;

/** Name, type and value of one property of a {@link SoapObject}. */
public class PropertyInfo {
    public String name;
    public Object type;
    public Object value;

    public String getName() {
        return name;
    }

    public Object getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
