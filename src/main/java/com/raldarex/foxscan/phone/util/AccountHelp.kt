/*
 * Keeps the signed-in user's login state in the Android AccountManager and copies it into KvStore
 * and local database tables. Accounts of AccountAuthenticator's type are filtered by their AREA
 * user data, which must be "cn" when ProductConfig2 reports the China region and "us" otherwise,
 * so accounts of the other region are left alone. The current account is the one whose name equals
 * the EMAIL user data of the first same-area account, and its LoginBean is stored as JSON under
 * USER_INFO. saveLoginBean and markLoggedOut write that account, syncLoginState copies it into
 * KvStore and UserInfoTable, and clearLoginInfo resets the KvStore keys and then, on a background
 * thread, the local tables and the PDF directory.
 */
package com.raldarex.foxscan.phone.util

import account.AccountAuthenticator
import android.accounts.Account
import android.accounts.AccountManager
import android.os.Build
import android.os.Bundle
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.raldarex.businesslib.bean.LoginBean
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.common.utils.StorageUtil
import com.raldarex.db.bean.UserInfo
import com.raldarex.db.table.DiagReportTable
import com.raldarex.db.table.UpgradeInfoTable
import com.raldarex.db.table.UserComplaintTable
import com.raldarex.db.table.UserInfoTable
import com.raldarex.db.table.VehicleHistoryTable
import com.raldarex.foxscan.phone.FXPhoneApp
import product.config.ProductConfig2
import java.io.File
import json.JsonUtils
import app.storage.KvStore

object AccountHelp {

    /**
     * Process-wide AccountManager built from the application context and shared by every method
     * here.
     */
    @JvmField
    val accountManager = AccountManager.get(Utils.getApp())

    /**
     * A blank name returns false without touching any account. Otherwise the other same-area
     * accounts are removed first, so only this user remains. The result is AccountManager's own,
     * which is false if an account with this name and type already exists.
     */
    fun addAccount(bundle: Bundle, userName: String, password: String): Boolean {
        if (userName.isEmpty()) {
            return false
        }
        removeOtherAccounts(userName)
        return accountManager.addAccountExplicitly(
            Account(userName, AccountAuthenticator.getAccountType()),
            password,
            bundle
        )
    }

    fun removeAccount(userName: String) {
        // removeAccountExplicitly only exists from API 22, so on older devices nothing is removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            for (account in accountManager.getAccountsByType(AccountAuthenticator.getAccountType())) {
                val userData = accountManager.getUserData(account, "AREA")
                val area = if (ProductConfig2.getInstance().isChinaRegion) "cn" else "us"
                if (account.name == userName) {
                    // An account is removed only when both its name and its AREA match, so an
                    // account with the same name in the other region stays.
                    if (area == userData) {
                        accountManager.removeAccountExplicitly(account)
                    }
                }
            }
        }
    }

    /**
     * Works as the inverse of removeAccount: it drops every same-area account whose name differs
     * from userName and keeps the named account and all other-region accounts.
     */
    private fun removeOtherAccounts(userName: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            for (account in accountManager.getAccountsByType(AccountAuthenticator.getAccountType())) {
                val userData = accountManager.getUserData(account, "AREA")
                val area = if (ProductConfig2.getInstance().isChinaRegion) "cn" else "us"
                if (account.name != userName) {
                    if (area == userData) {
                        accountManager.removeAccountExplicitly(account)
                    }
                }
            }
        }
    }

    /**
     * Finds the current account through accountEmail. The login counts as valid only if the stored
     * LoginBean has both a non-empty user_name and a non-empty token. When no account matches, the
     * result is false.
     */
    fun checkLoginValid(): Boolean {
        val email = accountEmail
        for (account in accountManager.getAccountsByType(AccountAuthenticator.getAccountType())) {
            if (account.name == email) {
                val jsonUtils = JsonUtils.getInstance()
                val string = accountManager.getUserData(account, "USER_INFO")
                // A missing or unparsable USER_INFO value counts as an invalid login.
                val loginBean = runCatching { jsonUtils.fromJson(string, LoginBean::class.java) }.getOrNull() ?: return false
                if (!(loginBean.user_name.isNullOrEmpty() || loginBean.token.isNullOrEmpty())) {
                    return true
                }
                // When the login data is incomplete, the other same-area accounts are removed
                // before false is returned.
                removeOtherAccounts(account.name)
                return false
            }
        }
        return false
    }

    /**
     * Keeps the stored token but flags the bean as logged out, so a later syncLoginState writes an
     * empty token and a zero expiry. Nothing happens when loginBean is null, which includes an
     * invalid login.
     */
    fun markLoggedOut() {
        val loginBean = loginBean
        if (loginBean != null) {
            loginBean.isLogin = false
            saveLoginBean(loginBean)
        }
    }

    /**
     * Returns at once when no USER_NAME is stored, so a second call after a completed clear does
     * nothing.
     */
    fun clearLoginInfo() {
        val userName = KvStore.getKv().getString("USER_NAME", "")
        if (userName.isNullOrEmpty()) {
            return
        }
        KvStore.getKv().putString("USER_NAME", "")
        KvStore.getKv().putString("USER_TOKEN", "")
        KvStore.getKv().putLong("USER_TOKEN_EXPIRED_TIME", 0)
        SerialNumberUtil.saveBindSerialNumber(FXPhoneApp.getApplication(), "")
        SerialNumberUtil.saveVciType(FXPhoneApp.getApplication(), "")
        KvStore.getKv().putString("BLUETOOTH_NAME", "")
        KvStore.getKv().putString("BLUETOOTH_MAC", "")
        KvStore.getKv().putString("KEY_OBD_APP_VEHICLE_INFO", "")
        KvStore.getKv().putLong("REFRESH_TIMESTAMP", 0)
        KvStore.getKv().putLong("USER_ID", 0)
        // The KvStore keys are reset on the calling thread, so readers see the logged-out state at
        // once. The table and file deletions run on ThreadUtils' cached pool, using the userName
        // captured before USER_NAME was blanked.
        ThreadUtils.getCachedPool().execute(Runnable {
            clearLocalData(userName)
        })
    }

    /**
     * Serialises the whole bean as JSON into USER_INFO of the current account. Returns false when
     * no account name matches accountEmail, for example when no same-area account exists.
     */
    fun saveLoginBean(bean: LoginBean): Boolean {
        val email = accountEmail
        for (account in accountManager.getAccountsByType(AccountAuthenticator.getAccountType())) {
            if (account.name == email) {
                accountManager.setUserData(account, "USER_INFO", JsonUtils.getInstance().toJson(bean))
                return true
            }
        }
        return false
    }

    /**
     * Deletes only the first UserInfo row with this user name. It empties the vehicle history,
     * complaint, upgrade and diagnostic report tables entirely and removes the PDF directory tree.
     */
    private fun clearLocalData(userName: String?) {
        for (userInfo in UserInfoTable.getInstance(FXPhoneApp.getApplication()).queryAll()) {
            if (userInfo.getUserName() == userName) {
                UserInfoTable.getInstance(FXPhoneApp.getApplication()).delete(userInfo)
                break
            }
        }
        VehicleHistoryTable.getInstance(FXPhoneApp.getApplication()).deleteAll()
        UserComplaintTable.getInstance(FXPhoneApp.getApplication()).deleteAll()
        UpgradeInfoTable.getInstance(FXPhoneApp.getApplication()).deleteAll()
        DiagReportTable.getInstance(FXPhoneApp.getApplication()).deleteAll()
        StorageUtil.deleteRecursively(File(StorageUtil.getPdfDir()))
    }

    /**
     * Without a valid login this falls back to clearLoginInfo. Otherwise name, id and type are
     * always copied, but token and expiry only when isLogin is set; for example, isLogin=false
     * with token "abc" stores "" and 0.
     */
    fun syncLoginState() {
        val loginBean = loginBean
        if (loginBean == null) {
            clearLoginInfo()
        } else {
            // 提取数据
            val isLogin = loginBean.isLogin
            val userName = loginBean.user_name
            val userId = loginBean.user_id
            val userType = loginBean.sys_users_type
            val token = if (isLogin) loginBean.token else ""
            val expiredTime = if (isLogin) loginBean.token_outtime else 0L
            KvStore.getKv().putString("USER_NAME", userName)
            KvStore.getKv().putString("USER_TOKEN", token)
            KvStore.getKv().putLong("USER_ID", userId)
            KvStore.getKv().putString("USER_TYPE", userType)
            KvStore.getKv().putLong("USER_TOKEN_EXPIRED_TIME", expiredTime)
            val userInfo = UserInfo()
            userInfo.setUserId("" + loginBean.user_id)
            userInfo.setUserName(loginBean.user_name)
            userInfo.setUserType(loginBean.sys_users_type)
            // The password comes from the PASS user data of the current account, or "" if none is
            // stored.
            userInfo.setPassword(getPassword())
            UserInfoTable.getInstance(Utils.getApp()).update(userInfo)
        }
    }

    fun getPassword(): String {
        return getAccountUserData("PASS")
    }

    /**
     * Returns null unless checkLoginValid passes. It then reads the account list again and parses
     * USER_INFO of the account named by accountEmail.
     */
    val loginBean: LoginBean?
        get() {
            if (!checkLoginValid()) {
                return null
            }
            val email = accountEmail
            for (account in accountManager.getAccountsByType(AccountAuthenticator.getAccountType())) {
                if (account.name == email) {
                    val jsonUtils = JsonUtils.getInstance()
                    val string = accountManager.getUserData(account, "USER_INFO")
                    return jsonUtils.fromJson(string, LoginBean::class.java)
                }
            }
            return null
        }

    /**
     * Returns EMAIL from the first account whose AREA matches the current region, such as "cn" in
     * the China region. Returns "" when there are no accounts or none in this region.
     */
    val accountEmail: String
        get() {
            val accountsByType = accountManager.getAccountsByType(AccountAuthenticator.getAccountType())
            if (accountsByType.isEmpty()) {
                return ""
            }
            for (account in accountsByType) {
                val area = if (ProductConfig2.getInstance().isChinaRegion) "cn" else "us"
                val userData = accountManager.getUserData(account, "AREA")
                if (userData == area) {
                    return accountManager.getUserData(account, "EMAIL")
                }
            }
            return ""
        }

    /**
     * Ignores a blank key and a missing current account. It matches by name only, whereas
     * getAccountUserData also requires a matching AREA.
     */
    fun setAccountUserData(key: String, value: String) {
        if (key.isEmpty()) {
            return
        }
        val email = accountEmail
        if (email.isEmpty()) {
            return
        }
        val accountsByType = accountManager.getAccountsByType(AccountAuthenticator.getAccountType())
        if (accountsByType.isEmpty()) {
            return
        }
        for (account in accountsByType) {
            if (account.name == email) {
                accountManager.setUserData(account, key, value)
            }
        }
    }

    private fun getAccountUserData(key: String): String {
        if (key.isEmpty()) {
            return ""
        }
        val email = accountEmail
        if (email.isEmpty()) {
            return ""
        }
        val accountsByType = accountManager.getAccountsByType(AccountAuthenticator.getAccountType())
        if (accountsByType.isEmpty()) {
            return ""
        }
        for (account in accountsByType) {
            val area = if (ProductConfig2.getInstance().isChinaRegion) "cn" else "us"
            val userData = accountManager.getUserData(account, "AREA")
            if (account.name == email && userData == area) {
                // Returns "" if the matching account has no value stored under this key.
                return accountManager.getUserData(account, key) ?: ""
            }
        }
        return ""
    }
}
