/*
 * Base for web-service clients: request serializes a parameter bean to JSON, sends it as one
 * string property of a .NET-style SOAP call and returns the envelope holding the answer, or null
 * on any failure. soapToBean then turns that envelope back into JSON through SoapJsonConverter and
 * parses it into the requested bean type. Subclasses chain the two, and the DEBUG flag picks which
 * service address the transport uses.
 */
package com.raldarex.webservice.action;

import com.raldarex.webservice.model.BaseParam;

import com.raldarex.businesslib.constans.Constans;

import app.log.Logger;

import app.soap.SoapJsonConverter;

import cz.msebera.android.httpclient.HttpException;

import org.ksoap2.transport.HttpTransportSE;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import json.JsonUtils;

public class BaseAction
{
    public static final String ERROR_PRODUCT_0 = "CODE_DOES_NOT_MATCH";
    public static final String ERROR_PRODUCT_1 = "UPGRADE_EMPTY";
    public static final String ERROR_PRODUCT_2 = "SERIAL_NOT_FOUND";
    public static final String ERROR_PRODUCT_3 = "SERIAL_INFO_ERROR";
    public static final String ERROR_PRODUCT_4 = "SERIAL_INFO_NOT_MATCH";
    public static final String ERROR_PRODUCT_5 = "UPDATE_INFO_EMPTY";
    public static final String ERROR_USER_0 = "USER_REG_IP_EMPTY";
    public static final String ERROR_USER_1 = "USER_NAME_REG";
    public static final String ERROR_USER_2 = "USER_EMAIL_REG";
    public static final String ERROR_USER_3 = "REG_FAILED_SEND_MAIL";
    public static final String ERROR_USER_4 = "USER_LOGIN_ERROR";
    public static final String ERROR_USER_5 = "USER_DOES_NOT_EXIST";
    public static final String ERROR_USER_6 = "USER_NAME_NOT_FOUND";
    public static final String ERROR_USER_7 = "SEND_MAIL_FAILED";

    private static final String TAG = BaseAction.class.getSimpleName();

    /**
     * Download base addresses for subclasses, chosen by DEBUG the same way as the service address.
     */
    protected static final String DEBUG_DOWNLOAD_URL = "http://www.vendor.example/";
    protected static final String DOWNLOAD_URL = "https://www.vendor.example/";

    /**
     * When true, calls go to the debug service address instead of the release one.
     */
    protected boolean DEBUG = false;

    protected final String SERVICE_URL = Constans.onServer("https://www.vendor.example/webs/WebService.asmx");
    protected final String DEBUG_SERVICE_URL = Constans.onServer("http://www.vendor.example/webs/WebService.asmx");
    protected final String NAMESPACE = "http://tempuri.org/";

    public String beanToJson( Object obj ) throws HttpException
    {
        return JsonUtils.getInstance().toJson( obj );
    }

    public <T> T jsonToBean( String string, Class<T> clazz ) throws HttpException
    {
        return (T)JsonUtils.getInstance().fromJson( string, clazz );
    }

    /**
     * Sends the parameter JSON under the property name information.
     */
    public SoapSerializationEnvelope request( String methodName, BaseParam param )
    {
        return this.request( methodName, param, "information" );
    }

    /**
     * Passes an empty item-name list to the converter.
     */
    public <T> T soapToBean( SoapSerializationEnvelope control, Class<T> type ) throws SoapFault, HttpException
    {
        return this.soapToBean( control, type, new String[0] );
    }

    public SoapSerializationEnvelope request( String methodName, BaseParam paramValue, String paramName )
    {
        // The SOAPAction header value is the namespace followed by the method name, wrapped in
        // literal double quotes.
        String url = String.format( "\"%s%s\"", NAMESPACE, methodName );
        SoapObject envelope = new SoapObject( NAMESPACE, methodName );

        String paramStr = null;
        try
        {
            // A bean that can't be serialized yields null and no network call is made.
            paramStr = this.beanToJson( paramValue );
        }
        catch( HttpException e )
        {
            e.printStackTrace();
            return null;
        }

        envelope.addProperty( paramName, paramStr );
        SoapSerializationEnvelope control = new SoapSerializationEnvelope( 120 );
        // dotNet makes ksoap2 encode the body in the style ASP.NET web services expect.
        control.dotNet = true;
        control.bodyOut = envelope;
        control.setOutputSoapObject( envelope );
        HttpTransportSE androidHttpTransport = new HttpTransportSE( DEBUG ? DEBUG_SERVICE_URL : SERVICE_URL );
        try
        {
            // Any transport or parsing exception is logged and turned into null, so every caller
            // must check for null before reading the response.
            androidHttpTransport.call( url, control );
        }
        catch( Exception e )
        {
            e.printStackTrace();
            Logger.error( TAG, e.getMessage() );

            return null;
        }

        return control;
    }

    public <T> T soapToBean( SoapSerializationEnvelope control, Class<T> type, String... itemNames ) throws SoapFault, HttpException
    {
        // Starts from an empty SoapObject so a null envelope or empty response still goes through
        // the converter instead of failing.
        SoapObject envelope = new SoapObject();
        // getResponse can throw SoapFault when the server answered with a fault; it propagates to
        // the caller.
        if( control != null && control.getResponse() != null )
        {
            envelope = (SoapObject)control.bodyIn;
        }
        String json = SoapJsonConverter.getInstance().soapToJson( envelope, type, itemNames );
        // A null or empty conversion result means no usable data, and null is returned instead of
        // parsing.
        if( json == null || json.length() == 0 )
        {
            return null;
        }
        return this.jsonToBean( json, type );
    }
}
