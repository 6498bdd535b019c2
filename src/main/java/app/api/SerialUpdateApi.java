/*
 * Declares serial-number endpoints for Retrofit. The Observable methods need an RxJava 3 call
 * adapter registered with the Retrofit instance, and they send their request on subscription
 * rather than when called.
 */
package app.api;

import com.raldarex.businesslib.bean.BatchGetDownloadUrlBean;
import com.raldarex.businesslib.bean.FirmwareInfo;
import com.raldarex.businesslib.bean.SerialNumberStatusBean;
import com.raldarex.businesslib.bean.UpdateNetDataBean;
import com.raldarex.businesslib.bean.base.BaseArrayBean;
import com.raldarex.businesslib.bean.base.BaseObjectBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.rxjava3.core.Observable;

/**
 * Serial-number lookups. Methods returning Observable and methods returning Call differ only in return
 * type; the path and query names are what the server matches.
 */
public interface SerialUpdateApi {

    @POST("serial/search_serial_info")
    Observable<BaseObjectBean<SerialNumberStatusBean>> searchSerialInfo(@Query("serial_number") String serialNumber);

    @GET("user/soft_search")
    Observable<BaseArrayBean<UpdateNetDataBean>> searchSoftwareBySerial(@Query("serial_number") String serialNumber);


    /**
     * A null isBackgroundRequest omits the header; a non-null value is sent verbatim.
     */
    @GET("user/module_soft_search")
    Observable<BaseObjectBean<FirmwareInfo>> searchModuleFirmware(@Header("isBackgroundRequest") String isBackgroundRequest, @Query("moduleIdList") String moduleIdList);

    /**
     * The fixed is_bilingual=true in the path is kept and serial_number is appended after it,
     * giving user/soft_search_v2?is_bilingual=true&serial_number=<arg>.
     */
    @GET("user/soft_search_v2?is_bilingual=true")
    Call<BaseArrayBean<UpdateNetDataBean>> searchSoftwareByserialCall(@Query("serial_number") String serialNumber);

    @Headers("Content-Type: application/json; charset=UTF-8")
    @POST("tools/replaceEmptyCarBySoftware")
    Call<BaseObjectBean<Object>> replaceEmptyCarBySoftware(@Query("user_id") String userId, @Query("token") String token,
                                                           @Query("serial_number") String serialNumber, @Query("software") String software);

    /**
     * Observable counterpart of AccountApi.downloadBatch on the same soft/download_batch path,
     * with the background header added.
     */
    @POST("soft/download_batch")
    Observable<BaseObjectBean<BatchGetDownloadUrlBean>> downloadBatch(@Header("isBackgroundRequest") String isBackgroundRequest, @Query("idLists") String idLists, @Query("serial_number") String serialNumber);

    /**
     * Same path as searchSoftwareByserialCall with an extra moduleIdList parameter. A null
     * moduleIdList is left out of the query, so the request then matches that method's.
     */
    @GET("user/soft_search_v2?is_bilingual=true")
    Observable<BaseArrayBean<UpdateNetDataBean>> searchSoftwareForModules(@Query("serial_number") String serialNumber, @Query("moduleIdList") String moduleIdList);

}
