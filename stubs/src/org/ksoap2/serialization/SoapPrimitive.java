// Stand-in for the ksoap2 library (org.ksoap2), which no registry here serves: only the members
// that WebService calls, written from those calls.
package org.ksoap2.serialization;

/**
 * A simple value of a reply, as its text.
 */
public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
