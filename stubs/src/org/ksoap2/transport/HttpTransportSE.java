// Stand-in for the ksoap2 library (org.ksoap2), which no registry here serves: only the members
// that WebService calls, written from those calls.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Posts a SOAP 1.1 envelope over HTTP and puts the reply's result into the envelope.
 */
public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * Sends envelope.bodyOut and sets envelope.bodyIn to the text of the reply's
     * {@code <name>Result} element. An HTTP error, a SOAP fault or a reply without that element
     * throws.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        SoapObject request = (SoapObject) envelope.bodyOut;
        boolean dotNet = envelope instanceof SoapSerializationEnvelope && ((SoapSerializationEnvelope) envelope).dotNet;
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"" + SoapEnvelope.ENV + "\"><soap:Body>"
                + request.toXml(dotNet)
                + "</soap:Body></soap:Envelope>";

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + code);
            }
            Document reply = parse(in);
            NodeList faults = reply.getElementsByTagNameNS(SoapEnvelope.ENV, "Fault");
            if (faults.getLength() > 0) {
                NodeList faultString = ((Element) faults.item(0)).getElementsByTagName("faultstring");
                throw new IOException("SOAP fault: " + (faultString.getLength() > 0 ? faultString.item(0).getTextContent() : ""));
            }
            if (code >= 400) {
                throw new IOException("HTTP " + code);
            }
            NodeList result = reply.getElementsByTagNameNS("*", request.getName() + "Result");
            if (result.getLength() == 0) {
                throw new IOException("No " + request.getName() + "Result in the reply");
            }
            envelope.bodyIn = new SoapPrimitive(result.item(0).getTextContent());
        } finally {
            connection.disconnect();
        }
    }

    private static Document parse(InputStream in) throws IOException {
        try (InputStream stream = in) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(stream);
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("Unreadable reply: " + e.getMessage(), e);
        }
    }
}
