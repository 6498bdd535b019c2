/*
 * Turns AccountApi calls for registration, login, verification codes, downloads and update lookups
 * into suspend functions. All but the update-list query await their Retrofit Call through the
 * private awaitBody helper and return the body.
 */
package app.account

import app.api.AccountApi
import com.raldarex.webservicev2.param.CAPTCHAParam
import com.raldarex.webservicev2.param.RegisterUserParam
import product.config.ProductConfig2
import retrofit2.Call
import retrofit2.await

class UserRegistrationService(private val api: AccountApi) {

    suspend fun batchGetDownloadUrl(idLists: String, serialNumber: String) =  api.downloadBatch(idLists, serialNumber).awaitBody()

    suspend fun registerUser(param: RegisterUserParam) = api.register(
        param.user_name,
        param.password,
        param.email,
        param.country_id,
        param.getCAPTCHA(),
        param.oemName
    ).awaitBody()

    suspend fun checkAccount(userName: String) = api.checkUsername(userName).awaitBody()

    suspend fun login(userName: String, password: String) = api.login(userName, password).awaitBody()

    /**
     * In the China region the user name goes into the first identifier argument with an empty
     * second one. Elsewhere the order is swapped, so the same value lands in the other parameter
     * slot.
     */
    suspend fun requestCaptcha(param: CAPTCHAParam) = if (ProductConfig2.getInstance().isChinaRegion()) {
        api.sendVerificationCode(param.userName, "", param.type, param.oemName).awaitBody()
    } else {
        api.sendVerificationCode("", param.userName, param.type, param.oemName).awaitBody()
    }

    /**
     * Passes "0" as the first argument and returns the API result as it is, with no awaitBody
     * step.
     */
    suspend fun querySoftUpdateList(serialNumber: String, softIdList: String) = api.searchAppSoftwareSuspend("0", serialNumber, softIdList)
}

/** Retrofit's await() for a Call whose body type comes from Java. */
private suspend fun <T : Any> Call<T>.awaitBody(): T = await()
