/*
 * Product-related web-service calls built on BaseAction: each query sends its parameter bean
 * through request under a fixed method name, converts the envelope with soapToBean, and for some
 * calls parses a JSON string nested inside that response a second time. Every call catches its own
 * exceptions, prints them and returns null, so null is the only failure signal callers see. head
 * is separate: it issues an HTTP HEAD for a download file and reads the Content-Length header into
 * the given UpdateBean through a handler whose other callbacks do nothing.
 */
package com.raldarex.webservice.action;

import com.raldarex.common.http.ResponseHandlerInterface;
import com.raldarex.common.http.SyncHttpClient;
import com.raldarex.webservice.model.AutoUpdateParam;
import com.raldarex.webservice.model.AutoUpdateResponse;
import com.raldarex.webservice.model.BaseParam;
import com.raldarex.webservice.model.BaseResponse;
import com.raldarex.webservice.model.PostBackServerParam;
import com.raldarex.webservice.model.PostBackServerResponse;
import com.raldarex.webservice.model.ProductInfoParam;
import com.raldarex.webservice.model.ProductInfoResponse;
import com.raldarex.webservice.model.ProductUpdateInfoResponse;
import com.raldarex.webservice.model.ProductUpdateInfoResult;
import com.raldarex.webservice.model.RegisterProductParam;
import com.raldarex.webservice.model.RegisterProductResponse;
import com.raldarex.webservice.model.RegisterProductResult;
import com.raldarex.webservice.model.SoftwareInfoParam;
import com.raldarex.webservice.model.SoftwareInfoResponse;
import com.raldarex.webservice.model.UpdateBean;
import com.raldarex.webservice.model.UpdateInfoParam;
import com.raldarex.webservice.model.UserProductInfoResponse;
import com.raldarex.webservice.model.UserProductInfoResult;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpResponse;

import java.io.IOException;
import java.net.URI;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class ProductAction extends BaseAction
{
    /**
     * Shadows the private TAG in BaseAction.
     */
    private final String TAG = ProductAction.class.getSimpleName();

    /**
     * Only sendResponseMessage does any work: it copies the Content-Length header into the bean's
     * total size, which head then reads back.
     */
    private ResponseHandlerInterface newResponseHandlerInterface( final UpdateBean bean )
    {
        return new ResponseHandlerInterface()
        {

            @Override
            public void sendResponseMessage( HttpResponse response ) throws IOException
            {
                // A null response leaves the bean's total size unchanged.
                if( response == null ) { return; }

                Header[] allHeaders = response.getAllHeaders();
                // Header names are compared case-insensitively and the loop stops at the first
                // match; a non-numeric value throws NumberFormatException out of this method.
                for( Header header : allHeaders )
                {
                    if( header.getName().equalsIgnoreCase( "Content-Length" ) )
                    {
                        String contentLength = header.getValue();
                        bean.setTotalSize( Long.parseLong( contentLength ) );
                        break;
                    }
                }
            }

            // Configuration setters are ignored; the matching getters below return fixed defaults.
            @Override
            public void setUseSynchronousMode( boolean useSynchronousMode )
            {

            }

            @Override
            public void setUsePoolThread( boolean usePoolThread )
            {

            }

            @Override
            public void setTag( Object TAG )
            {

            }

            @Override
            public void setRequestURI( URI requestURI )
            {

            }

            @Override
            public void setRequestHeaders( Header[] requestHeaders )
            {

            }

            @Override
            public boolean getUseSynchronousMode()
            {
                return false;
            }

            @Override
            public boolean getUsePoolThread()
            {
                return false;
            }

            @Override
            public Object getTag()
            {
                return null;
            }

            @Override
            public URI getRequestURI()
            {
                return null;
            }

            @Override
            public Header[] getRequestHeaders()
            {
                return new Header[0];
            }

            // Lifecycle and result callbacks are empty, so a failed or cancelled request leaves
            // the bean's total size as it was.
            @Override
            public void sendStartMessage()
            {

            }

            @Override
            public void sendSuccessMessage( int statusCode, Header[] headers, byte[] responseBody )
            {

            }

            @Override
            public void sendRetryMessage( int retryNo )
            {

            }

            @Override
            public void sendProgressMessage( long sent, long total )
            {

            }

            @Override
            public void sendFinishMessage()
            {

            }

            @Override
            public void sendFailureMessage( int statusCode, Header[] headers, byte[] responseBody, Throwable error )
            {

            }

            @Override
            public void sendCancelMessage()
            {

            }

            @Override
            public void onPreProcessResponse( ResponseHandlerInterface instance, HttpResponse response )
            {

            }

            @Override
            public void onPostProcessResponse( ResponseHandlerInterface instance, HttpResponse response )
            {

            }
        };
    }

    /**
     * Follows the pattern of the queries below: null when the transport failed or the response
     * couldn't be converted, otherwise the parsed bean.
     */
    public BaseResponse deleteSerialNumber( BaseParam param )
    {
        String method = "DeleteSerialNumber";
        SoapSerializationEnvelope control = this.request( method, param );

        BaseResponse result = null;
        if( control != null )
        {
            try
            {
                result = this.soapToBean( control, BaseResponse.class );
            }
            catch( SoapFault e )
            {
                e.printStackTrace();
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Builds the address from the debug or release download base plus the bean's file path, so a
     * path of files/a.bin is appended directly after the base.
     */
    public long head( UpdateBean bean )
    {
        StringBuilder url = new StringBuilder();
        url.append( com.raldarex.businesslib.constans.Constans.onServer( DEBUG ? DEBUG_DOWNLOAD_URL : DOWNLOAD_URL ) );
        url.append( bean.getFilePath() );

        SyncHttpClient syncHttpClient = new SyncHttpClient();
        // The result is read straight from the bean after this call, which relies on the handler
        // having run before head returns.
        syncHttpClient.head( url.toString(), newResponseHandlerInterface( bean ) );

        // If no Content-Length header arrived, this is whatever total size the bean already held.
        return bean.getTotalSize();
    }

    /**
     * The SOAP answer is parsed into the PostBackServerResponse subtype but returned as
     * BaseResponse.
     */
    public BaseResponse postBackServer( PostBackServerParam param )
    {
        String method = "PostBackServer";
        SoapSerializationEnvelope control = this.request( method, param );

        PostBackServerResponse result = null;
        if( control != null )
        {
            try
            {
                result = this.soapToBean( control, PostBackServerResponse.class );
            }
            catch( SoapFault e )
            {
                e.printStackTrace();
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }

        return result;
    }

    public AutoUpdateResponse queryAutoUpdate( AutoUpdateParam param )
    {
        String method = "AutoUpdate";
        SoapSerializationEnvelope control = this.request( method, param );

        AutoUpdateResponse result = null;
        if( control != null )
        {
            try
            {
                result = this.soapToBean( control, AutoUpdateResponse.class );
            }
            catch( SoapFault e )
            {
                e.printStackTrace();
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }

        return result;
    }

    public ProductInfoResponse queryProductInfo( BaseParam param )
    {
        String method = "ProductInfo";
        SoapSerializationEnvelope control = this.request( method, param );

        ProductInfoResponse result = null;
        if( control != null )
        {
            try
            {
                result = this.soapToBean( control, ProductInfoResponse.class );
            }
            catch( SoapFault e )
            {
                e.printStackTrace();
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Two-stage parse: the SOAP response carries the update information as a JSON string, which is
     * parsed separately into ProductUpdateInfoResult.
     */
    public ProductUpdateInfoResult queryProductUpdateInfo( UpdateInfoParam param )
    {
        String method = "ProductUpdateInfro";
        SoapSerializationEnvelope control = this.request( method, param );

        ProductUpdateInfoResponse response = null;
        ProductUpdateInfoResult result = null;
        if( control != null )
        {
            try
            {
                response = this.soapToBean( control, ProductUpdateInfoResponse.class );
            }
            catch( SoapFault e )
            {
                e.printStackTrace();
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }

            // A failed first stage leaves response null, so the second stage is skipped and null
            // is returned.
            if( response != null )
            {
                try
                {
                    result = this.jsonToBean( response.getProductUpdateInfoResult(), ProductUpdateInfoResult.class );
                }
                catch( Exception e )
                {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public SoftwareInfoResponse querySoftwareInfo( SoftwareInfoParam param )
    {
        String method = "SoftwareInfo";
        SoapSerializationEnvelope control = this.request( method, param );

        SoftwareInfoResponse result = null;
        if( control != null )
        {
            try
            {
                result = this.soapToBean( control, SoftwareInfoResponse.class );
            }
            catch( SoapFault e )
            {
                e.printStackTrace();
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Also a two-stage parse, with the inner JSON string repaired before it is parsed.
     */
    public UserProductInfoResult queryUserProductInfo( ProductInfoParam param )
    {
        String method = "UserProductInfo";
        SoapSerializationEnvelope control = this.request( method, param );

        UserProductInfoResponse response = null;
        UserProductInfoResult result = null;
        if( control != null )
        {
            try
            {
                response = this.soapToBean( control, UserProductInfoResponse.class );
            }
            catch( SoapFault e )
            {
                e.printStackTrace();
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }

            if( response != null )
            {
                String responseStr = response.getUserProductInfoResult();
                // Quote bare non-numeric, non-boolean JSON values
                String regex = "\"(\\w+)\"(:)((?![0-9]|true|false)\\w+)";
                String replacement = "\"$1\"$2\"$3\"";
                responseStr = responseStr.replaceAll( regex, replacement );

                try
                {
                    result = this.jsonToBean( responseStr, UserProductInfoResult.class );
                }
                catch( Exception e )
                {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Unlike the other calls, the parameter JSON is sent under the property name product_infor.
     */
    public RegisterProductResult registerProduct( RegisterProductParam param )
    {
        String method = "RegProduct";
        String itemName = "product_infor";
        SoapSerializationEnvelope control = this.request( method, param, itemName );

        RegisterProductResponse response = null;
        RegisterProductResult result = null;
        if( control != null )
        {
            try
            {
                response = this.soapToBean( control, RegisterProductResponse.class );
            }
            catch( SoapFault e )
            {
                e.printStackTrace();
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }

            if( response != null )
            {
                // The response holds the registration result as a JSON string, parsed again into
                // RegisterProductResult.
                String responseStr = response.getResult();

                try
                {
                    result = this.jsonToBean( responseStr, RegisterProductResult.class );
                }
                catch( Exception e )
                {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
}
