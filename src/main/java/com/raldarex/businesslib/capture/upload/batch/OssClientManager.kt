/*
 * Builds an OSS client from temporary credentials fetched for a user. When the server answers code
 * -100 or -101, it logs in again with stored credentials. createClientForUser fetches the secret
 * and passes it to createClientFromSecret. That method either builds a client for the current
 * region's endpoint or re-logs in and calls back into createClientForUser. retryCount, shared
 * across the process, bounds that loop. The last client built is cached for getCachedClient.
 */
package com.raldarex.businesslib.capture.upload.batch

import app.state.UserSession
import app.storage.KvStore
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.raldarex.db.BaseApplication
import com.raldarex.db.table.UserInfoTable
import com.raldarex.webservicev2.action.UserAction
import com.raldarex.webservicev2.param.LoginParam
import com.raldarex.webservicev2.response.OssSecretKeyResponse
import product.config.ProductConfig2

/**
 * 获取oss服务器信息的客户端
 */
object OssClientManager {
    /**
     * Overwritten on each successful build with the endpoint for the current region.
     */
    private var ossEndpoint = "https://oss-cn-shenzhen.aliyuncs.com"
    /**
     * Set only when code 1 builds a client. It stays null until then.
     */
    private var cachedOssClient: OSS? = null

    // 剩余的获取oss客户端次数，每次重新登录时减少
    private var retryCount = 5

    /**
     * 创建oss服务器对象
     */
    fun createClientFromSecret(responseBean: OssSecretKeyResponse): OSS? {
        // Codes -101 and -100 cause a re-login using the stored user name and the password saved
        // for it in UserInfoTable.
        when (responseBean.code) {
            -101, -100 -> {
                val userName = KvStore.getKv().getString("USER_NAME", "")
                if (userName.isNullOrEmpty()) {
                    return null
                }
                val pwd = UserInfoTable.getInstance(BaseApplication.getApplication()).getPassword(userName)
                if (pwd.isNullOrEmpty()) {
                    return null
                }
                val action = UserAction()
                val param = LoginParam()
                param.user_name = userName
                param.password = pwd
                val loginResponseBean = action.login(param)
                // Decremented after every login attempt, successful or not, so failed logins also
                // use up the budget.
                retryCount--
                return if (loginResponseBean?.code == 1) {
                    val checkOk = UserSession.getInstance().saveLogin(loginResponseBean, false)
                    // If the session cannot be saved, no client is built, even though the login
                    // succeeded.
                    if (null == checkOk) {
                        null
                    } else createClientForUser(loginResponseBean.data.user_id, loginResponseBean.data.token)
                } else null
            }
            1 -> {
                // Any missing level of the nested response gives null instead of a client.
                val data = responseBean.data ?: return null
                val response = data.response ?: return null
                val credentials = response.credentials ?: return null
                val credentialProvider = OSSStsTokenCredentialProvider(credentials.getAccessKeyId(), credentials.getAccessKeySecret(), credentials.getSecurityToken())
                if(!ProductConfig2.getInstance().isChinaRegion){
                    // The endpoint field is set for the current region each time a client is built.
                    ossEndpoint = "https://oss-us-west-1.aliyuncs.com"
                } else {
                    ossEndpoint = "https://oss-cn-shenzhen.aliyuncs.com"
                }
                // A new client replaces the cache on every success.
                cachedOssClient = OSSClient(BaseApplication.getApplication(), ossEndpoint, credentialProvider)
                return cachedOssClient
            }
        }
        // Any code other than 1, -100 or -101 yields null.
        return null
    }

    //在需要的地方调用即可得到缓存的客户端对象
    fun getCachedClient(): OSS? {
        return cachedOssClient
    }

    //获取ossClient
    fun createClientForUser(userId: Long, token: String?): OSS? {
        // retryCount starts at 5 and is never reset here. After six re-logins it reaches -1, and
        // every later call returns null for the rest of the process.
        if (retryCount < 0) {
            return null
        }
        // A null token response gives null directly, with no re-login and no change to retryCount.
        val restPacket = UserAction().getOssToken(userId, token) ?: return null
        return createClientFromSecret(restPacket)
    }
}
