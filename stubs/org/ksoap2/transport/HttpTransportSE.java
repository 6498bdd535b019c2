// Stand-in for ksoap2-android (not served by any registry): only the members the app calls,
// written from its callers.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

/** Sends an envelope to a SOAP endpoint over HttpURLConnection and reads the reply into it. */
public class HttpTransportSE {
    private final String url;
    private final int timeout;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        byte[] request = toXml(envelope).getBytes(StandardCharsets.UTF_8);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            if (envelope.version == SoapEnvelope.VER12) {
                conn.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8;action=" + soapAction);
            } else {
                conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
                conn.setRequestProperty("SOAPAction", soapAction);
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request);
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + code);
            }
            parseResponse(envelope, readAll(in), code);
        } finally {
            conn.disconnect();
        }
    }

    private static String toXml(SoapEnvelope envelope) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:v=\"").append(envelope.envelopeNamespace()).append("\"><v:Body>");
        if (envelope.bodyOut instanceof SoapObject) {
            writeObject(sb, (SoapObject) envelope.bodyOut, true);
        }
        return sb.append("</v:Body></v:Envelope>").toString();
    }

    private static void writeObject(StringBuilder sb, SoapObject obj, boolean top) {
        sb.append('<').append(obj.getName());
        if (top && obj.getNamespace() != null && !obj.getNamespace().isEmpty()) {
            sb.append(" xmlns=\"").append(escape(obj.getNamespace())).append('"');
        }
        sb.append('>');
        for (int i = 0; i < obj.getPropertyCount(); i++) {
            org.ksoap2.serialization.PropertyInfo info = new org.ksoap2.serialization.PropertyInfo();
            obj.getPropertyInfo(i, info);
            if (info.value instanceof SoapObject) {
                writeObject(sb, (SoapObject) info.value, false);
            } else {
                sb.append('<').append(info.name).append('>');
                if (info.value != null) {
                    sb.append(escape(info.value.toString()));
                }
                sb.append("</").append(info.name).append('>');
            }
        }
        sb.append("</").append(obj.getName()).append('>');
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void parseResponse(SoapEnvelope envelope, byte[] xml, int code) throws IOException {
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        } catch (Exception e) {
            throw new IOException("HTTP " + code + ": not a SOAP reply", e);
        }
        Element body = firstChild(doc.getDocumentElement(), "Body");
        Element first = body == null ? null : firstChild(body, null);
        if (first == null) {
            throw new IOException("HTTP " + code + ": SOAP reply without a body");
        }
        if ("Fault".equals(first.getLocalName())) {
            envelope.bodyIn = new SoapFault(faultText(first, "faultcode", "Code"), faultText(first, "faultstring", "Reason"));
            return;
        }
        envelope.bodyIn = read(first);
    }

    private static String faultText(Element fault, String v11, String v12) {
        Element e = firstChild(fault, v11);
        if (e == null) {
            e = firstChild(fault, v12);
        }
        return e == null ? null : e.getTextContent().trim();
    }

    private static Object read(Element e) {
        if (firstChild(e, null) == null) {
            return new SoapPrimitive(e.getNamespaceURI(), e.getLocalName(), e.getTextContent());
        }
        SoapObject obj = new SoapObject(e.getNamespaceURI(), e.getLocalName());
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                obj.addProperty(n.getLocalName(), read((Element) n));
            }
        }
        return obj;
    }

    private static Element firstChild(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
