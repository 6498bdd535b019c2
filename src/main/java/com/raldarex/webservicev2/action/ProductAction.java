/*
 * Calls the product service over HTTP. Each method builds a new RestClient on the base URL from
 * getServiceUrl plus a path, adds named string parameters, runs the request, and parses a 200
 * reply into a response bean with jsonToBean. Parameters come from the passed param object, from
 * the caller's strings, or, for the lock and serial status calls, from the user id and token saved
 * in KvStore under USER_ID and USER_TOKEN. Every failure, whether a thrown exception, a non-200
 * code or JSON that will not parse, is printed and ends in a null return, so callers must check
 * for null.
 */
package com.raldarex.webservicev2.action;

import android.text.TextUtils;

import app.log.Logger;

import app.storage.KvStore;

import com.blankj.utilcode.util.Utils;
import com.raldarex.webservicev2.param.ActivateProductParam;
import com.raldarex.webservicev2.param.FeedbackUpdateInfoParam;
import com.raldarex.webservicev2.param.QueryProductParam;
import com.raldarex.webservicev2.param.QuerySerialNumberStatusParam;
import com.raldarex.webservicev2.param.QuerySoftwareParam;
import com.raldarex.webservicev2.response.ActivateProductResponse;
import com.raldarex.webservicev2.response.DeviceLockResponse;
import com.raldarex.webservicev2.response.FeedbackUpdateInfoResponse;
import com.raldarex.webservicev2.response.QueryProductResponse;
import com.raldarex.webservicev2.response.QuerySerialNumberStatusResponse;
import com.raldarex.webservicev2.response.QuerySoftwareResponse;
import com.raldarex.webservicev2.response.QueryVehicleFuncResponseBean;
import com.tylersmith.net.RequestMethod;
import com.tylersmith.net.RestClient;

import product.config.ProductConfig2;

public class ProductAction extends BaseAction {

    private static final String TAG = "ProductAction";

    /**
     * Activates a serial for a user by POSTing token, user_id and serial_number to
     * user/serial_active.
     */
    public ActivateProductResponse activateProduct(ActivateProductParam param) {
        String serviceURL = getServiceUrl();
        RestClient restClient = new RestClient(serviceURL + "user/serial_active");
        restClient.addParam("token", param.getToken());
        restClient.addParam("user_id", Long.toString(param.getUser_id()));
        restClient.addParam("serial_number", param.getSerial_number());

        ActivateProductResponse bean = null;
        try {
            restClient.execute(RequestMethod.POST);
            // Only 200 counts as success; any other code, including other 2xx codes, leaves bean
            // null.
            if (restClient.getResponseCode() == 200) {
                // The inner try stops a parse failure from reaching the outer catch, so both
                // failure paths fall through to the log line and return null.
                try {
                    bean = jsonToBean(restClient.getResponse(), ActivateProductResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after both catches, so the code and error message are logged whether or not the
        // call worked.
        Logger.debug(TAG, "ResponseCode: ", restClient.getResponseCode(),
                ", ErrorMessage: ", restClient.getErrorMessage());

        return bean;
    }


        /**
         * Asks the server to lock this device with a GET to banCounty/deviceLock; the user id and
         * token come from KvStore, not from this action's own token and user id fields.
         */
        public DeviceLockResponse deviceLock() {
        String serviceURL = getServiceUrl();
        RestClient restClient = new RestClient(serviceURL + "banCounty/deviceLock");

        // When nothing is saved, user_id goes out as 0 and token as an empty string; unlike
        // querySerialNumberStatus, these parameters are never left off.
        long USER_ID = KvStore.getKv().getLong("USER_ID", 0L);
        String token = KvStore.getKv().getString("USER_TOKEN", "");
        // serialNumber is the channel id that KvStore reads for the running app, not a serial
        // supplied by the caller.
        restClient.addParam("serialNumber", KvStore.getChannelId(Utils.getApp()));
        restClient.addParam("user_id", String.valueOf(USER_ID));
        restClient.addParam("token", token);

        DeviceLockResponse bean = null;
        try {
            restClient.execute(RequestMethod.GET);
            if (restClient.getResponseCode() == 200) {
                try {
                    bean = jsonToBean(restClient.getResponse(), DeviceLockResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.debug(TAG, "DeviceLockResponse deviceLock: ", "restClient.getResponse() = " + restClient.getResponse());
        Logger.debug(TAG, "DeviceLockResponse deviceLock ResponseCode: ", restClient.getResponseCode(),
                ", ErrorMessage: ", restClient.getErrorMessage());

        return bean;
    }

    /**
     * Reports a download outcome with a GET to soft/download_feedback, sending the param's id,
     * serial, download time and status together with token and user_id.
     */
    public FeedbackUpdateInfoResponse feedbackUpdateInfo(FeedbackUpdateInfoParam param) {
        String serviceURL = getServiceUrl();
        RestClient restClient = new RestClient(serviceURL + "soft/download_feedback");
        restClient.addParam("token", param.getToken());
        restClient.addParam("user_id", Long.toString(param.getUser_id()));
        restClient.addParam("id", Long.toString(param.getId()));
        restClient.addParam("serial_number", param.getSerial_number());
        // down_time and status pass through Long.toString, so both go out as plain decimal text.
        restClient.addParam("down_time", Long.toString(param.getDown_time()));
        restClient.addParam("status", Long.toString(param.getStatus()));

        FeedbackUpdateInfoResponse bean = null;
        try {
            restClient.execute(RequestMethod.GET);
            if (restClient.getResponseCode() == 200) {
                try {
                    bean = jsonToBean(restClient.getResponse(), FeedbackUpdateInfoResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.debug(TAG, "ResponseCode: ", restClient.getResponseCode(),
                ", ErrorMessage: ", restClient.getErrorMessage());

        return bean;
    }


    /**
     * get lock status
     */
    public DeviceLockResponse getLockStatus() {
        // Reads the lock state with only the channel id as serialNumber; unlike deviceLock it
        // sends no user id or token, and it parses the reply into the same DeviceLockResponse
        // type.
        String serviceURL = getServiceUrl();
        RestClient restClient = new RestClient(serviceURL + "banCounty/getLockStatus");
        restClient.addParam("serialNumber", KvStore.getChannelId(Utils.getApp()));

        DeviceLockResponse bean = null;
        try {
            restClient.execute(RequestMethod.GET);
            if (restClient.getResponseCode() == 200) {
                try {
                    bean = jsonToBean(restClient.getResponse(), DeviceLockResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        Logger.debug(TAG, "DeviceLockResponse: getLockStatus", "restClient.getResponse() = " + restClient.getResponse());
        Logger.debug(TAG, "DeviceLockResponse  getLockStatus ResponseCode: ", restClient.getResponseCode(),
                ", ErrorMessage: ", restClient.getErrorMessage());

        return bean;
    }

    /**
     * Lists the user's products with a GET to user/pro_search, sending only the param's token and
     * user_id.
     */
    public QueryProductResponse queryProduct(QueryProductParam param) {
        String serviceURL = getServiceUrl();
        RestClient restClient = new RestClient(serviceURL + "user/pro_search");
        restClient.addParam("token", param.getToken());
        restClient.addParam("user_id", Long.toString(param.getUser_id()));

        QueryProductResponse bean = null;
        try {
            restClient.execute(RequestMethod.GET);
            if (restClient.getResponseCode() == 200) {
                try {
                    bean = jsonToBean(restClient.getResponse(), QueryProductResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.debug(TAG, "ResponseCode: ", restClient.getResponseCode(),
                ", ErrorMessage: ", restClient.getErrorMessage());

        return bean;
    }


    public QuerySerialNumberStatusResponse querySerialNumberStatus(QuerySerialNumberStatusParam param) {
        String serviceURL = getServiceUrl();
        RestClient restClient = new RestClient(serviceURL + "serial/search_serial_info");
        restClient.addParam("serial_number", param.getSerial_number());
        // The user id and token come from KvStore, not from the param, and each is sent only when
        // it is set, so a call with no saved login carries serial_number alone.
        long userId = KvStore.getKv().getLong("USER_ID", 0L);
        String token = KvStore.getKv().getString("USER_TOKEN", "");
        // 0 is the KvStore default here, so it means no saved id and the key is left off.
        if (userId != 0) {
            restClient.addParam("user_id", String.valueOf(userId));
        }
        if (!TextUtils.isEmpty(token)) {
            restClient.addParam("token", token);
        }

        QuerySerialNumberStatusResponse bean = null;
        try {
            restClient.execute(RequestMethod.POST);
            if (restClient.getResponseCode() == 200) {
                try {
                    bean = jsonToBean(restClient.getResponse(), QuerySerialNumberStatusResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This line logs the raw reply under the tag qa_user instead of TAG.
        Logger.debug("qa_user", "QuerySerialNumberStatusResponse: " + "restClient.getResponse() = " + restClient.getResponse());
        Logger.debug(TAG, "ResponseCode: ", restClient.getResponseCode(),
                ", ErrorMessage: ", restClient.getErrorMessage());

        return bean;
    }

    /**
     * Fetches software for a serial with a GET whose endpoint and extra parameters depend on
     * ProductConfig2; includeTPMS only matters on the version 2 path.
     */
    public QuerySoftwareResponse querySoftware(QuerySoftwareParam param, boolean includeTPMS) {
        String serviceURL = getServiceUrl();
        String method = "user/soft_search";

        // A load-update data version of 2 selects the v2 endpoint; any other value keeps
        // user/soft_search.
        if (ProductConfig2.getInstance().getLoadUpdateDataVersion() == 2) {
            method = "user/soft_search_v2";
        }

        RestClient restClient = new RestClient(serviceURL + method);
        restClient.addParam("token", param.getToken());
        restClient.addParam("user_id", Long.toString(param.getUser_id()));
        restClient.addParam("serial_number", param.getSerial_number());
        restClient.addParam("lang_code", param.getLang_code());
        // default_lang_code is sent only outside the China region; inside that region only
        // lang_code goes out.
        if (!ProductConfig2.getInstance().isChinaRegion()) {
            restClient.addParam("default_lang_code", param.getDefault_lang_code());
        }

        // The version check is repeated so that the bilingual flag and the module list are sent
        // only with the v2 endpoint.
        if (ProductConfig2.getInstance().getLoadUpdateDataVersion() == 2) {
            restClient.addParam("is_bilingual", String.valueOf(true));

            // device
            String kvDeviceName = KvStore.getDeviceName(Utils.getApp());
            // tpms bootloaderVersion
            String bootloaderVersion = "TPMS-LIB";
            // Reads the saved TPMS update file name, which is empty when none is stored; it joins
            // the module list only when includeTPMS is true.
            String fxLibVersion = KvStore.getKv().getString("KEY_TPMS_UPDATE_FILE_NAME", "");

            // Each entry present is appended with a trailing comma, in the order device name,
            // TPMS-LIB, TPMS file name. For example, device A1 with TPMS on and file F2 builds
            // A1,TPMS-LIB,F2, before the last comma is cut.
            StringBuilder moduleDevices = new StringBuilder();
            if (!TextUtils.isEmpty(kvDeviceName)) {
                moduleDevices.append(kvDeviceName);
                moduleDevices.append(",");
            }

            if (includeTPMS) {
                moduleDevices.append(bootloaderVersion);
                moduleDevices.append(",");
                if (!TextUtils.isEmpty(fxLibVersion)) {
                    moduleDevices.append(fxLibVersion);
                    moduleDevices.append(",");
                }
            }

            // The substring drops the final comma, so A1, becomes A1. With no device name and TPMS
            // off the builder stays empty, and moduleIdList is not sent at all.
            if (!TextUtils.isEmpty(moduleDevices.toString()) && moduleDevices.toString().length() > 1) {
                restClient.addParam("moduleIdList", moduleDevices.substring(0, moduleDevices.toString().length() - 1));

                Logger.debug("querySoftware", "querySoftware , moduleIdList = " + moduleDevices.substring(0, moduleDevices.toString().length() - 1));
            }
        }

        QuerySoftwareResponse bean = null;
        try {
            restClient.execute(RequestMethod.GET);
            if (restClient.getResponseCode() == 200) {
                try {
                    bean = jsonToBean(restClient.getResponse(), QuerySoftwareResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuilder builder = new StringBuilder();
        builder.append("QuerySoftwareResponse: ");
        builder.append("response = " + bean);

        //debug
        Logger.debug(TAG, "querySoftware ResponseCode: ", restClient.getResponseCode(),
                ", ErrorMessage: ", restClient.getErrorMessage(), "  ,method = " + method);

        return bean;
    }

    /**
     * Queries vehicle functions for a serial with a GET to user/serial_vehicleFunc, taking the
     * serial, token and user id as strings straight from the caller instead of from a param object
     * or KvStore.
     */
    public QueryVehicleFuncResponseBean queryVehicleFunction(String serialNumber, String token, String userId) {
        String serviceURL = getServiceUrl();
        RestClient restClient = new RestClient(serviceURL + "user/serial_vehicleFunc");
        restClient.addParam("serial_number", serialNumber);
        restClient.addParam("token", token);
        restClient.addParam("user_id", userId);

        QueryVehicleFuncResponseBean bean = null;
        try {
            restClient.execute(RequestMethod.GET);
            if (restClient.getResponseCode() == 200) {
                try {
                    bean = jsonToBean(restClient.getResponse(), QueryVehicleFuncResponseBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        // These two lines print to standard output instead of going through Logger: first the raw
        // body, then the code and error message.
        System.out.println("FXProductFunc  queryVehicleFunction response = " + restClient.getResponse());
        System.out.println(TAG + "ResponseCode: " + restClient.getResponseCode() + ", ErrorMessage: " + restClient.getErrorMessage());

        return bean;
    }
}
