/*
 * Client side of the user-account web service: login, registration, user info, password recovery,
 * complaints and file uploads. Most methods send a BaseParam through the inherited request call
 * under an operation name. They map the returned SoapSerializationEnvelope with soapToBean and,
 * where the response carries a JSON string, parse that string with jsonToBean, sometimes after
 * repairing its text. The two upload methods instead post multipart data with a SyncHttpClient,
 * and the response handler copies parsed JSON into a result object that the method then returns.
 * No instance state is kept; every failure is logged and becomes a null return, or an empty upload
 * result once a request has been sent.
 */
package com.raldarex.webservice.action;

import android.os.Looper;
import android.text.TextUtils;

import com.raldarex.businesslib.constans.Constans;
import com.raldarex.common.http.AsyncHttpClient;
import com.raldarex.common.http.AsyncHttpResponseHandler;
import com.raldarex.common.http.RequestParams;
import com.raldarex.common.http.SyncHttpClient;
import com.raldarex.webservice.model.BaseResponse;
import com.raldarex.webservice.model.FindPasswordParam;
import com.raldarex.webservice.model.FindPasswordResponse;
import com.raldarex.webservice.model.GetUserInfoResult;
import com.raldarex.webservice.model.LoginParam;
import com.raldarex.webservice.model.RegisterParam;
import com.raldarex.webservice.model.ResetPasswordForOEMUserParam;
import com.raldarex.webservice.model.UpdateUserInfoParam;
import com.raldarex.webservice.model.UpdateUserInfoResponse;
import com.raldarex.webservice.model.UpdateUserInfoResult;
import com.raldarex.webservice.model.UploadResponseBean;
import com.raldarex.webservice.model.UploadResult;
import com.raldarex.webservice.model.UserComplaintParam;
import com.raldarex.webservice.model.UserComplaintResponse;
import com.raldarex.webservice.model.UserComplaintResult;
import com.raldarex.webservice.model.UserInfoParam;
import com.raldarex.webservice.model.UserInfoResponse;
import com.raldarex.webservice.model.UserLoginResponse;
import com.raldarex.webservice.model.UserLoginResult;
import com.raldarex.webservice.model.UserRegResponse;
import com.raldarex.webservice.model.UserRegResult;
import com.raldarex.webservice.model.UserRegisterForOEMParam;
import com.raldarex.webservice.model.VerifyForOEMUserParam;
import com.raldarex.webservice.model.VerifyForOEMUserResponse;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 用户Action，如：登录、注册等
 */
public class UserAction extends BaseAction {

    /**
     * Feedback upload endpoint; feedbackUpload passes it through Constans.onServer before posting,
     * so the URL actually used is whatever that call returns.
     */
    public static final String FEEDBACK_UPLOAD_URL_SECOND = "https://www.vendor-service.example/FWApi/tools/upload_imgs_second";
    /**
     * Handler path plus query prefix appended to UPLOAD_URL; it ends with serial= so the generated
     * serial becomes that query value.
     */
    private static final String UPLOAD_ACTION = "function/upload.ashx?serial=";

    /**
     * Base of the file-upload address; upload joins UPLOAD_URL, UPLOAD_ACTION and the serial, then
     * passes the whole string to Constans.onServer.
     */
    private static final String UPLOAD_URL = "http://203.0.113.94:8001/";

    private static final String TAG = "UserAction";

    /**
     * 生成序列号
     *
     * @param prefix 前缀
     */
    private String generateSerial(String prefix) {
        // Year through seconds gives 14 digits, then SS prints milliseconds padded to at least two
        // digits but three when needed (5 ms gives 05, 123 ms gives 123), so the length varies; a
        // new formatter per call avoids sharing a SimpleDateFormat between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSS");
        Date curDate = new Date(System.currentTimeMillis());
        // Result is timestamp, underscore, prefix: prefix "log" gives <timestamp>_log. Two calls
        // in the same millisecond with the same prefix produce the same serial.
        return sdf.format(curDate) + "_" + prefix;
    }

    //反馈信息的上传
    public UploadResponseBean feedbackUpload(Long userId, String token, File file) {
        //新建请求对象
        AsyncHttpClient client = new SyncHttpClient();
        // user_id and token travel as form fields beside the file in one multipart POST.
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("token", token);
        try {
            // 加入文件
            params.put("file", file);
        } catch (FileNotFoundException e) {
            // A missing or unreadable file ends the call with null before any request is made,
            // whereas a failed upload returns an empty bean.
            e.printStackTrace();
            return null;
        }

        // Gives the calling thread a Looper before the response handler is built; Looper.prepare
        // throws if the thread already has one, hence the check.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        // Final so the anonymous handler can fill it; this same instance is returned and stays
        // empty unless onSuccess copies parsed data into it, so past the file check callers always
        // get a non-null bean and must inspect its fields.
        final UploadResponseBean responseBean = new UploadResponseBean();
        // The bean is returned straight after post returns, so this method relies on the client
        // having delivered the callbacks by then.
        client.post(Constans.onServer(FEEDBACK_UPLOAD_URL_SECOND), params, new AsyncHttpResponseHandler() {
            // Failure only logs the error; the shared bean is left untouched.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                //上传失败
                if (null != error) {
                    error.printStackTrace();
                }
            }

            // Only HTTP 200 with a non-null body is decoded; the charset defaults to utf-8 and is
            // replaced by the charset= part of a Content-Type header, whose name is matched
            // case-insensitively.
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                //上传成功
                if (HttpURLConnection.HTTP_OK == statusCode && null != responseBody) {
                    //查找编码
                    String charset = "utf-8";
                    if (null != headers) {
                        for (Header header : headers) {
                            if (header.getName().equalsIgnoreCase("Content-Type")) {
                                String value = header.getValue();
                                if (null == value) {
                                    continue;
                                }
                                // A value such as "application/json; charset=GBK" splits into
                                // "application/json" and " charset=GBK"; the text after the 8
                                // characters of "charset=" gives GBK.
                                String[] infos = value.split(";");
                                for (String info : infos) {
                                    if (info.indexOf("charset=") >= 0) {
                                        charset = info.substring(info.indexOf("charset=") + 8);
                                        // break leaves only the loop over parameters, so a later
                                        // Content-Type header can still replace the charset.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    //解析
                    String json = null;
                    try {
                        // An unknown charset name throws here and the handler returns, leaving the
                        // bean empty.
                        json = new String(responseBody, charset);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    }

                    try {
                        // Parsed fields are copied into the instance the method returns rather
                        // than replacing it, since only that reference reaches the caller; a parse
                        // error is logged and leaves it empty.
                        UploadResponseBean bean = jsonToBean(json, UploadResponseBean.class);
                        responseBean.copyFrom(bean);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });

        return responseBean;
    }

    //OEM用户密码查找
    public FindPasswordResponse findPasswordForOEMUser(FindPasswordParam param) {
        SoapSerializationEnvelope result = request("OEM_UserFindPassword", param);

        // The envelope maps straight to the response bean with no JSON step; a null envelope or a
        // mapping error ends in null.
        if (null != result) {
            try {
                return soapToBean(result, FindPasswordResponse.class);
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    //获取用户信息
    public GetUserInfoResult getUserInfo(UserInfoParam param) {
        SoapSerializationEnvelope result = request("GetUserInfor", param);

        if (null != result) {
            try {
                UserInfoResponse response = soapToBean(result, UserInfoResponse.class);
                if (null != response) {
                    //该返回信息Json格式有问题，不能直接解析
                    String res = response.getUserInfoResult();
                    // A null or empty result string returns null before any repair is tried.
                    if (TextUtils.isEmpty(res)) {
                        return null;
                    }
                    // The string may arrive without its leading {", so it is put back: a reply
                    // starting name":"x"} becomes {"name":"x"}.
                    if (!res.startsWith("{\"")) {
                        res = "{\"" + res;	//前面加上经过去掉的json开头部分
                    }
                    // Turns quoted booleans into JSON literals for keys made of word characters:
                    // "IsVip":"True" becomes "IsVip":true, and False likewise; keys with other
                    // characters keep their string values.
                    String result1 = res.replaceAll("\"(\\w+)\"(:)(\"True\")", "\"$1\"$2true")
                            .replaceAll("\"(\\w+)\"(:)(\"False\")", "\"$1\"$2false");
                    // A parse failure lands in the catch below and gives null, as does a SOAP
                    // fault.
                    return jsonToBean(result1, GetUserInfoResult.class);
                }
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    //登录
    public UserLoginResult login(LoginParam param) {
        SoapSerializationEnvelope result = request("UserLogin", param);

        if (null != result) {
            try {
                UserLoginResponse response = soapToBean(result, UserLoginResponse.class);
                if (null != response) {
                    //该返回信息Json格式有问题，不能直接解析
                    String res = response.getUserLoginResult();
                    // This reply carries bare True/False, so the patterns match unquoted values:
                    // "Success":True becomes "Success":true. No brace repair or empty check is
                    // done; a null string throws inside the try and the method returns null.
                    String result1 = res.replaceAll("\"(\\w+)\"(:)(True)", "\"$1\"$2true")
                            .replaceAll("\"(\\w+)\"(:)(False)", "\"$1\"$2false");
                    return jsonToBean(result1, UserLoginResult.class);
                }
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    //用户注册
    public UserRegResult register(RegisterParam param) {
        SoapSerializationEnvelope result = request("UserReg", param);
        // Stays null unless both the SOAP mapping and the JSON parse succeed; separate try blocks
        // let a SOAP failure skip the parse.
        UserRegResult userRegResult = null;
        if (null != result) {
            UserRegResponse response = null;
            try {
                response = soapToBean(result, UserRegResponse.class);
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != response) {
                try {
                    // Parsed as is, without the brace or True/False repair that getUserInfo and
                    // login apply.
                    userRegResult = jsonToBean(response.getUserRegResult(),
                            UserRegResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return userRegResult;
    }

    //OEM用户重置密码
    public BaseResponse resetPasswordForOEMUser(ResetPasswordForOEMUserParam param) {
        SoapSerializationEnvelope result = request("OEM_UserResetPassword", param);

        // Maps the envelope straight to BaseResponse; a null envelope or a mapping failure gives
        // null.
        if (null != result) {
            try {
                return soapToBean(result, BaseResponse.class);
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    //更新用户信息
    public UpdateUserInfoResult updateUserInfo(UpdateUserInfoParam param) {
        SoapSerializationEnvelope result = request("UpdateUserInfo", param);

        if (null != result) {
            try {
                UpdateUserInfoResponse response = soapToBean(result, UpdateUserInfoResponse.class);
                if (null != response) {
                    String res = response.getUpdateUserInfoResult();
                    // An empty result gives null; otherwise the string is parsed directly, with no
                    // brace or boolean repair.
                    if (TextUtils.isEmpty(res)) {
                        return null;
                    }
                    return jsonToBean(res, UpdateUserInfoResult.class);
                }
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    //文件上传
    public UploadResult upload(String prefix, String filePath) {
        String serial = generateSerial(prefix);
        // A null or empty path returns null before the file is touched.
        if (TextUtils.isEmpty(serial) || TextUtils.isEmpty(filePath)) {
            return null;
        }
        File f = new File(filePath);
        // Every null from this method means no request was sent; once the post starts, a result
        // object is always returned.
        if (!f.exists()) {
            return null;
        }
        // With prefix "img" the string is UPLOAD_URL, then function/upload.ashx?serial=, then
        // <timestamp>_img, all passed through Constans.onServer.
        String url = Constans.onServer(UPLOAD_URL + UPLOAD_ACTION + serial);

        //新建请求对象
        AsyncHttpClient client = new SyncHttpClient();
        // The file goes under the form field name Filedata, unlike feedbackUpload's file field,
        // and no other fields are added.
        RequestParams params = new RequestParams();
        try {
            // 加入文件
            params.put("Filedata", f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        // Same callback pattern as feedbackUpload: the handler copies parsed JSON into this final
        // instance, which is returned whether or not that happened.
        final UploadResult uploadResult = new UploadResult();
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                //上传失败
                if (null != error) {
                    error.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                //上传成功
                if (HttpURLConnection.HTTP_OK == statusCode && null != responseBody) {
                    //查找编码
                    String charset = "utf-8";
                    if (null != headers) {
                        for (Header header : headers) {
                            if (header.getName().equalsIgnoreCase("Content-Type")) {
                                String value = header.getValue();
                                if (null == value) {
                                    continue;
                                }
                                String[] infos = value.split(";");
                                for (String info : infos) {
                                    if (info.indexOf("charset=") >= 0) {
                                        charset = info.substring(info.indexOf("charset=") + 8);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    //解析
                    String json = null;
                    try {
                        json = new String(responseBody, charset);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    }

                    try {
                        UploadResult bean = jsonToBean(json, UploadResult.class);
                        uploadResult.copyFrom(bean);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });

        return uploadResult;
    }

    //用户投诉
    public UserComplaintResult userComplaint(UserComplaintParam param) {
        // Unlike the other SOAP calls, an extra "contents" argument goes to request; its effect
        // depends on that inherited overload.
        SoapSerializationEnvelope result = request("UserComplaint", param,
                "contents");

        if (null != result) {
            try {
                UserComplaintResponse response = soapToBean(result, UserComplaintResponse.class);
                if (null != response) {
                    String res = response.getUserComplaintResult();
                    // An empty result gives null; otherwise a plain JSON parse into
                    // UserComplaintResult.
                    if (TextUtils.isEmpty(res)) {
                        return null;
                    }
                    return jsonToBean(res, UserComplaintResult.class);
                }
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * OEM用户注册
     */
    public BaseResponse userRegisterForOEM(UserRegisterForOEMParam param) {
        SoapSerializationEnvelope result = request("OEM_UserReg", param);

        // Same flow as resetPasswordForOEMUser: direct mapping to BaseResponse, null on any
        // failure.
        if (null != result) {
            try {
                return soapToBean(result, BaseResponse.class);
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public VerifyForOEMUserResponse verifyForOEMUser(VerifyForOEMUserParam param) {
        SoapSerializationEnvelope result = request("OEM_UserVerification", param);

        if (null != result) {
            // One catch covers everything, SoapFault included since it is an Exception subclass,
            // so the outcome matches the two-catch methods: log and return null.
            try {
                return soapToBean(result, VerifyForOEMUserResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
