package about

import app.api.AccountApi
import com.raldarex.businesslib.bean.AppInfoBean
import com.raldarex.businesslib.bean.base.BaseObjectBean
import retrofit2.Call
import retrofit2.await

/**
 * The about screen's server calls: the app's upgrade info and closing the account. Each call
 * suspends until the Retrofit call finishes, and throws on a failed response.
 */
class AboutRepository(private val api: AccountApi) {
    suspend fun queryAppVersion(version: String, versionId: String, versionName: String) =
        (api.getUpgradeInfo(version, versionId, versionName) as Call<BaseObjectBean<AppInfoBean>>).await()

    suspend fun deleteAccount(userId: String, token: String) =
        (api.deleteAccount(userId, token) as Call<BaseObjectBean<Any>>).await()
}
