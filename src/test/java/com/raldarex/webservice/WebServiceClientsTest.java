package com.raldarex.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.raldarex.webservice.action.ProductAction;
import com.raldarex.webservice.model.LoginParam;
import com.raldarex.webservicev2.param.ActivateProductParam;
import com.raldarex.webservicev2.response.ActivateProductResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import vendorserver.ServerSetting;

/**
 * The REST actions (webservicev2) and the SOAP actions (webservice) against a server on the
 * loopback address, reached through the app's server setting.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServiceClientsTest {
    private static HttpServer server;
    private static String base;
    private static volatile String lastBody;
    private static volatile String lastContentType;
    private static volatile int status = 200;
    private static volatile String reply = "";

    @BeforeClass
    public static void startServer() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/", WebServiceClientsTest::handle);
        server.start();
        base = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /** After the Application's start, which sets the URLs from Constans. */
    @Before
    public void pointUrlsAtServer() {
        ServerSetting.pointAt(base);
    }

    @AfterClass
    public static void stopServer() {
        ServerSetting.clear();
        server.stop(0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            lastBody = exchange.getRequestURI().getPath() + "|" + buf.toString("UTF-8");
        }
        lastContentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String soapReply(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    @Test
    public void restActivationPostsTheFormAndReadsTheReply() throws Exception {
        ActivateProductParam param = new ActivateProductParam();
        param.setToken("tok en");
        param.setUser_id(42);
        param.setSerial_number("SN-1");

        status = 200;
        reply = "{\"code\":1,\"message\":\"activated\",\"extra\":true}";
        ActivateProductResponse ok = new com.raldarex.webservicev2.action.ProductAction().activateProduct(param);
        assertNotNull(ok);
        assertEquals(1, ok.getCode());
        assertEquals("activated", ok.getMessage());
        String body = URLDecoder.decode(lastBody, "UTF-8");
        assertTrue(body, body.startsWith("/VendorAndroidAppApi/user/serial_active|"));
        assertTrue(body, body.contains("token=tok en") && body.contains("user_id=42") && body.contains("serial_number=SN-1"));

        // a refused activation carries its code through; a server error gives no bean at all
        reply = "{\"code\":-1310,\"message\":\"no such user\"}";
        assertEquals(-1310, new com.raldarex.webservicev2.action.ProductAction().activateProduct(param).getCode());
        status = 500;
        reply = "{\"code\":1}";
        assertNull(new com.raldarex.webservicev2.action.ProductAction().activateProduct(param));
    }

    private static LoginParam login() {
        LoginParam p = new LoginParam();
        p.setName("fox");
        p.setPasswordMD5("x<y");
        return p;
    }

    @Test
    public void soapRequestRoundTripAndFaults() throws Exception {
        status = 200;
        reply = soapReply("<AutoUpdateResponse xmlns=\"http://tempuri.org/\"><AutoUpdateResult>{\"STATE\":true}</AutoUpdateResult></AutoUpdateResponse>");
        SoapSerializationEnvelope envelope = new ProductAction().request("AutoUpdate", login());
        assertNotNull(envelope);
        assertEquals("{\"STATE\":true}", String.valueOf(envelope.getResponse()));
        assertTrue(lastContentType, lastContentType.startsWith("application/soap+xml"));
        assertTrue(lastBody, lastBody.startsWith("/webs/WebService.asmx|"));
        assertTrue(lastBody, lastBody.contains("<AutoUpdate xmlns=\"http://tempuri.org/\"><information>{&quot;FoxUserLoginName&quot;:&quot;fox&quot;,&quot;FoxUserPassWods&quot;:&quot;x&lt;y&quot;}</information></AutoUpdate>"));

        // a SOAP fault is kept in the envelope and thrown when the reply is read
        status = 500;
        reply = soapReply("<soap:Fault><soap:Code><soap:Value>soap:Receiver</soap:Value></soap:Code>"
                + "<soap:Reason><soap:Text>SERIAL_NOT_FOUND</soap:Text></soap:Reason></soap:Fault>");
        envelope = new ProductAction().request("AutoUpdate", login());
        try {
            envelope.getResponse();
            fail("fault expected");
        } catch (SoapFault fault) {
            assertTrue(fault.getMessage(), fault.getMessage().contains("SERIAL_NOT_FOUND"));
        }

        // a reply that is not SOAP makes the request give up with null
        reply = "Service Unavailable";
        assertNull(new ProductAction().request("AutoUpdate", login()));
    }
}
