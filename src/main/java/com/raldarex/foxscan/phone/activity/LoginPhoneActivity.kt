package com.raldarex.foxscan.phone.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.raldarex.businesslib.ui.InputText
import com.raldarex.businesslib.ui.PasswordInputText
import com.raldarex.businesslib.ui.clickableSingle
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.vm.LoginVM
import kotlinx.coroutines.launch
import product.config.ProductConfig2
import router.RouterManager
import state.ViewState

/**
 * Sign-in screen: account (phone number in the China region, email elsewhere) and password,
 * remember-password switch, and the way to registration. A successful login closes it with RESULT_OK.
 */
@Route(path = "/phoneapp/LoginPhoneActivity")
class LoginPhoneActivity : Hilt_LoginPhoneActivity() {
    val vm: LoginVM by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateTitle(getString(R.string.login_sign_in))
        // The view model is made here, not inside the snapshot read below: making it writes the saved user.
        val resultCode = vm.resultCode
        lifecycleScope.launch {
            // The view model sets the server's result code; 1 is a saved login.
            snapshotFlow { resultCode.intValue }.collect {
                if (it == 1) {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
    }

    @Composable
    override fun ColumnScope.Screen() {
        val loginState by vm.loginState.collectAsState()
        Column(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            InputText(
                text = vm.userName.value,
                onValueChange = { vm.userName.value = it },
                hint = stringResource(
                    if (ProductConfig2.getInstance()?.isChinaRegion == true) R.string.title_telephone else R.string.title_email
                ),
                modifier = Modifier.fillMaxWidth(),
            )
            PasswordInputText(
                text = vm.password.value,
                onValueChange = { vm.password.value = it },
                hint = stringResource(R.string.phone_hint_password),
                modifier = Modifier.fillMaxWidth(),
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(checked = vm.rememberPassword.value, onCheckedChange = vm::onRememberPasswordChanged)
                Text(stringResource(R.string.phone_remember_password))
            }
            Button(
                onClick = vm::login,
                enabled = loginState !is ViewState.Loading,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.login_sign_in))
            }
            Text(
                text = stringResource(R.string.login_registration),
                modifier = Modifier.align(Alignment.CenterHorizontally).clickableSingle {
                    RouterManager.getInstance().build("/phoneapp/RegisterPhoneActivity").navigation()
                },
            )
        }
    }
}
