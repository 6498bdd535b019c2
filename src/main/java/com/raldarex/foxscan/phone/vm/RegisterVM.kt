/*
 * Drives a registration screen. Compose state holders carry the account (an email, or a phone
 * number in the China region), the verification code, both passwords and the protocol checkbox;
 * the UI binds to them and this view model validates them locally. Sending a code starts a
 * 60-second countdown and asks the repository for a captcha. Registering validates the input,
 * calls the repository, then logs in with an MD5 of the password and saves the session through
 * AccountHelp, KvStore and the database tables. Results reach the UI through StateFlows handed to
 * busyWork and through SharedFlows of integer response codes.
 */
package com.raldarex.foxscan.phone.vm

import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.UserRegistrationService
import state.ViewState
import app.storage.KvStore
import com.blankj.utilcode.util.Utils
import com.raldarex.businesslib.bean.LoginBean
import com.raldarex.businesslib.constans.Constans
import com.raldarex.businesslib.http.busyWork
import com.raldarex.businesslib.http.busyWork
import com.raldarex.businesslib.showToast
import com.raldarex.businesslib.showToastRes
import com.raldarex.common.utils.HashUtils
import com.raldarex.common.utils.NetworkSpeedUtil
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.common.utils.ValidationUtils
import com.raldarex.db.bean.UserInfo
import com.raldarex.db.table.DeviceInfoTable
import com.raldarex.db.table.UserInfoTable
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.util.AccountHelp
import com.raldarex.foxscan.phone.util.VehicleUtils
import com.raldarex.webservicev2.param.CAPTCHAParam
import com.raldarex.webservicev2.param.RegisterUserParam
import com.nulabinc.zxcvbn.Zxcvbn
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import product.config.ProductConfig2
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.LazyThreadSafetyMode

/**
 * Every network call goes through the injected repository: captcha, registration, login and
 * account lookup.
 */
class RegisterVM(private val repository: UserRegistrationService) : ViewModel() {

    val email = mutableStateOf("")

    val captcha = mutableStateOf("")

    /**
     * Initial button label; sendCode replaces it with a countdown such as "60S" and restores this
     * string when the countdown ends.
     */
    val sendCodeText = mutableStateOf(FXPhoneApp.getApplication().getString(R.string.register_user_button_request_verification_code))

    /**
     * True means a code may be requested. It is set back only when the countdown loop finishes, so
     * the button stays locked for the full 60 seconds even if the request fails quickly.
     */
    private val canSendCode = AtomicBoolean(true)

    private val _sendCodeResult: MutableStateFlow<ViewState> = MutableStateFlow(ViewState.Idle)

    val sendCodeResultFlow: StateFlow<ViewState> = _sendCodeResult

    /**
     * No replay buffer, so a code emitted while nothing is collecting is lost.
     */
    private val _sendCodeEvents = MutableSharedFlow<Int>()

    val sendCodeEventsFlow: SharedFlow<Int> = _sendCodeEvents

    var password = mutableStateOf("")

    var confirmPassword = mutableStateOf("")

    val accountState = mutableStateOf(AccountState.INIT)

    val userChecked = mutableStateOf(false)

    val passwordStrength = mutableStateOf(PasswordState.INIT)

    val passwordValid = mutableStateOf(false)

    val passwordMatch = mutableStateOf(PasswordState.INIT)

    /**
     * NONE skips locking, which holds as long as the first access comes from a single thread.
     */
    val zxcvbn: Zxcvbn by lazy(LazyThreadSafetyMode.NONE) {
        Zxcvbn()
    }

    val protocolAccepted = mutableStateOf(false)

    private val _registerResult = MutableStateFlow<ViewState>(ViewState.Idle)

    val registerResultFlow: StateFlow<ViewState> = _registerResult

    private val _registerEvents = MutableSharedFlow<Int>()

    val registerEventsFlow: SharedFlow<Int> = _registerEvents

    /**
     * Throttle for register: true lets one call through. That call flips it to false and a
     * coroutine restores it one second later, so repeated taps within that second return at once.
     */
    private val registerInProgress = AtomicBoolean(true)

    // 控制结果弹窗是否显示
    private val resultDialogShown = mutableStateOf(false)


    /**
     * Backed by Compose state, so reading this during composition recomposes when the dialog flag
     * changes.
     */
    fun isResultDialogShown(): Boolean = resultDialogShown.value

    /**
     * Leaves resultDialogShown untouched and only emits the fixed code 99999 on the register event
     * flow; it is launched because emit suspends.
     */
    fun hideResultDialog() {
        viewModelScope.launch {
            _registerEvents.emit(99999)
        }
    }

    /**
     * Stores a successful login in the account manager, the saved login bean, KvStore and a
     * broadcast, then returns a UserInfo for the caller to write to the database.
     */
    fun saveLoginSession(loginBean: LoginBean): UserInfo {
        val token = loginBean.token
        val token_outtime = loginBean.token_outtime
        val id = loginBean.user_id
        val userName = loginBean.user_name

        val userType = loginBean.sys_users_type

        // A field that already holds a hex hash is stored as is; anything else is stored as its
        // MD5 hex, so a hash is never hashed twice.
        val password = if (HashUtils.isHexHash(this.password.value)) this.password.value else HashUtils.md5Hex(this.password.value)

        // This area tag goes both into the account bundle and into the login broadcast.
        val brand = if (ProductConfig2.getInstance().isChinaRegion) "cn" else "us"

        val info = Bundle()

        info.putString("EMAIL", userName)
        info.putString("PASS", password)
        info.putString("USER_ID", id.toString())
        info.putString("TOKEN", token)
        info.putString("TOKEN_TYPE", userType)
        info.putString("TOKEN_EXPIRES", loginBean.token_outtime.toString())
        info.putString("LOGIN_TIME", System.currentTimeMillis().toString())
        info.putString("AREA", brand)

        // The flag is set before saveLoginBean so the saved bean records the logged-in state.
        loginBean.isLogin = true
        AccountHelp.addAccount(info, userName, password)
        AccountHelp.saveLoginBean(loginBean)
        AccountHelp.setAccountUserData("PASS", password)

        //发送广播
        val context = Utils.getApp()
        val intent = Intent(Constans.loginAction)
        intent.putExtra("AREA", brand)
        intent.putExtra(Constans.originExtraKey, Constans.originValue)
        context.sendBroadcast(intent)

        //本地用户id
        val localId = KvStore.getKv().getLong("USER_ID", 0)
        // A missing USER_ID reads as 0, so a first login also lands here. The cached serial list
        // and refresh time are cleared, and the bound serial and VCI type come from the new user's
        // device marked bindCurrentUser, or become empty strings when no device has that mark.
        if (localId != id) {//如果本地用户id与网络用户id不一致
            KvStore.getKv().putStringSet("SERIAL_NO_LIST", null)
            KvStore.getKv().putLong("REFRESH_TIMESTAMP", 0)
            val dbList = DeviceInfoTable.getInstance(FXPhoneApp.getApplication()).queryDeviceInfoByUserId(id.toString())
            val device = dbList.find { it.bindCurrentUser }
            device?.let {
                VehicleUtils.loadSerialConfig(it.serialNumber, true)
            }
            //保存当前绑定的序列号
            SerialNumberUtil.saveBindSerialNumber(FXPhoneApp.getApplication(), device?.serialNumber ?: "")
            SerialNumberUtil.saveVciType(FXPhoneApp.getApplication(), device?.vciType ?: "")
        }

        //保存用户信息
        KvStore.getKv().putString("USER_NAME", userName)
        KvStore.getKv().putString("USER_TOKEN", token)
        KvStore.getKv().putLong("USER_TOKEN_EXPIRED_TIME", token_outtime)

        // Written after the comparison above, so that comparison always sees the previous user's
        // id.
        KvStore.getKv().putLong("USER_ID", id)
        KvStore.getKv().putString("USER_TYPE", userType)

        val userInfo = UserInfo()
        userInfo.userId = id.toString()
        userInfo.userName = userName
        userInfo.userType = userType
        // Always the MD5 of the field, unlike the account password above, which skips hashing for
        // hex input.
        userInfo.password = HashUtils.md5Hex(this.password.value)

        return userInfo
    }

    fun register() {
        // Only a caller that finds the flag true gets past. The reset is launched before
        // validation, so a call that fails its checks also unlocks after one second.
        if (!registerInProgress.compareAndSet(true, false)) return
        viewModelScope.launch {
            delay(1000L)
            registerInProgress.set(true)
        }
        if (!checkInput()) return
        if (!NetworkSpeedUtil.ensureNetwork(FXPhoneApp.getApplication(), false)) {
            R.string.update_error_network.showToastRes()
            return
        }

        // A null response is thrown as a Throwable, which hands it to busyWork's failure path with
        // _registerResult as the state target.
        busyWork(_registerResult) {
            val param = RegisterUserParam()
            param.user_name = email.value
            param.email = email.value
            param.captcha = captcha.value
            param.password = password.value

            val oemName = ProductConfig2.getInstance().oemName
            if (!oemName.isNullOrEmpty()) {
                param.oemName = oemName
            }

            val data = repository.registerUser(param)
            data?.let { value ->
                val code = value.code
                // Any code other than 1 goes straight to the UI; on 1 the view model logs in at
                // once with the MD5 of the password.
                if (code != 1) {
                    _registerEvents.emit(code)
                } else {
                    val md5Password = HashUtils.md5Hex(this@RegisterVM.password.value)
                    val result = repository.login(this@RegisterVM.email.value, md5Password)

                    // When the login result is null nothing is saved, yet success is still emitted
                    // below. USER_NAME is stored before the login code is checked.
                    result?.let {
                        KvStore.getKv().putString("USER_NAME", this@RegisterVM.email.value)
                        if (it.code == 1) {
                            val loginBean = it.data as LoginBean
                            val userInfo = saveLoginSession(loginBean)
                            // 更新数据库密码
                            UserInfoTable.getInstance(FXPhoneApp.getApplication()).update(userInfo)
                        } else {
                            // 重置密码失败，默认展示注册成功，保存已有用户信息
                            val userInfo = UserInfo()
                            userInfo.userName = this@RegisterVM.email.value.trim()
                            userInfo.userId = "1"
                            userInfo.password = HashUtils.md5Hex(this@RegisterVM.password.value)
                            UserInfoTable.getInstance(FXPhoneApp.getApplication()).update(userInfo)
                        }
                    }

                    // Emitted on both login branches, and also when the login result is null.
                    _registerEvents.emit(1)
                }
            } ?: throw Throwable()
        }
    }

    fun sendCode() {
        if (!NetworkSpeedUtil.ensureNetwork(FXPhoneApp.getApplication(), false)) {
            R.string.update_error_network.showToastRes()
            return
        }
        // Example: the loop shows "60S", "59S" … "1S" at one-second steps, then restores the label
        // and the flag about 60 seconds later.
        if (canSendCode.compareAndSet(true, false)) {
            viewModelScope.launch {
                for (i in 60 downTo 1) {
                    sendCodeText.value = i.toString() + "S"
                    delay(1000)
                }
                sendCodeText.value = FXPhoneApp.getApplication().getString(R.string.register_user_button_request_verification_code)
                canSendCode.set(true)
            }

            // The async block is awaited immediately, so the request runs in order inside
            // busyWork. Its response code goes to sendCodeEventsFlow, a null response throws, and
            // the block's value is ViewState.Idle.
            busyWork(_sendCodeResult) {
                val captchaRequest = async {
                    val param = CAPTCHAParam()
                    param.userName = email.value
                    param.type = 1

                    val oemName = ProductConfig2.getInstance().oemName
                    if (!oemName.isNullOrEmpty()) {
                        param.oemName = oemName
                    }
                    repository.requestCaptcha(param)
                }
                val bean = captchaRequest.await()
                bean?.let { result ->
                    _sendCodeEvents.emit(result.code)
                } ?: throw Throwable()
                ViewState.Idle
            }
        }
    }

    /**
     * Emits the fixed code 99999 on the send-code event flow, launched because emit suspends.
     */
    fun updateCode() {
        viewModelScope.launch {
            _sendCodeEvents.emit(99999)
        }
    }


    /**
     * Runs the checks in order, and the first failure shows its toast and returns false. The
     * protocol check comes last and opens the dialog instead of a toast, so
     * acceptProtocolAndRegister can carry on from there.
     */
    fun checkInput(): Boolean {
        // 检查邮箱输入
        if (email.value.isBlank()) {
            if (ProductConfig2.getInstance().isChinaRegion) {
                R.string.user_register_param_error_2_telephone.showToastRes()
            } else {
                R.string.user_register_param_error_2.showToastRes()
            }
            return false
        }

        // 检查邮箱格式
        if (ProductConfig2.getInstance().isChinaRegion && !ValidationUtils.isPhoneNumber(email.value)) {
            R.string.user_register_param_error_3_telephone.showToastRes()
            return false
        } else if (!ProductConfig2.getInstance().isChinaRegion && !ValidationUtils.isEmail(email.value)) {
            R.string.user_register_param_error_3.showToastRes()
            return false
        }

        // Requires exactly four characters; isBlank also rejects four spaces, which pass the
        // length test.
        if (captcha.value.isBlank() || captcha.value.length != 4) {
            R.string.user_register_param_error_7.showToastRes()
            return false
        }

        // 检查密码输入
        if (!ValidationUtils.isValidPassword(password.value)) {
            R.string.password_rules.showToastRes()
            return false
        }

        // 检查确认密码
        if (confirmPassword.value.isBlank()) {
            R.string.user_register_param_error_5.showToastRes()
            return false
        }

        // 检查密码一致性
        if (password.value != confirmPassword.value) {
            R.string.user_register_param_error_6.showToastRes()
            return false
        }
        // 检查协议选中
        if (!protocolAccepted.value) {
            setResultDialogShown(true)
            return false
        }
        return true
    }

    fun setResultDialogShown(value: Boolean) {
        resultDialogShown.value = value
    }

    /**
     * Uses the same region rule as checkInput but shows no toasts, so checkUser can call it
     * silently.
     */
    fun isAccountValid(): Boolean {
        return if (ProductConfig2.getInstance().isChinaRegion) {
            ValidationUtils.isPhoneNumber(email.value)
        } else {
            ValidationUtils.isEmail(email.value)
        }
    }

    fun acceptProtocolAndRegister() {
        setResultDialogShown(false)
        // Set before register so checkInput passes its final protocol step.
        protocolAccepted.value = true
        register()
    }

    // 关闭弹窗
    fun dismissResultDialog() {
        setResultDialogShown(false)
    }

    /**
     * Below 6 characters only passwordValid changes and passwordStrength keeps its last value. The
     * zxcvbn score runs from 0 to 4: for example, 4 or 3 gives STRONG, 2 gives MODERATE, and 1 or
     * 0 gives WEAK.
     */
    fun checkPasswordStrength() {
        if (password.value.isBlank() || password.value.length < 6) {
            passwordValid.value = false
            return
        }
        val score = getPasswordScore()

        if (score >= 3) {
            passwordStrength.value = PasswordState.STRONG
        } else if (score >= 2) {
            passwordStrength.value = PasswordState.MODERATE
        } else {
            passwordStrength.value = PasswordState.WEAK
        }
        passwordValid.value = true
    }

    fun getPasswordScore(): Int {
        return zxcvbn.measure(password.value).score
    }

    /**
     * INIT covers both a too-short entry and a match, so only DIFFERENT signals a problem.
     */
    fun checkPasswordMatch() {
        if (password.value.length < 6 || confirmPassword.value.length < 6) {
            passwordMatch.value = PasswordState.INIT
            return
        }
        if (password.value == confirmPassword.value) {
            passwordMatch.value = PasswordState.INIT
        } else {
            passwordMatch.value = PasswordState.DIFFERENT
        }
    }

    /**
     * With no network or a malformed account, accountState keeps its old value and userChecked is
     * set to false.
     */
    fun checkUser() {
        if (!NetworkSpeedUtil.ensureNetwork(FXPhoneApp.getApplication(), false)) {
            userChecked.value = false
            return
        }
        if (!isAccountValid()) {
            userChecked.value = false
            return
        }
        busyWork {
            val data = repository.checkAccount(email.value)
            data?.let {
                // A true payload means the account already exists. Any code other than 1 is
                // treated as AVAILABLE, and a null response throws before userChecked is set.
                if (it.code == 1) {
                    val account = it.data as Boolean
                    if (!account) {
                        accountState.value = AccountState.AVAILABLE
                    } else {
                        accountState.value = AccountState.EXISTS
                    }
                } else {
                    accountState.value = AccountState.AVAILABLE
                }
            } ?: throw Throwable()

            userChecked.value = true
        }
    }

    /**
     * INIT remains until the first lookup succeeds.
     */
    enum class AccountState {
        INIT,
        AVAILABLE,
        EXISTS
    }

    /**
     * Shared by two fields: WEAK, MODERATE and STRONG are set only by the strength check, and
     * DIFFERENT only by the match check.
     */
    enum class PasswordState {
        INIT,
        WEAK,
        MODERATE,
        STRONG,
        DIFFERENT,
    }
}
