// Stand-in for ksoap2-android (not served by any registry): only the members the app calls,
// written from its callers.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

/**
 * Writes the outgoing {@link SoapObject} as XML and reads a reply body back into
 * {@link SoapObject}s (elements with children) and {@link SoapPrimitive}s (text elements).
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Writes the body in the style .NET services expect: no type attributes, children in the method namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first property of the reply body, or throws the fault the server sent. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (bodyIn instanceof SoapObject) {
            SoapObject body = (SoapObject) bodyIn;
            return body.getPropertyCount() == 0 ? null : body.getProperty(0);
        }
        return null;
    }
}
