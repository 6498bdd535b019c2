/*
 * Holds the login form's fields, validates and submits them, and persists the session on success.
 * On creation it refills the form from the stored user name and that user's stored password, which
 * is already an MD5 hex string, so every hashing step checks isHexHash to avoid hashing twice.
 * login validates the form and calls the repository inside busyWork, and handleLoginResponse
 * branches on the response code. On success, saveLoginInfo writes the account, broadcasts the
 * login and updates the key-value store, and then handleLoginResponse sets the remembered password
 * on the returned UserInfo and saves it.
 */
package com.raldarex.foxscan.phone.vm

import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.Utils
import com.raldarex.businesslib.showToast
import com.raldarex.businesslib.showToastRes
import com.raldarex.businesslib.bean.LoginBean
import com.raldarex.businesslib.bean.base.BaseObjectBean
import com.raldarex.businesslib.constans.Constans
import com.raldarex.businesslib.http.busyWork
import com.raldarex.common.utils.HashUtils
import com.raldarex.common.utils.NetworkSpeedUtil
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.db.bean.DeviceInfo
import com.raldarex.db.bean.UserInfo
import com.raldarex.db.table.DeviceInfoTable
import com.raldarex.db.table.UserInfoTable
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.util.AccountHelp
import com.raldarex.foxscan.phone.util.VehicleUtils
import product.config.ProductConfig2
import app.storage.KvStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import state.ViewState
import app.account.UserRegistrationService
import app.error.ErrorCodeMessages

class LoginVM(private val repository: UserRegistrationService) : ViewModel() {

    val userName = mutableStateOf("")
    val password = mutableStateOf("")
    val rememberPassword = mutableStateOf(true)

    // Login request state observed by the UI
    private val mutableLoginState = MutableStateFlow<ViewState>(ViewState.Idle)
    val loginState: StateFlow<ViewState> = mutableLoginState
    /**
     * Starts at 99999 and is overwritten with the code of every response that reaches
     * handleLoginResponse, whether it succeeded or not.
     */
    val resultCode = mutableIntStateOf(99999)

    init {
        loadSavedUser()
    }

    fun loadSavedUser() {
        val savedName: String? = KvStore.getKv().getString("USER_NAME", "")
        // A null or empty name leaves the form at its defaults, with remember checked.
        if (!savedName.isNullOrEmpty()) {
            val saved = UserInfoTable.getInstance(FXPhoneApp.application).getPassword(savedName)
            userName.value = savedName
            password.value = saved
            // An unchecked remember option is stored as an empty password, so a non-empty stored
            // value means it was checked last time.
            rememberPassword.value = saved.isNotEmpty()
        }
    }

    fun login() {
        if (userName.value.isEmpty()) {
            if (ProductConfig2.instance.isChinaRegion) {
                R.string.user_register_param_error_2_telephone.showToastRes()
            } else {
                R.string.user_login_name_error.showToastRes()
            }
            return
        }
        if (password.value.isEmpty()) {
            R.string.user_login_password_error.showToastRes()
            return
        }
        // Checks run in order, and the first failure shows its toast and stops, so an empty name
        // is reported even when the password is empty too.
        if (!NetworkSpeedUtil.ensureNetwork(FXPhoneApp.application, false)) {
            R.string.update_error_network.showToastRes()
            return
        }

        // A password loaded by loadSavedUser is already a hex hash and is sent unchanged; a typed
        // one such as "secret" is sent as md5Hex("secret").
        val md5pass = if (HashUtils.isHexHash(password.value)) {
            password.value
        } else {
            HashUtils.md5Hex(password.value)
        }

        busyWork(mutableLoginState) {
            val bean = repository.login(userName.value, md5pass)
            // A null response throws instead of being handled, so handleLoginResponse only sees a
            // real bean, and the block yields ViewState.Idle only after handling it.
            if (bean == null) {
                throw Throwable()
            }
            handleLoginResponse(bean)
            ViewState.Idle
        }
    }

    fun onRememberPasswordChanged(checked: Boolean) {
        rememberPassword.value = checked
    }

    fun handleLoginResponse(bean: BaseObjectBean<*>) {
        resultCode.intValue = bean.code
        // Only code 1 is treated as success, and its data is cast to LoginBean; any other code
        // shows the message ErrorCodeMessages maps it to and saves nothing.
        if (bean.code == 1) {
            val loginBean = bean.data as LoginBean
            val userInfo: UserInfo = saveLoginInfo(loginBean)

            // The row gets the hash when remember is checked and an empty string otherwise, which
            // is what loadSavedUser later reads back.
            if (rememberPassword.value) {
                val saved = if (HashUtils.isHexHash(password.value)) {
                    password.value
                } else {
                    HashUtils.md5Hex(password.value)
                }
                userInfo.password = saved
            } else {
                userInfo.password = ""
            }
            UserInfoTable.getInstance(FXPhoneApp.application).update(userInfo)
        } else {
            ErrorCodeMessages.getInstance().getMessage(FXPhoneApp.application, bean.code).showToast()
        }
    }

    fun saveLoginInfo(loginBean: LoginBean): UserInfo {
        val token = loginBean.token
        val expire = loginBean.token_outtime
        val userId: Long = loginBean.user_id
        val userName = loginBean.user_name
        val usersType = loginBean.sys_users_type

        val saved = if (HashUtils.isHexHash(password.value)) {
            password.value
        } else {
            HashUtils.md5Hex(password.value)
        }

        val accountData = Bundle()
        accountData.putString("EMAIL", userName)
        // PASS always gets the hash here because addAccount is given it; the setAccountUserData
        // call below replaces it with an empty string when remember is off.
        accountData.putString("PASS", saved)
        accountData.putString("USER_ID", userId.toString())
        accountData.putString("TOKEN", token)
        accountData.putString("TOKEN_TYPE", usersType)
        accountData.putString("TOKEN_EXPIRES", loginBean.token_outtime.toString())
        accountData.putString("LOGIN_TIME", System.currentTimeMillis().toString())
        accountData.putString("AREA", if (ProductConfig2.instance.isChinaRegion) "cn" else "us")
        loginBean.setLogin(true)

        AccountHelp.addAccount(accountData, userName, saved)
        AccountHelp.saveLoginBean(loginBean)

        AccountHelp.setAccountUserData(
            "PASS",
            if (rememberPassword.value) saved else ""
        )

        val context = Utils.getApp()
        val intent = Intent(Constans.loginAction)
        intent.putExtra(
            "AREA",
            if (ProductConfig2.instance.isChinaRegion) "cn" else "us"
        )
        intent.putExtra(Constans.originExtraKey, Constans.originValue)
        context.sendBroadcast(intent)

        val oldUserId: Long =
            KvStore.getKv().getLong("USER_ID", 0L)
        // Must run before USER_ID is overwritten below. A different user, or no stored user (0L),
        // clears the cached serial list and refresh time and restores the new user's bound device.
        if (oldUserId != userId) {
            KvStore.getKv().putStringSet("SERIAL_NO_LIST", null)
            KvStore.getKv().putLong("REFRESH_TIMESTAMP", 0L)

            val deviceInfoList: MutableList<DeviceInfo> = DeviceInfoTable.getInstance(FXPhoneApp.application)
                .queryDeviceInfoByUserId(userId.toString())
            // With no device bound to this user, the bound serial number and VCI type are saved as
            // empty strings.
            val deviceInfo = deviceInfoList.firstOrNull { it.bindCurrentUser }
            deviceInfo?.let {
                VehicleUtils.loadSerialConfig(it.serialNumber, true)
            }
            SerialNumberUtil.saveBindSerialNumber(FXPhoneApp.application, deviceInfo?.serialNumber ?: "")
            SerialNumberUtil.saveVciType(FXPhoneApp.application, deviceInfo?.vciType ?: "")
        }

        KvStore.getKv().putString("USER_NAME", userName)
        KvStore.getKv().putString("USER_TOKEN", token)
        KvStore.getKv().putLong("USER_TOKEN_EXPIRED_TIME", expire)
        KvStore.getKv().putLong("USER_ID", userId)
        KvStore.getKv().putString("USER_TYPE", usersType)

        // The returned UserInfo carries no password; handleLoginResponse sets it and writes it to
        // the table.
        val userInfo = UserInfo()
        userInfo.userId = userId.toString()
        userInfo.userName = userName
        userInfo.userType = usersType
        return userInfo
    }
}
