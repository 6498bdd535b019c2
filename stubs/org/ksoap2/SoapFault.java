// Stand-in for ksoap2-android (not served by any registry): only the members the app calls,
// written from its callers.
package org.ksoap2;

import java.io.IOException;

/** A SOAP Fault element of a reply. */
public class SoapFault extends IOException {
    public String faultcode;
    public String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultcode + ": " + faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}
