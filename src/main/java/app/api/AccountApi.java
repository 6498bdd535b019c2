/*
 * Declares account, upgrade and download endpoints for Retrofit, which generates the
 * implementation and turns each parameter into a query entry, header or body. Call methods run
 * only once the caller executes or enqueues the Call. The methods ending in Suspend take a Kotlin
 * Continuation last and are called as suspend functions. Every POST except sendRobotMessage sends
 * its arguments as query parameters with no body.
 */
package app.api;

import com.raldarex.businesslib.bean.AppInfoBean;
import com.raldarex.businesslib.bean.BatchGetDownloadUrlBean;
import com.raldarex.businesslib.bean.LoginBean;
import com.raldarex.businesslib.bean.ProductDataBean;
import com.raldarex.businesslib.bean.RequestHelpBean;
import com.raldarex.businesslib.bean.RequestHelpResponseBean;
import com.raldarex.businesslib.bean.UpdateNetDataBean;
import com.raldarex.businesslib.bean.base.BaseObjectBean;
import com.raldarex.webservicev2.response.OssSecretKeyResponse;

import java.util.List;

import kotlin.coroutines.Continuation;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

@SuppressWarnings("all")
public interface AccountApi {

    @POST("user/login")
    Call<BaseObjectBean<LoginBean>> login(@Query("user_name") String userName, @Query("password") String password);

    /**
     * The RequestHelpBean is written into the request body by the converter registered with
     * Retrofit.
     */
    @POST("obdevexApp/robotInfo/robotSendMessage")
    Call<BaseObjectBean<RequestHelpResponseBean>> sendRobotMessage(@Body RequestHelpBean request);


    /**
     * urlname: change is sent as a literal HTTP header; Retrofit still resolves the path against
     * the base URL.
     */
    @Headers("urlname:change")
    @GET("soft/upgrade_info")
    Call<BaseObjectBean<AppInfoBean>> getUpgradeInfo(@Query("version") String version,
                                                     @Query("versionId") String versionId, @Query("versionName") String versionName);

    @GET("tools/send_yzm")
    Call<BaseObjectBean<Object>> sendVerificationCode(@Query("telephone") String telephone, @Query("email") String email, @Query("type") int type, @Query("oem_name") String oemName);

    @POST("soft/download_batch")
    Call<BaseObjectBean<BatchGetDownloadUrlBean>> downloadBatch(@Query("idLists") String idLists, @Query("serial_number") String serialNumber);

    @POST("user/check_name")
    Call<BaseObjectBean<Boolean>> checkUsername(@Query("user_name") String userName);

    @POST("user/serial_active")
    Call<BaseObjectBean<Object>> activateSerial(@Query("serial_number") String serialNumber);


    @POST("user/register")
    Call<BaseObjectBean<Object>> register(@Query("user_name") String userName, @Query("password") String password, @Query("email") String email, @Query("country_id") int countryId, @Query("yzm") String yzm, @Query("oem_name") String oemName);

    @GET
    Call<OssSecretKeyResponse> getOssSecretKey(@Url String url);

    @Headers("urlname:change")
    @POST("user/deleteAccount")
    Call<BaseObjectBean<Object>> deleteAccount(@Query("user_id") String userId, @Query("token") String token);


    /**
     * Suspending variant of the "user/soft_search_app" request.
     */
    @GET("user/soft_search_app")
    Object searchAppSoftwareSuspend(@Header("isBackgroundRequest") String isBackgroundRequest, @Query("serial_number") String serialNumber, @Query("softIdList") String softIdList, Continuation<? super BaseObjectBean<List<UpdateNetDataBean>>> continuation);

    @GET("user/pro_search")
    Call<BaseObjectBean<ProductDataBean>> getProductData();


    /**
     * Returns Object because that is how a Kotlin suspend function looks from Java; Retrofit
     * resumes the continuation with the parsed body. A null isBackgroundRequest leaves the header
     * out.
     */
    @POST("soft/download_batch")
    Object downloadBatchSuspend(@Header("isBackgroundRequest") String isBackgroundRequest, @Query("idLists") String idLists, @Query("serial_number") String serialNumber, Continuation<? super BaseObjectBean<BatchGetDownloadUrlBean>> continuation);


}
