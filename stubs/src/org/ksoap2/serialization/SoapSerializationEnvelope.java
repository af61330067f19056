// Stand-in for the ksoap2 library (org.ksoap2), which no registry here serves: only the members
// that WebService calls, written from those calls.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/**
 * Carries a SoapObject request out and the reply's result value back.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /**
     * Serialize as .NET ASMX services expect: parameters in the operation's namespace.
     */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * The result of the last call, or null before any.
     */
    public Object getResponse() {
        return bodyIn;
    }
}
