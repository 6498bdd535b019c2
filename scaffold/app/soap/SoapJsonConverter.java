package app.soap;

import org.ksoap2.serialization.SoapObject;

// scaffold twin: signature only; the real class is in pending/ (P1). Its h_2 is ksoap2's SoapObject.
public class SoapJsonConverter {
    public static SoapJsonConverter getInstance() { return null; }
    public String soapToJson(SoapObject soapObject, Class<?> collectionType, String... ids) { return null; }
}
