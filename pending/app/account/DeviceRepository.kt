package app.account

import app.api.AccountApi
import retrofit2.await

/**
 * Each call suspends in await() until the Retrofit call finishes, and throws on a failed response.
 */
class DeviceRepository(private val api: AccountApi) {
    suspend fun fetchAll() = api.productData.await()
    suspend fun fetchDetail(deviceId: String) = api.activateSerial(deviceId).await()
}
