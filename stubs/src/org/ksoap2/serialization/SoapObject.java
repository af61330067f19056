// Stand-in for the ksoap2 library (org.ksoap2), which no registry here serves: only the members
// that WebService calls, written from those calls.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * A request: the operation's namespace and name, and its parameters in the order added.
 */
public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
        return this;
    }

    public String getName() {
        return name;
    }

    /**
     * The operation element; with dotNet the parameters take the operation's namespace, else
     * they are unqualified.
     */
    public String toXml(boolean dotNet) {
        StringBuilder xml = new StringBuilder();
        xml.append(dotNet ? "<" + name + " xmlns=\"" : "<n0:" + name + " xmlns:n0=\"")
                .append(escape(namespace)).append("\">");
        for (PropertyInfo property : properties) {
            xml.append('<').append(property.name).append('>');
            xml.append(property.value == null ? "" : escape(property.value.toString()));
            xml.append("</").append(property.name).append('>');
        }
        return xml.append(dotNet ? "</" + name + ">" : "</n0:" + name + ">").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
