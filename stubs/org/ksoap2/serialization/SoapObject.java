// Stand-in for ksoap2-android (not served by any registry): only the members the app calls,
// written from its callers.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** An element with child properties, in the order they were added or read. */
public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject() {
        this("", "");
    }

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.name = name;
        info.value = value;
        info.type = value == null ? null : value.getClass();
        properties.add(info);
        return this;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Object getProperty(int index) {
        return properties.get(index).value;
    }

    /** Copies name, type and value of the property at index into info. */
    public void getPropertyInfo(int index, PropertyInfo info) {
        PropertyInfo p = properties.get(index);
        info.name = p.name;
        info.type = p.type;
        info.value = p.value;
    }
}
