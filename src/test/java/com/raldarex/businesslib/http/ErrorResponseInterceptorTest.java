package com.raldarex.businesslib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.storage.KvStore;
import product.config.ProductConfig2;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The response and request interceptors of the shared HTTP client, with the server's answer given by the last interceptor. */
@RunWith(RobolectricTestRunner.class)
public class ErrorResponseInterceptorTest {

    private static String call(String serverBody) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ErrorResponseInterceptor())
                .addInterceptor(chain -> new Response.Builder()
                        .request(chain.request())
                        .protocol(Protocol.HTTP_1_1)
                        .code(200)
                        .message("OK")
                        .body(ResponseBody.create(MediaType.parse("application/json"), serverBody))
                        .build())
                .build();
        try (Response response = client.newCall(new Request.Builder().url("http://localhost/soft/upgrade_info").build()).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void failedAnswerWithEmptyDataIsRewrittenForTheParserAndSuccessPassesUnchanged() throws Exception {
        // A failure (not a token code) whose data is "" reaches the Gson converter as an object.
        assertEquals("{\"success\":false,\"code\":-5,\"data\":{}}", call("{\"success\":false,\"code\":-5,\"data\":\"\"}"));
        assertEquals("{\"success\":true,\"data\":\"\"}", call("{\"success\":true,\"data\":\"\"}"));
    }

    @Test
    public void expiredTokenAnswerSignsTheUserOut() throws Exception {
        ProductConfig2.initialize(RuntimeEnvironment.getApplication(), null);
        KvStore.getKv().putString("USER_TOKEN", "t0k3n");
        KvStore.getKv().putLong("REFRESH_TIMESTAMP", 42);
        call("{\"success\":false,\"code\":-100,\"data\":\"\"}");
        assertEquals("", KvStore.getKv().getString("USER_TOKEN", "unset"));
        assertEquals(0, KvStore.getKv().getLong("REFRESH_TIMESTAMP", -1));
    }

    /** A session that ends while no screen is open (work left running after the last screen closed). */
    @Test
    public void expiredTokenWithNoScreenOpenStillTellsTheApp() throws Exception {
        ProductConfig2.initialize(RuntimeEnvironment.getApplication(), null);
        KvStore.getKv().putString("USER_TOKEN", "t0k3n");
        call("{\"success\":false,\"code\":-101,\"data\":\"\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .map(Intent::getAction).anyMatch("com.foxwelltect.action.TOKEN_INVALID"::equals));
    }

    /** What the server gets for a POST of this body: its type, a space, its text. */
    private static String posted(RequestBody body) throws Exception {
        String[] seen = new String[1];
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RequestParamsInterceptor())
                .addInterceptor(chain -> {
                    RequestBody sent = chain.request().body();
                    seen[0] = sent.contentType() + " " + RequestParamsInterceptor.requestBodyToString(sent);
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
                })
                .build();
        client.newCall(new Request.Builder().url("http://localhost/tools/upload").post(body).build()).execute().close();
        return seen[0];
    }

    @Test
    public void formPostGetsTheUserFieldsAndJsonOrMultipartPostReachesTheServerAsSent() throws Exception {
        ProductConfig2.initialize(RuntimeEnvironment.getApplication(), null);
        KvStore.getKv().putString("USER_TOKEN", "t0k3n");
        assertTrue(posted(new FormBody.Builder().add("vin", "V1").build()).contains("vin=V1&token=t0k3n&lang_code="));
        RequestBody json = RequestBody.create(MediaType.parse("application/json"), "{\"vin\":\"V1\"}".getBytes());
        assertEquals("application/json {\"vin\":\"V1\"}", posted(json));
        RequestBody multipart = new MultipartBody.Builder("b0undary").setType(MultipartBody.FORM).addFormDataPart("vin", "V1").build();
        assertEquals(multipart.contentType() + " " + RequestParamsInterceptor.requestBodyToString(multipart), posted(multipart));
    }
}
