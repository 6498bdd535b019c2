/*
 * Reports a VIN's parse problem to the server through UserAction, making up to three attempts on
 * the IO dispatcher. Credentials come from KvStore. When the server rejects the session, the user
 * logs in again with the password kept in UserInfoTable and the loop continues with refreshed
 * values. The call returns silently when offline, on success, or when the re-login can't go ahead.
 */
package com.raldarex.foxscan.phone.util

import com.blankj.utilcode.util.Utils
import com.raldarex.common.utils.NetworkSpeedUtil
import com.raldarex.db.BaseApplication
import com.raldarex.db.table.UserInfoTable
import com.raldarex.webservicev2.action.UserAction
import com.raldarex.webservicev2.param.LoginParam
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.state.UserSession
import app.storage.KvStore

class OBDFeedbackHelp private constructor() {

    /**
     * Trace: attempt 1 returns code -100, the re-login returns code 1, attempt 2 returns 1 and the
     * coroutine ends. A null response or any other code just uses up an attempt, and after three
     * attempts the function returns without signalling anything.
     */
    suspend fun feedback(vin: String, parseData: String) {
        val context = Utils.getApp()
        withContext(Dispatchers.IO) {
            if (!NetworkSpeedUtil.isNetworkAvailable(context)) {
                return@withContext
            }
            val userName = KvStore.getKv().getString("USER_NAME", "")
            var token = KvStore.getKv().getString("USER_TOKEN", "")
            var userId = KvStore.getKv().getLong("USER_ID", 0L)
            val channelId = KvStore.getChannelId(context)
            repeat(3) {
                // Credentials are read before the loop and read again after a successful re-login
                // below, so later attempts send the current userId and token.
                val response = UserAction().feedbackOBDParseVehicleProblem(
                    userId,
                    token,
                    channelId,
                    vin
                )
                when {
                    response == null -> {}
                    response.code == -101 || response.code == -100 -> {
                        // Session rejected: log in again with the stored password before retrying
                        if (userName.isNullOrEmpty()) {
                            return@withContext
                        }
                        val password = UserInfoTable.getInstance(BaseApplication.getApplication()).getPassword(userName)
                        if (password.isNullOrEmpty()) {
                            return@withContext
                        }
                        val userAction = UserAction()
                        val loginParam = LoginParam()
                        loginParam.setUser_name(userName)
                        loginParam.setPassword(password)
                        val loginResponse = userAction.login(loginParam)
                        // If the login call returns null or another code, the loop keeps the old
                        // credentials for the remaining attempts.
                        if (loginResponse != null && loginResponse.code == 1) {
                            // A null result from saveLogin ends the whole feedback call, not just
                            // this attempt.
                            UserSession.getInstance().saveLogin(loginResponse, false)
                                ?: return@withContext
                            token = KvStore.getKv().getString("USER_TOKEN", "")
                            userId = KvStore.getKv().getLong("USER_ID", 0L)
                        }
                    }
                    response.code == 1 -> return@withContext
                }
            }
        }
    }

    companion object {
        /**
         * Single shared instance, created on first access; LazyThreadSafetyMode.NONE puts no lock
         * around that creation.
         */
        val INSTANCE by lazy(LazyThreadSafetyMode.NONE) { OBDFeedbackHelp() }
    }
}
