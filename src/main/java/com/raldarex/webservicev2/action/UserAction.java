/*
 * Client-side wrapper for the app's account, feedback, upload and vehicle-lookup HTTP calls. Each
 * public method builds one request, sends it on the calling thread, and turns the reply into a
 * response bean or a raw string. Most methods follow the same path: build a URL from
 * getServiceUrl() or UrlConfig, add named parameters to a RestClient, run GET or POST, and parse
 * the body with jsonToBean only for an accepted status (200, and for some methods also 500).
 * Multipart uploads go through SyncHttpClient with an anonymous handler that decodes the body with
 * the charset from Content-Type and copies the parsed bean into a result object created
 * beforehand. Failures are caught and printed, so callers get null, an empty string, a sentinel
 * value or an empty bean instead of an exception.
 */
package com.raldarex.webservicev2.action;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import app.log.Logger;
import com.raldarex.businesslib.constans.Constans;

import com.blankj.utilcode.util.Utils;
import com.raldarex.common.http.AsyncHttpClient;
import com.raldarex.common.http.AsyncHttpResponseHandler;
import com.raldarex.common.http.RequestParams;
import com.raldarex.common.http.SyncHttpClient;
import com.raldarex.common.utils.NetworkSpeedUtil;
import com.raldarex.webservice.model.UploadResponseBean;
import com.raldarex.webservicev2.param.AmericaVINBean;
import com.raldarex.webservicev2.param.CAPTCHAParam;
import com.raldarex.webservicev2.param.CheckUserParam;
import com.raldarex.webservicev2.param.CountryListParam;
import com.raldarex.webservicev2.param.GetUserInfoParam;
import com.raldarex.webservicev2.param.LoginParam;
import com.raldarex.webservicev2.param.ModifyPasswordParam;
import com.raldarex.webservicev2.param.ModifyUserInfoParam;
import com.raldarex.webservicev2.param.RegisterUserParam;
import com.raldarex.webservicev2.param.ResetPasswordParam;
import com.raldarex.webservicev2.param.SendEmailResponse;
import com.raldarex.webservicev2.param.UserComplaintParam;
import com.raldarex.webservicev2.response.BaseResponse;
import com.raldarex.webservicev2.response.CAPTCHAResponse;
import com.raldarex.webservicev2.response.CheckUserResponse;
import com.raldarex.webservicev2.response.CountryListResponse;
import com.raldarex.webservicev2.response.FeedbackResponseBean;
import com.raldarex.webservicev2.response.GetDoIpDownloadURLResponse;
import com.raldarex.webservicev2.response.GetUserInfoResponse;
import com.raldarex.webservicev2.response.GetWMSListResponse;
import com.raldarex.webservicev2.response.LoginResponse;
import com.raldarex.webservicev2.response.ModifyPasswordResponse;
import com.raldarex.webservicev2.response.ModifyUserInfoResponse;
import com.raldarex.webservicev2.response.OssSecretKeyResponse;
import com.raldarex.webservicev2.response.RegisterUserResponse;
import com.raldarex.webservicev2.response.ResetPasswordResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.tylersmith.net.RequestMethod;
import com.tylersmith.net.RestClient;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

import org.json.JSONObject;

import api.TokenUtil;
import api.UrlConfig;
import json.JsonUtils;

/**
 * getServiceUrl() and jsonToBean() are not declared here, so they come from BaseAction. Every
 * method is stateless apart from the isUseGetDataByVin flag, and each call creates its own
 * RestClient or SyncHttpClient.
 */
public class UserAction extends BaseAction {

    private static final String TAG = "UserAction";
    /**
     * Package-private switch for the two VIN methods. When false,
     * GetServerFunction_addExternalDomesticData returns false and GetServerFunction_getDataByVin
     * returns the JSON text with code -2, both before any network check. Nothing in this class
     * changes it from true.
     */
    boolean isUseGetDataByVin = true;


    /**
     * Accepts only text that Gson parses into an object or an array. A bare number, boolean or
     * string counts as invalid even if it parses, and a syntax error is swallowed and also gives
     * false.
     */
    private boolean isValidJSON(String json) {
        boolean valid = false;
        try{
            JsonElement element = JsonParser.parseString(json);

            // This is a type check rather than a parse check, so "42" returns false and "[1,2]"
            // returns true.
            if (element.isJsonObject() || element.isJsonArray()) {
                valid = true;
            }
        }catch(JsonSyntaxException jse){}
        return valid;
    }
    /**
     * Re-serializes a JSON reply through Gson so the caller gets Gson's output form instead of the
     * server's raw text. Anything that is not a JSON object or array comes back exactly as
     * received.
     */
    private String processData(String response) {
        // Empty or null input and non-JSON text, such as an HTML error page, skip the Gson round
        // trip and are returned unchanged.
        if (TextUtils.isEmpty(response) || !isValidJSON(response)) {
            return response;
        }
        try {
            // 解析原始 JSON 字符串为 JsonElement
            JsonElement rootElement = JsonParser.parseString(response);
            
            // A default Gson instance writes compact output and, with its default settings, turns
            // HTML-sensitive characters such as < and & into unicode escapes, so the returned text
            // can differ byte for byte from the server's.
            Gson gson = new Gson();

            // 将 JsonElement 转换为 JSON 字符串
            String result = gson.toJson(rootElement);
            
            return result;
        } catch (Exception e) {
            // A failure during the round trip falls back to the original text, so this method
            // never returns null for non-null input.
            return response;
        }
    }

    /**
     * Generic POST of a JSON body to a path under UrlConfig.getBaseUrl(). It returns the raw body
     * on HTTP 200, "-1" when the device has no network, and an empty string for any other status,
     * any exception, or a null body. Callers must tell these three outcomes apart by value.
     */
    public String GetServerFunction(String function, String message) {
        String data = "";

        // The offline check comes first, so no client is built and "-1" is returned without
        // touching the network.
        if (!NetworkSpeedUtil.isNetworkAvailable(Utils.getApp())) {
            return "-1";
        }
        StringBuilder strUrl = new StringBuilder(UrlConfig.getBaseUrl());
        if (!TextUtils.isEmpty(function)) {
            // One leading slash is dropped so it does not double the base URL's separator. For
            // example, "/user/info" and "user/info" both become "user/info". An empty or null
            // function posts to the base URL itself.
            String url = function.startsWith("/") ? function.substring(1) : function;
            strUrl.append(url);
        }
        System.out.println("GetServerFunction   json = " + message);
        System.out.println("GetServerFunction   url = " + strUrl);
        RestClient restClient = new RestClient(strUrl.toString());
        // The whole message string is the request body here. The VIN variant below instead sends
        // individual parameters taken out of the message.
        restClient.setJSONString(message);
        try {
            restClient.execute(RequestMethod.POST);
            // Only status 200 fills data. Any other status leaves the initial empty string.
            if (restClient.getResponseCode() == HttpURLConnection.HTTP_OK) {
                data = restClient.getResponse();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Keeps the method's promise of a non-null return even when the client reports a null body
        // for a 200 reply.
        if (data == null) data = "";
        Logger.debug(TAG, "GetServerFunction  ResponseCode: response = ", data);
        return data;
    }


    /**
     * Posts a VIN-related JSON message with a token derived from the message's "vin" field in the
     * query string. It returns true only when the call succeeds by the rules below. Unlike the
     * other VIN method it reads UrlConfig.baseUrl, not getServiceUrl(), and reports nothing but a
     * boolean.
     */
    public boolean GetServerFunction_addExternalDomesticData(String function, String message, int otherApiFlag) {
        boolean isSuccess = false;
        // The feature switch is checked before connectivity, so a disabled feature returns false
        // even offline.
        if (!isUseGetDataByVin) {
            return false;
        }
        if (!NetworkSpeedUtil.isNetworkAvailable(Utils.getApp())) {
            return false;
        }
        StringBuilder strUrl = null;
        String vin = "";
        String token_vin = "";
        try {
            JSONObject jsonObject = new JSONObject(message);
            vin = jsonObject.optString("vin");
            // optString returns an empty string when "vin" is missing, so a token is still
            // generated from the empty value and the request still goes out.
            token_vin = TokenUtil.generateToken(vin);
            strUrl = new StringBuilder(UrlConfig.baseUrl);
            // The token query string is appended only when a function path is given. With an empty
            // function the body is posted to the bare base URL with no token. Example:
            // "/DiagnosisApi/x" becomes "DiagnosisApi/x?token=<url-encoded token>".
            if (!TextUtils.isEmpty(function)) {
                String url = function.startsWith("/") ? function.substring(1) : function;
                strUrl.append(url);
                strUrl.append("?");
                strUrl.append("token=");
                strUrl.append(URLEncoder.encode(token_vin,"UTF-8"));
            }
        } catch (Exception e) {
            // A message that is not a JSON object, or a failure while generating or encoding the
            // token, ends the call here with false before any request is made.
            return false;
        }


        // otherApiFlag goes to the RestClient constructor unchanged. The message is still sent as
        // the JSON body, as in GetServerFunction.
        RestClient restClient = new RestClient(strUrl.toString(), otherApiFlag);
        restClient.setJSONString(message);
        Logger.info("GetGetServerF", "token = " + token_vin);
        try {
            restClient.execute(RequestMethod.POST);

            if (restClient.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String tmpString = restClient.getResponse();
                new StringBuilder().append("GetServerFunction_addExternalDomesticData response: ").append(tmpString);
                // Success rule: a 200 reply whose body parses into a BaseResponse with code 1, or
                // a 200 reply for which JsonUtils returns null. Any other code, any non-200
                // status, or any exception leaves false.
                BaseResponse baseResponse = JsonUtils.getInstance().fromJson(tmpString, BaseResponse.class);
                if (null != baseResponse) {
                    int code = baseResponse.getCode();
                    if (1 == code) {
                        isSuccess = true;
                    }
                } else {
                    isSuccess = true;
                }
            }
        } catch (Exception e) {
            isSuccess = false;
        }
        return isSuccess;

    }


    /**
     * Looks up vehicle data by full VIN or by VIN short code, depending on which endpoint the
     * function names. It returns the reply passed through processData. The sentinel returns are
     * JSON objects ({"code":-2} when disabled, {"code":-1} when offline), so callers can parse
     * every outcome the same way. An empty string means a non-200 status or an error.
     */
    public String GetServerFunction_getDataByVin(String function, String message, int otherApiFlag) {

        String data = "";
        StringBuilder strUrl = null;
        String vin = "";
        String vin_short = "";
        String token_vin = "";
        RestClient restClient = null;
        if(!isUseGetDataByVin){
            return "{\"code\":-2}";
        }
        if (!NetworkSpeedUtil.isNetworkAvailable(Utils.getApp())) {
            return "{\"code\":-1}";
        }

            strUrl = new StringBuilder(UrlConfig.baseUrl);
            if (!TextUtils.isEmpty(function)) {
                // The stripped path is written back into function, so the endpoint comparisons
                // below match whether or not the caller passed a leading slash.
                function = function.startsWith("/") ? function.substring(1) : function;
                strUrl.append(function);
            }


            System.out.println("GetGetServerF   json = " + message);
            System.out.println("GetGetServerF   url = " + strUrl);


        // The comparison ignores case, so "diagnosisapi/getdatabyvin" also takes this branch. For
        // this endpoint the message is not sent as a body: its fields are copied into separate
        // parameters.
        if (function.equalsIgnoreCase("DiagnosisApi/getDataByVin")) {
            restClient = new RestClient(strUrl.toString(),otherApiFlag);
            try {
                JSONObject jsonObject = new JSONObject(message);
                vin = jsonObject.optString("vin");
                // The parameter is overwritten with the message's own "otherApiFlag", which is 0
                // when absent. The constructor above already received the caller's value, so the
                // client and the "otherApiFlag" parameter can differ. Example: a caller passes 1
                // and the message has no flag, so the constructor gets 1 and the parameter sent is
                // "0".
                otherApiFlag = jsonObject.optInt("otherApiFlag");
                restClient.addParam("otherApiFlag", Integer.toString(otherApiFlag));
                restClient.addParam("vin", vin);
                // The token is generated from the same VIN string that is sent, so the two stay
                // consistent. An empty VIN still yields a token and a request.
                token_vin = TokenUtil.generateToken(vin);
                restClient.addParam("token", token_vin);


                System.out.println("GetGetServerF  vin = " + vin);
                System.out.println("GetGetServerF  otherApiFlag = " + otherApiFlag);
                Logger.info("GetGetServerF", "token = " + token_vin);
            } catch (Exception e) {

            }
        } else if (function.equalsIgnoreCase("DiagnosisApi/getDataByVinShortCode")) {
            restClient = new RestClient(strUrl.toString(),otherApiFlag);
            try {
                JSONObject jsonObject = new JSONObject(message);
                vin_short = jsonObject.optString("vinShortCode");
                token_vin = TokenUtil.generateToken(vin_short);
                restClient.addParam("vinShortCode",vin_short);
                restClient.addParam("token",token_vin);

                System.out.println("GetGetServerF   vinShortCode = " + vin_short);
                Logger.info("GetGetServerF", "token = " + token_vin);
            } catch (Exception e) {
            }


        }



        try {
            restClient.execute(RequestMethod.POST);
            if (restClient.getResponseCode() == HttpURLConnection.HTTP_OK) {
                data = restClient.getResponse();
                // Only a 200 body goes through processData. JSON objects and arrays are
                // re-serialized by Gson, and other text is returned as received.
                data = processData(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data == null) data = "";
        Logger.debug(TAG, "GetGetServerF  ResponseCode: response = ", data);
        return data;
    }


    /**
     * Asks the server whether a user name is already taken. It returns the parsed
     * CheckUserResponse on HTTP 200, or null for any other status, network error or parse failure.
     * No connectivity check is made first.
     */
    public CheckUserResponse checkUser(CheckUserParam checkUserParam){
        CheckUserResponse checkUserResponse = null;
        String serviceUrl = this.getServiceUrl();
        RestClient restClient = new RestClient(serviceUrl + "user/check_name");
        restClient.addParam("user_name", checkUserParam.getUser_name());
        try {
            restClient.execute(RequestMethod.POST);

            if (restClient.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try {
                    checkUserResponse = jsonToBean(restClient.getResponse(), CheckUserResponse.class);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logging runs after both try blocks, so the status and error message are recorded on
        // failure as well as on success.
        Logger.debug(TAG, "ResponseCode: ", restClient.getResponseCode(), ", ErrorMessage: ", restClient.getErrorMessage());

        return checkUserResponse;
    }

    /**
     * 上传 vin 到 server
     */
    public FeedbackResponseBean feedbackOBDParseVehicleProblem(Long userId, String token, String serialNumber, String vin){
        // Reports a VIN with the user's id, token and device serial number. Like getOssToken it
        // builds its URL from UrlConfig.baseUrl rather than getServiceUrl().
        FeedbackResponseBean feedbackResponseBean = null;
        String strUrl = UrlConfig.baseUrl;
        RestClient restClient = new RestClient(strUrl + "DiagnosisApi/addVinExternalDomesticDataInfo");
        restClient.addParam("user_id", Long.toString( userId));
        restClient.addParam("token",token);
        restClient.addParam("serial_number", serialNumber);
        restClient.addParam("vin", vin);

        try {
            restClient.execute(RequestMethod.POST);

            // A 500 reply is parsed as well as a 200, so a JSON error body sent with status 500
            // still reaches the caller as a bean. Any other status returns null.
            if (restClient.getResponseCode() == HttpURLConnection.HTTP_OK || restClient.getResponseCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                try {
                    feedbackResponseBean = jsonToBean(restClient.getResponse(), FeedbackResponseBean.class);

                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.debug(TAG, "ResponseCode: ", restClient.getResponseCode(), ", ErrorMessage: ", restClient.getErrorMessage());
        return feedbackResponseBean;
    }

    /**
     * Uploads one file with the user id and token as a multipart POST to
     * "tools/upload_imgs_second". It returns null only when the file cannot be attached. Otherwise
     * it always returns a bean that holds server data only if the handler parsed a successful
     * reply before the bean was returned.
     */
    public UploadResponseBean feedbackUpload(Long userId, String token, File file) {
        String serviceUrl = getServiceUrl();
        String strUrl = serviceUrl + "tools/upload_imgs_second";

        // The synchronous subclass is held through the AsyncHttpClient type. This method reads
        // uploadResult right after post() returns, so it depends on the handler having run by
        // then.
        AsyncHttpClient client = new SyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("user_id", userId);
        requestParams.put("token", token);
        // Adding the file throws FileNotFoundException when the file is missing or unreadable.
        // That is the only path that returns null.
        try {
            requestParams.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // The result object is created before the request, and the anonymous handler copies data
        // into it, because a local variable used inside the handler must be effectively final.
        final UploadResponseBean uploadResult = new UploadResponseBean();
        // The response handler is created on this thread, so a Looper is prepared when the thread
        // has none. Calling Looper.prepare() twice on one thread throws, hence the check.
        if (Looper.myLooper() == null)
            Looper.prepare();
        client.post(strUrl, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Logger.debug("dddddddddddddd", "feedbackUpload   error = " + error );
                if (error != null)
                    error.printStackTrace();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Only a 200 status with a body is parsed. On any other status, or in onFailure,
                // uploadResult stays as constructed.
                if (200 == statusCode && responseBody != null) {
                    String charset = "utf-8"; //如果没有charset字段则默认为utf-8
                    if (headers != null) {
                        for (Header header : headers) {
                            if (header.getName().equalsIgnoreCase("Content-Type")) {
                                String value = header.getValue();
                                if (null != value) {
                                    // The charset is the text after "charset=" in any Content-Type
                                    // segment. Example: "application/json; charset=GBK" splits
                                    // into "application/json" and " charset=GBK", and the
                                    // 8-character prefix is cut to leave "GBK". Surrounding spaces
                                    // or quotes are kept as they are.
                                    String[] datas = value.split(";");
                                    for (String item : datas) {
                                        if (item.indexOf("charset=") >= 0) {
                                            charset = item.substring(item.indexOf("charset=") + 8);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    String data = null;
                    try {
                        // An unrecognized charset name throws UnsupportedEncodingException. The
                        // handler then returns early and leaves uploadResult empty.
                        data = new String(responseBody, charset); //带自定义字符集的字符串
                    } catch (UnsupportedEncodingException e) {
                        Logger.debug("dddddddddddddd", "feedbackUpload   UnsupportedEncodingException = " + e );
                        e.printStackTrace();
                        return;
                    }

                    Logger.debug("dddddddddddddd", "feedbackUpload   response = " + data);
                    try {
                        UploadResponseBean responseBean = jsonToBean(data, UploadResponseBean.class);
                        // The parsed fields are copied into the pre-created object instead of
                        // replacing it, since the caller receives that object.
                        uploadResult.copyFrom(responseBean);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });

        Logger.debug("dddddddddddddd", "feedbackUpload   uploadResult = " + uploadResult);

        // Failed uploads still return this non-null, unfilled bean, so callers must check its
        // contents rather than test for null.
        return uploadResult;
    }


    /**
     * Same flow as feedbackUpload but posts to "tools/upload_imgs" and does no logging. The same
     * null-only-on-missing-file and empty-bean-on-failure rules apply.
     */
    public UploadResponseBean feedbackUpload1(Long userId, String token, File file) {
        String serviceUrl = getServiceUrl();
        String strUrl = serviceUrl + "tools/upload_imgs";

        AsyncHttpClient client = new SyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("user_id", userId);
        requestParams.put("token", token);
        try {
            requestParams.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        if (Looper.myLooper() == null)
            Looper.prepare();
        final UploadResponseBean uploadResult = new UploadResponseBean();
        client.post(strUrl, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (error != null)
                    error.printStackTrace();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (200 == statusCode && responseBody != null) {
                    String charset = "utf-8"; //如果没有charset字段则默认为utf-8
                    if (headers != null) {
                        for (Header header : headers) {
                            if (header.getName().equalsIgnoreCase("Content-Type")) {
                                String value = header.getValue();
                                if (null != value) {
                                    String[] datas = value.split(";");
                                    for (String item : datas) {
                                        if (item.indexOf("charset=") >= 0) {
                                            charset = item.substring(item.indexOf("charset=") + 8);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    String data = null;
                    try {
                        data = new String(responseBody, charset); //带自定义字符集的字符串
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    }
                    try {
                        UploadResponseBean responseBean = jsonToBean(data, UploadResponseBean.class);
                        uploadResult.copyFrom(responseBean);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
        return uploadResult;
    }

    /**
     * Reads a country list from an app asset as UTF-8 text and parses it into a
     * CountryListResponse. It returns null when the asset cannot be opened or read, and also null
     * when the text does not parse.
     */
    public CountryListResponse getCountryFromAssets(Context context, String fileName) {
        CountryListResponse countryListResponse = null;
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            if (inputStream != null) {
                BufferedReader bufferedReader = null;
                try {
                    // The UTF-8 charset name is always supported on Android, so this catch does
                    // not run in practice.
                    bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                StringBuffer sb = new StringBuffer();
                String line = "";
                // Lines are joined without separators, which is harmless for JSON. The loop stops
                // at end of stream (readLine gives null) and also at the first empty line, so text
                // after a blank line is never read.
                while (true) {
                    line = bufferedReader.readLine();
                    if (TextUtils.isEmpty(line))
                        break;
                    sb.append(line);
                }
                try {
                    // A parse failure is printed and leaves the result null. It does not go to the
                    // outer IOException handler.
                    countryListResponse = jsonToBean(sb.toString(), CountryListResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return countryListResponse;
    }

    /**
     * Fetches the country list for one language code from the server with GET. It returns null for
     * any status other than 200 and on any error. getCountryFromAssets gives the same bean type
     * from a bundled file.
     */
    public CountryListResponse getCountryList(CountryListParam countryListParam) {
        CountryListResponse countryListResponse = null;
        String serviceUrl = this.getServiceUrl();
        RestClient restClient = new RestClient(serviceUrl + "tools/country_lists");
        restClient.addParam("language_code", countryListParam.getLanguage_code());


        try {
            restClient.execute(RequestMethod.GET);

            if (restClient.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try {
                    countryListResponse = jsonToBean(restClient.getResponse(), CountryListResponse.class);

                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, "ResponseCode: ", restClient.getResponseCode(), ", ErrorMessage: ", restClient.getErrorMessage());

        return countryListResponse;
    }

    /**
     * Asks the server for DoIP download entries whose names start with prefix, sending fileMax as
     * a string parameter. Like the feedback calls it also parses a 500 reply, so a server error
     * body can come back as a bean instead of null.
     */
    public GetDoIpDownloadURLResponse getDoIpDownloadUrl(Long userId, String token, String serialNumber,
                                                         String prefix, String fileMax) {
        GetDoIpDownloadURLResponse getDoIpDownloadURLResponse = null;
        String serviceUrl = this.getServiceUrl();
        RestClient restClient = new RestClient(serviceUrl + "aliOss/prefix_search");
        restClient.addParam("user_id", Long.toString( userId));
        restClient.addParam("token",token);
        restClient.addParam("serial_number", serialNumber);
        restClient.addParam("prefix", prefix);
        restClient.addParam("file_max", fileMax);

        try {
            restClient.execute(RequestMethod.POST);

            if (restClient.getResponseCode() == HttpURLConnection.HTTP_OK || restClient.getResponseCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                try {
                    getDoIpDownloadURLResponse = jsonToBean(restClient.getResponse(), GetDoIpDownloadURLResponse.class);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, "ResponseCode: ", restClient.getResponseCode(), ", ErrorMessage: ", restClient.getErrorMessage());
        return getDoIpDownloadURLResponse;
    }

    /**
     * Requests storage credentials with GET, using UrlConfig.baseUrl instead of getServiceUrl().
     * Unlike the other bean methods it logs nothing, and it returns null for any status other than
     * 200 or on any error.
     */
    public OssSecretKeyResponse getOssToken(Long userId, String token) {
        OssSecretKeyResponse ossSecretKeyResponse = null;
        String strUrl = UrlConfig.baseUrl;
        RestClient restClient = new RestClient(strUrl + "ossStsApi/getAliOssStsToken");
        restClient.addParam("token", token);
        restClient.addParam("user_id", Long.toString( userId));

        try {
            restClient.execute(RequestMethod.GET);
            if (restClient.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try {
                    ossSecretKeyResponse = jsonToBean(restClient.getResponse(), OssSecretKeyResponse.class);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ossSecretKeyResponse;
    }

    /**
     * Posts secret_code as the JSON body to a path built from the serial number and type, and
     * returns the raw reply. An empty string means a non-200 status or an error. No connectivity
     * check is made.
     */
    public String getSecurityCode(String serial_number, int type, String secret_code) {
        String data = "";
        StringBuilder strUrl = new StringBuilder(getServiceUrl());
        strUrl.append("DiagAPI/security");
        // The serial segment is left out when empty, so the type always forms the last segment.
        // Example: serial "SN1" and type 2 give ".../DiagAPI/security/SN1/2", and an empty serial
        // gives ".../DiagAPI/security/2".
        if (!TextUtils.isEmpty(serial_number)) {
            strUrl.append("/");
            strUrl.append(serial_number);
        }
        strUrl.append("/").append(type);
        RestClient restClient = new RestClient(strUrl.toString());
        restClient.setJSONString(secret_code);
        try {
            restClient.execute(RequestMethod.POST);
            // Unlike GetServerFunction, a null body on a 200 reply is returned as null here,
            // because there is no null guard before returning.
            if (restClient.getResponseCode() == 200) {
                data = restClient.getResponse();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    /**
     * Loads the profile for the given user id and token with GET. It returns null for any status
     * other than 200 or on any failure.
     */
    public GetUserInfoResponse getUserInfo(GetUserInfoParam getUserInfoParam){
        GetUserInfoResponse getUserInfoResponse = null;
        String serviceUrl = this.getServiceUrl();
        RestClient restClient = new RestClient(serviceUrl + "user/get_info");
        restClient.addParam("token", getUserInfoParam.getToken());
        // getUser_id() is passed to Long.toString, so it must be non-null if it returns a boxed
        // Long. Otherwise unboxing throws before the request is made.
        restClient.addParam("user_id", Long.toString(getUserInfoParam.getUser_id()));


        try {
            restClient.execute(RequestMethod.GET);

            if (restClient.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try {
                    getUserInfoResponse = jsonToBean(restClient.getResponse(), GetUserInfoResponse.class);

                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, "ResponseCode: ", restClient.getResponseCode(), ", ErrorMessage: ", restClient.getErrorMessage());
        return getUserInfoResponse;
    }

    /**
     * Fetches the WMS information list for the user with GET. The method has the same status and
     * null rules as getUserInfo.
     */
    public GetWMSListResponse getWMSList(Long userId, String token) {
        GetWMSListResponse getWMSListResponse = null;
        String serviceUrl = this.getServiceUrl();
        RestClient restClient = new RestClient(serviceUrl + "serial/get_wms_information");
        restClient.addParam("token", token);
        restClient.addParam("user_id", Long.toString( userId));

        try {
            restClient.execute(RequestMethod.GET);
            if (restClient.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try {
                    getWMSListResponse = jsonToBean(restClient.getResponse(), GetWMSListResponse.class);

                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, "ResponseCode: ", restClient.getResponseCode(), ", ErrorMessage: ", restClient.getErrorMessage());
        return getWMSListResponse;
    }

    /**
     * Posts the user name and password and parses the login reply on HTTP 200. It returns null for
     * any other status and on any network or parse failure.
     */
    public LoginResponse login(LoginParam loginParam) {
        LoginResponse loginResponse = null;
        String serviceUrl = getServiceUrl();
        RestClient restClient = new RestClient(serviceUrl + "user/login");
        restClient.addParam("user_name", loginParam.getUser_name());
        restClient.addParam("password", loginParam.getPassword());
        try {
            restClient.execute(RequestMethod.POST);
            if (restClient.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try {
                    loginResponse = jsonToBean(restClient.getResponse(), LoginResponse.class);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply body is read and logged again after parsing, whether or not the request
        // succeeded.
        Logger.debug(TAG, "LoginResponse: ", "restClient.getResponse() = " + restClient.getResponse());
        Logger.debug(TAG, "LoginResponse ResponseCode: ", restClient.getResponseCode(), ", ErrorMessage: ", restClient.getErrorMessage());
        return loginResponse;
    }

    /**
     * Changes the password: the new value is sent as "password" and the current one as
     * "old_password", together with the token and user id. It returns null for any status other
     * than 200 or on failure.
     */
    public ModifyPasswordResponse modifyPassword(ModifyPasswordParam modifyPasswordParam) {
        ModifyPasswordResponse modifyPasswordResponse = null;
        String serviceUrl = this.getServiceUrl();
        RestClient restClient = new RestClient(serviceUrl + "user/update_pwd");
        restClient.addParam("token", modifyPasswordParam.getToken());
        restClient.addParam("user_id", Long.toString(modifyPasswordParam.getUser_id()));
        restClient.addParam("password", modifyPasswordParam.getPassword());
        restClient.addParam("old_password", modifyPasswordParam.getOld_password());
        try {
            restClient.execute(RequestMethod.POST);
            if (restClient.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try {
                    modifyPasswordResponse = jsonToBean(restClient.getResponse(), ModifyPasswordResponse.class);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, "ResponseCode: ", restClient.getResponseCode(), ", ErrorMessage: ", restClient.getErrorMessage());

        return modifyPasswordResponse;
    }

    /**
     * Sends every editable profile field in a single POST, including fields the caller left unset.
     * The server therefore receives the complete set each time, whatever addParam does with null
     * values. It returns null for any status other than 200 or on failure.
     */
    public ModifyUserInfoResponse modifyUserInfo(ModifyUserInfoParam modifyUserInfoParam){
        ModifyUserInfoResponse modifyUserInfoResponse = null;
        String serviceUrl = this.getServiceUrl();
        RestClient restClient = new RestClient(serviceUrl + "user/info");
        restClient.addParam("token", modifyUserInfoParam.getToken());
        restClient.addParam("user_id", Long.toString(modifyUserInfoParam.getUser_id()));
        restClient.addParam("address", modifyUserInfoParam.getAddress());
        restClient.addParam("city", modifyUserInfoParam.getCity());
        restClient.addParam("company", modifyUserInfoParam.getCompany());
        // country_id is numeric in the param object and is converted to text here, so an unset
        // value goes out as its default.
        restClient.addParam("country_id", Integer.toString(modifyUserInfoParam.getCountry_id()));
        restClient.addParam("email", modifyUserInfoParam.getEmail());
        restClient.addParam("fax", modifyUserInfoParam.getFax());
        restClient.addParam("first_name", modifyUserInfoParam.getFirst_name());
        restClient.addParam("last_name", modifyUserInfoParam.getLast_name());
        restClient.addParam("middle_name", modifyUserInfoParam.getMiddle_name());
        restClient.addParam("nick_name", modifyUserInfoParam.getNick_name());
        restClient.addParam("province", modifyUserInfoParam.getProvince());
        restClient.addParam("telphone", modifyUserInfoParam.getTelephone());
        restClient.addParam("zip", modifyUserInfoParam.getZip());
        try {
            restClient.execute(RequestMethod.POST);
            if (restClient.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try {
                    modifyUserInfoResponse = jsonToBean(restClient.getResponse(), ModifyUserInfoResponse.class);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, "ResponseCode: ", restClient.getResponseCode(), ", ErrorMessage: ", restClient.getErrorMessage());
        return modifyUserInfoResponse;
    }

    /**
     * Decodes a VIN through a public vehicle-database service, asking for a JSON reply. The VIN is
     * concatenated into the path without URL-encoding, and the URL is passed through
     * Constans.onServer before use.
     */
    public AmericaVINBean queryAmericanVINData(String vin){
        String vinRequestUrl = Constans.onServer("https://vpic.nhtsa.dot.gov/api/vehicles/DecodeVinExtended/" + vin + "?format=json");
        RestClient restClient = new RestClient(vinRequestUrl);
        AmericaVINBean queryBriefDataRsp = null;
        try {
            restClient.execute(RequestMethod.GET);
            // A 500 reply is parsed as well as 200. Because jsonToBean sits in the same try, a
            // parse failure is caught below and the method returns null.
            if (restClient.getResponseCode() == HttpURLConnection.HTTP_OK ||
                    restClient.getResponseCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                 queryBriefDataRsp = jsonToBean(restClient.getResponse(), AmericaVINBean.class);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        Logger.debug(TAG, "queryAmericanVINData: ", restClient.getResponseCode(), ", ErrorMessage: ", restClient.getErrorMessage(), " ,response: " + queryBriefDataRsp);

        return queryBriefDataRsp;
    }

    /**
     * Creates an account from a user name, password and the CAPTCHA value, which is sent under the
     * parameter name "yzm". It returns null for any status other than 200 or on failure.
     */
    public RegisterUserResponse registerUser(RegisterUserParam registerUserParam, boolean isPhone){
        RegisterUserResponse registerUserResponse = null;
        String serviceUrl = this.getServiceUrl();
        RestClient restClient = new RestClient(serviceUrl + "user/register");
        restClient.addParam("user_name", registerUserParam.getUser_name());
        restClient.addParam("password", registerUserParam.getPassword());
        restClient.addParam("yzm", registerUserParam.getCAPTCHA());
        // oem_name is sent only when it is non-empty, so an empty OEM name is omitted instead of
        // being sent blank.
        if (!TextUtils.isEmpty(registerUserParam.getOemName())) {
            restClient.addParam("oem_name", registerUserParam.getOemName());
        }
        // A phone registration sends no email or country. Only the email form adds them, with the
        // country id converted to text.
        if(!isPhone) {
            restClient.addParam("email", registerUserParam.getEmail());
            restClient.addParam("country_id", Integer.toString(registerUserParam.getCountry_id()));
        }
        try {
            restClient.execute(RequestMethod.POST);
            if (restClient.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try {
                    registerUserResponse = jsonToBean(restClient.getResponse(), RegisterUserResponse.class);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, "ResponseCode: ", restClient.getResponseCode(), ", ErrorMessage: ", restClient.getErrorMessage());
        return registerUserResponse;
    }


    /**
     * Sets a new password using the verification code. The email is sent under "user_name", so the
     * server matches the account by that value. It returns null for any status other than 200 or
     * on failure.
     */
    public ResetPasswordResponse resetPassword(ResetPasswordParam resetPasswordParam){
        ResetPasswordResponse resetPasswordResponse = null;
        String serviceUrl  = this.getServiceUrl();
        RestClient restClient = new RestClient(serviceUrl + "user/forget_pwd");
        restClient.addParam("password", resetPasswordParam.getPassword());
        restClient.addParam("user_name", resetPasswordParam.getEmail());
        restClient.addParam("yzm", resetPasswordParam.getYzm());
        try {
            restClient.execute(RequestMethod.POST);

            if (restClient.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try {
                    resetPasswordResponse = jsonToBean(restClient.getResponse(), ResetPasswordResponse.class);

                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, "ResponseCode: ", restClient.getResponseCode(), ", ErrorMessage: ", restClient.getErrorMessage());
        return  resetPasswordResponse;
    }

    /**
     * Requests a verification code with GET. The same getUserName() value goes out as "telephone"
     * or as "email" depending on isPhone, and the numeric type is sent as text. oem_name is added
     * only when non-empty.
     */
    public CAPTCHAResponse sendCAPTCHA(CAPTCHAParam sendEmailParam, boolean isPhone){
        CAPTCHAResponse captchaResponse = null;
        String serviceUrl = this.getServiceUrl();
        RestClient restClient = new RestClient(serviceUrl + "tools/send_yzm");
        if (isPhone) {
            restClient.addParam("telephone", sendEmailParam.getUserName());
        }
        else {
            restClient.addParam("email", sendEmailParam.getUserName());
        }
        restClient.addParam("type", Integer.toString(sendEmailParam.getType()));
        if (!TextUtils.isEmpty(sendEmailParam.getOemName())) {
            restClient.addParam("oem_name", sendEmailParam.getOemName());
        }
        try {
            restClient.execute(RequestMethod.GET);

            if (restClient.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try {
                    captchaResponse = jsonToBean(restClient.getResponse(), CAPTCHAResponse.class);

                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, "ResponseCode: ", restClient.getResponseCode(), ", ErrorMessage: ", restClient.getErrorMessage());
        return  captchaResponse;
    }


    /**
     * Uploads a WMS report file with its job metadata as one multipart POST and returns a
     * SendEmailResponse. It returns null only when the file cannot be attached. Otherwise it
     * returns a bean that stays empty unless a 200 reply with a body parsed successfully.
     */
    public SendEmailResponse sendWMSReport(Long userId, String token, File file, String serial_number, int wms_id,
                                           String workshop_id, String customer_name, String secret_code,
                                           String rego, String jobId, String oemCode) {
        String serviceUrl = getServiceUrl();
        String strUrl = serviceUrl + "serial/send_wms_report";

        AsyncHttpClient client = new SyncHttpClient();
        // A 45000 timeout is set for this upload. uploadFile and uploadFileAndEmail use the same
        // value, while feedbackUpload keeps the client's default.
        client.setTimeout(45000);
        RequestParams requestParams = new RequestParams();
        requestParams.put("user_id", userId);
        requestParams.put("token", token);
        requestParams.put("wms_id", wms_id);
        requestParams.put("workshop_id", workshop_id);
        requestParams.put("serial_number", serial_number);
        requestParams.put("secret_code", secret_code);
        requestParams.put("rego", rego);
        requestParams.put("job_id", jobId);
        // oemCode is sent under the parameter name "type".
        requestParams.put("type", oemCode);
        // The customer name is sent as "nickname" and only when non-empty, so a blank name is
        // omitted from the form.
        if (!TextUtils.isEmpty(customer_name))
            requestParams.put("nickname", customer_name);
        try {
            requestParams.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        if (Looper.myLooper() == null)
            Looper.prepare();

        // As in feedbackUpload, the result exists before the request and is filled in place by
        // copyFrom inside onSuccess. A failed request returns it unchanged.
        final SendEmailResponse sendEmailResponse = new SendEmailResponse();
        client.post(strUrl, requestParams, new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (error != null)
                            error.printStackTrace();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (200 == statusCode && responseBody != null) {
                            String charset = "utf-8"; //如果没有charset字段则默认为utf-8
                            if (headers != null) {
                                for (Header header : headers) {
                                    if (header.getName().equalsIgnoreCase("Content-Type")) {
                                        String value = header.getValue();
                                        if (null != value) {
                                            String[] datas = value.split(";");
                                            for (String item : datas) {
                                                // contains() here is equivalent to the indexOf(...)
                                                // >= 0 test in the other handlers. The inner break
                                                // stops at the first charset segment of one header,
                                                // but the outer loop keeps going, so a later
                                                // Content-Type header with a charset overrides an
                                                // earlier one.
                                                if (item.contains("charset=")) {
                                                    charset = item.substring(item.indexOf("charset=") + 8);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            String data = null;
                            try {
                                data = new String(responseBody, charset); //带自定义字符集的字符串
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                return;
                            }
                            try {
                                SendEmailResponse responseBean = jsonToBean(data, SendEmailResponse.class);
                                sendEmailResponse.copyFrom(responseBean);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                });
        // Never null at this point. Callers must check the bean's fields to know whether the
        // report was accepted.
        return sendEmailResponse;
    }


    /**
     * Records a data-capture entry: product, car and serial number plus the already-uploaded file
     * locations in urls. Like the other feedback calls it also parses a 500 reply. It returns null
     * for any other status or on failure.
     */
    public FeedbackResponseBean uploadCaptureToServer(Long userId, String token,
                                                    String product_Name, String car_Name, String serial_number,
                                                    String urls) {
        FeedbackResponseBean feedbackResponseBean = null;
        String serviceUrl = this.getServiceUrl();
        RestClient restClient = new RestClient(serviceUrl + "data_acquisition/addone");
        restClient.addParam("user_id", Long.toString( userId));
        restClient.addParam("token",token);
        restClient.addParam("product_name", product_Name);
        restClient.addParam("car_name",car_Name);
        restClient.addParam("serial_number",serial_number);
        restClient.addParam("urls",urls);


        try {
            restClient.execute(RequestMethod.POST);

            if (restClient.getResponseCode() == HttpURLConnection.HTTP_OK || restClient.getResponseCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                try {
                    feedbackResponseBean = jsonToBean(restClient.getResponse(), FeedbackResponseBean.class);

                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.debug(TAG, "ResponseCode: ", restClient.getResponseCode(), ", ErrorMessage: ", restClient.getErrorMessage());
        return feedbackResponseBean;
    }

    /**
     * Sends a complaint or feedback entry built from UserComplaintParam. Each getter maps to a
     * server field name that differs from it, for example getContact() to
     * "repair_station_contact_person" and getProductName() to "scanner_name".
     */
    public FeedbackResponseBean uploadFeedback(UserComplaintParam userComplaintParam){
        FeedbackResponseBean feedbackResponseBean = null;
        String serviceUrl = this.getServiceUrl();
        RestClient restClient = new RestClient(serviceUrl + "feedback/addone");
        restClient.addParam("car_brand", userComplaintParam.getBrand());
        restClient.addParam("car_model", userComplaintParam.getModel());
        restClient.addParam("description", userComplaintParam.getDescription());
        restClient.addParam("engine_size", userComplaintParam.getEngine());
        restClient.addParam("repair_station_contact_person", userComplaintParam.getContact());
        restClient.addParam("repair_station_email", userComplaintParam.getEmail());
        restClient.addParam("repair_station_tel", userComplaintParam.getTel());
        restClient.addParam("scanner_name", userComplaintParam.getProductName());
        restClient.addParam("serial_number", userComplaintParam.getSerialNumber());
        restClient.addParam("sub_model", userComplaintParam.getSubModel());
        restClient.addParam("title", userComplaintParam.getTitle());
        restClient.addParam("urls", userComplaintParam.getUrls());
        restClient.addParam("version", userComplaintParam.getVersion());
        restClient.addParam("vin", userComplaintParam.getVin());
        restClient.addParam("year", userComplaintParam.getYear());
        restClient.addParam("user_id", Long.toString( userComplaintParam.getUser_id()));
        restClient.addParam("token", userComplaintParam.getToken());
        // String.valueOf is used for type, so the request does not fail here whatever its type.
        // user_id, in contrast, goes through Long.toString and must not be null if boxed.
        restClient.addParam("type", String.valueOf(userComplaintParam.getType()));
        try {
            restClient.execute(RequestMethod.POST);
            // A 500 reply is parsed as well as 200, so a server-side error payload can reach the
            // caller as a bean instead of null.
            if (restClient.getResponseCode() == HttpURLConnection.HTTP_OK || restClient.getResponseCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                try {
                    feedbackResponseBean = jsonToBean(restClient.getResponse(), FeedbackResponseBean.class);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.debug(TAG, "ResponseCode: uploadFeedback  ", restClient.getResponseCode(), ", ErrorMessage: ", restClient.getErrorMessage());
        return feedbackResponseBean;
    }

    /**
     * Uploads a file tagged with the device serial number to "tools/uploadFile_au" using the same
     * synchronous multipart flow as feedbackUpload. It returns null only when the file cannot be
     * attached, and otherwise an UploadResponseBean that is filled only on a parsed 200 reply.
     */
    public UploadResponseBean uploadFile(Long userId, String token, File file, String serialNumber) {
        String serviceUrl = getServiceUrl();
        String strUrl = serviceUrl + "tools/uploadFile_au";

        AsyncHttpClient client = new SyncHttpClient();
        client.setTimeout(45000);
        RequestParams requestParams = new RequestParams();
        requestParams.put("user_id", userId);
        requestParams.put("token", token);
        // The serial number is the only parameter that distinguishes this form from
        // feedbackUpload's, apart from the endpoint and the 45000 timeout.
        requestParams.put("serial_number", serialNumber);
        try {
            requestParams.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        if (Looper.myLooper() == null)
            Looper.prepare();
        final UploadResponseBean uploadResult = new UploadResponseBean();
        client.post(strUrl, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (error != null)
                    error.printStackTrace();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (200 == statusCode && responseBody != null) {
                    String charset = "utf-8"; //如果没有charset字段则默认为utf-8
                    if (headers != null) {
                        for (Header header : headers) {
                            if (header.getName().equalsIgnoreCase("Content-Type")) {
                                String value = header.getValue();
                                if (null != value) {
                                    String[] datas = value.split(";");
                                    for (String item : datas) {
                                        if (item.indexOf("charset=") >= 0) {
                                            charset = item.substring(item.indexOf("charset=") + 8);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    String data = null;
                    try {
                        data = new String(responseBody, charset); //带自定义字符集的字符串
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    }

                    try {
                        UploadResponseBean responseBean = jsonToBean(data, UploadResponseBean.class);
                        uploadResult.copyFrom(responseBean);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
        // A rejected or failed upload returns this same unfilled object, never null.
        return uploadResult;
    }

    /**
     * Uploads a file and asks the server to forward it to the user and dealer email addresses in
     * one multipart POST. It returns null only when the file cannot be attached, and otherwise a
     * SendEmailResponse filled only from a parsed 200 reply.
     */
    public SendEmailResponse uploadFileAndEmail(Long userId, String token, File file, String emailUsers,
                                                String emailDealer, String serialNumber, String oemName,
                                                int type, String regoOrVin) {
        String serviceUrl = getServiceUrl();
        String strUrl = serviceUrl + "tools/email_forward";

        AsyncHttpClient client = new SyncHttpClient();
        client.setTimeout(45000);
        RequestParams requestParams = new RequestParams();
        requestParams.put("user_id", userId);
        requestParams.put("token", token);
        requestParams.put("email_users", emailUsers);
        requestParams.put("email_dealer", emailDealer);
        requestParams.put("serial_number", serialNumber);
        requestParams.put("oem_name", oemName);
        requestParams.put("type", type);
        // The rego or VIN value is sent under the parameter name "urls", and the numeric type is
        // added as an int.
        requestParams.put("urls", regoOrVin);
        try {
            requestParams.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        if (Looper.myLooper() == null)
            Looper.prepare();
        final SendEmailResponse emailResponse = new SendEmailResponse();
        client.post(strUrl, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (error != null)
                    error.printStackTrace();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (200 == statusCode && responseBody != null) {
                    String charset = "utf-8"; //如果没有charset字段则默认为utf-8
                    if (headers != null) {
                        for (Header header : headers) {
                            if (header.getName().equalsIgnoreCase("Content-Type")) {
                                String value = header.getValue();
                                if (null != value) {
                                    String[] datas = value.split(";");
                                    for (String item : datas) {
                                        if (item.contains("charset=")) {
                                            charset = item.substring(item.indexOf("charset=") + 8);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    String data = null;
                    try {
                        data = new String(responseBody, charset); //带自定义字符集的字符串
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    }

                    try {
                        SendEmailResponse responseBean = jsonToBean(data, SendEmailResponse.class);
                        emailResponse.copyFrom(responseBean);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
        // Returned even when onFailure ran or parsing failed, in which case it holds only what its
        // constructor set.
        return emailResponse;
    }


}
