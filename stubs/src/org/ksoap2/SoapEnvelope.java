// Stand-in for the ksoap2 library (org.ksoap2), which no registry here serves: only the members
// that WebService calls, written from those calls.
package org.ksoap2;

/**
 * A SOAP envelope of one version. bodyOut is the request body, bodyIn the parsed reply.
 */
public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
