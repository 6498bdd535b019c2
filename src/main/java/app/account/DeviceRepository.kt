/*
 * Wraps two AccountApi calls as suspend functions, casting each Call to its concrete body type
 * before awaiting it through Retrofit.
 */
package app.account

import app.api.AccountApi
import com.raldarex.businesslib.bean.base.BaseObjectBean
import com.raldarex.businesslib.bean.ProductDataBean
import retrofit2.Call
import retrofit2.await

class DeviceRepository(private val api: AccountApi) {
    suspend fun fetchAll() = (api.productData as Call<BaseObjectBean<ProductDataBean>>).await()
    suspend fun fetchDetail(deviceId: String) = (api.activateSerial(deviceId) as Call<BaseObjectBean<Any>>).await()
}
