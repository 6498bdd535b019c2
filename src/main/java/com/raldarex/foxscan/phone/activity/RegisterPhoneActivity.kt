package com.raldarex.foxscan.phone.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import app.error.ErrorCodeMessages
import com.raldarex.businesslib.showToast
import com.raldarex.businesslib.showToastRes
import com.raldarex.businesslib.ui.DialogButton
import com.raldarex.businesslib.ui.InputText
import com.raldarex.businesslib.ui.PasswordInputText
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.vm.RegisterVM
import kotlinx.coroutines.launch
import product.config.ProductConfig2

/**
 * Registration screen: account with a send-code button, verification code, password twice and the
 * agreements. Registering without the agreements ticked opens the policy dialog; a registration the
 * server accepts closes the screen.
 */
@Route(path = "/phoneapp/RegisterPhoneActivity")
class RegisterPhoneActivity : Hilt_RegisterPhoneActivity() {
    val vm: RegisterVM by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateTitle(getString(R.string.login_registration))
        lifecycleScope.launch {
            vm.sendCodeEventsFlow.collect {
                if (it == 1) R.string.has_send_captcha.showToastRes() else if (it != 99999) R.string.user_register_captcha_failed.showToastRes()
            }
        }
        lifecycleScope.launch {
            vm.registerEventsFlow.collect {
                when (it) {
                    1 -> finish()
                    99999 -> vm.dismissResultDialog()
                    else -> ErrorCodeMessages.getInstance().getMessage(this@RegisterPhoneActivity, it).showToast()
                }
            }
        }
    }

    @Composable
    override fun ColumnScope.Screen() {
        val userAgreement = stringResource(R.string.title_user_agreement)
        val privacyAgreement = stringResource(R.string.title_privacy_policy)
        Column(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                InputText(
                    text = vm.email.value,
                    onValueChange = remember { RegisterPhoneInputPhoneListener(vm) },
                    hint = stringResource(
                        if (ProductConfig2.getInstance()?.isChinaRegion == true) R.string.title_telephone else R.string.title_email
                    ),
                    modifier = Modifier.weight(1f),
                )
                Button(onClick = remember { RegisterPhoneInputSubmitAction(vm) }) { Text(vm.sendCodeText.value) }
            }
            InputText(
                text = vm.captcha.value,
                onValueChange = remember { RegisterPhoneInputCodeListener(vm) },
                hint = stringResource(R.string.phone_hint_verification_code),
                modifier = Modifier.fillMaxWidth(),
            )
            PasswordInputText(
                text = vm.password.value,
                onValueChange = remember { RegisterPhonePasswordListener(vm) },
                hint = stringResource(R.string.phone_hint_password),
                modifier = Modifier.fillMaxWidth(),
            )
            Text(stringResource(R.string.password_rules))
            PasswordInputText(
                text = vm.confirmPassword.value,
                onValueChange = remember { RegisterPhoneConfirmPasswordListener(vm) },
                hint = stringResource(R.string.phone_hint_confirm_password),
                modifier = Modifier.fillMaxWidth(),
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                val agreeToggle = remember { RegisterPhoneAgreeToggleAction(vm) }
                Checkbox(checked = vm.protocolAccepted.value, onCheckedChange = { agreeToggle() })
                val text = buildAnnotatedString {
                    append(stringResource(R.string.has_read_policy))
                    for (title in listOf(userAgreement, privacyAgreement)) {
                        pushStringAnnotation("URL", title)
                        withStyle(SpanStyle(color = Color(0xFF045FFC))) { append("《$title》") }
                        pop()
                    }
                }
                ClickableText(text = text, onClick = RegisterPhoneAgreementLinkListener(text, userAgreement, privacyAgreement))
            }
            Button(onClick = vm::register, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.login_registration))
            }
        }
        if (vm.isResultDialogShown()) {
            AlertDialog(
                onDismissRequest = RegisterPhoneShowPolicyRejectAction(vm),
                title = { Text(stringResource(R.string.has_read_policy)) },
                text = { RegisterPhonePolicyContent(userAgreement, privacyAgreement) },
                confirmButton = { DialogButton(stringResource(R.string.agree), RegisterPhoneShowPolicyAgreeAction(vm)) },
                dismissButton = { DialogButton(stringResource(R.string.disagree), RegisterPhoneShowPolicyRejectAction(vm)) },
            )
        }
    }
}
