package app.account

import app.api.AccountApi
import com.raldarex.webservicev2.param.CAPTCHAParam
import com.raldarex.webservicev2.param.RegisterUserParam
import product.config.ProductConfig2
import retrofit2.await

class UserRegistrationService(private val api: AccountApi) {

    suspend fun loginWithPassword(userName: String, password: String) =  api.downloadBatch(userName, password).await()

    suspend fun registerUser(param: RegisterUserParam) = api.register(
        param.user_name,
        param.password,
        param.email,
        param.country_id,
        param.getCAPTCHA(),
        param.oemName
    ).await()

    suspend fun checkAccount(userName: String) = api.checkUsername(userName).await()

    suspend fun resetPassword(param: String, password: String) = api.login(param, password).await()

    /**
     * The region decides which position gets userName, and the other position gets an empty
     * string.
     */
    suspend fun requestCaptcha(param: CAPTCHAParam) = if (ProductConfig2.getInstance().isChinaRegion()) {
        api.sendVerificationCode(param.userName, "", param.type, param.oemName).await()
    } else {
        api.sendVerificationCode("", param.userName, param.type, param.oemName).await()
    }

    /**
     * Unlike the other methods, this returns the API result without calling await().
     */
    suspend fun sendCaptcha(account: String, language: String) = api.searchAppSoftwareSuspend("0", account, language)
}
