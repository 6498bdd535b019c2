/*
 * Shows a full-screen welcome image, optionally asks for privacy consent, then syncs app state and
 * opens the main screen. In the China region, the dialog and initView both read the
 * TIP_USER_READ_POLICY flag. If the flag is already true, initView calls start(); otherwise only
 * the dialog's Agree button calls start(true). Other regions call start() at once, which runs
 * account, vehicle and serial-number work on IO and routes to MainActivity after about 500 ms.
 */
package com.raldarex.foxscan.phone.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.Utils
import com.raldarex.businesslib.activity.BaseActivity
import com.raldarex.businesslib.ui.TipDialog
import com.raldarex.businesslib.ui.theme.FoxComposeTheme
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.util.AccountHelp
import com.raldarex.foxscan.phone.util.VehicleUtils
import product.config.ProductConfig2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import router.RouterManager
import app.storage.KvStore

/**
 * 应用启动时候启动这个splash , 同步一些信息后打开MainActivity
 */
@SuppressLint("CustomSplashScreen")
class SplashActivity :BaseActivity() {

    @Composable
    fun ShowInfoDialog(){
        // Held as Compose state so either button hides the dialog immediately; the stored flag
        // itself is written only by start(true).
        var policy by remember { mutableStateOf(KvStore.getKv().getBoolean("TIP_USER_READ_POLICY", false)) }
        AnimatedVisibility(visible = !policy){
            // The dismiss callback is empty, so only the buttons change policy; Disagree closes
            // the activity without storing the flag, so the dialog appears again on the next
            // launch.
            TipDialog(
                titleContent = stringResource(R.string.title_user_info_protection_tip),
                leftButtonContent = stringResource(R.string.agree),
                rightButtonContent = stringResource(R.string.disagree),
                dismissHandler = {

                },
                leftButtonClick = {
                    policy = true
                    start(true)
                },
                rightButtonClick = {
                    policy = true
                    finish()  // 退出APP
                },
                content = {
                    Column{
                        Text(stringResource(R.string.content_user_info_protection_tip_title))
                        Spacer(modifier = Modifier.height(x20))
                        Text(stringResource(R.string.content_user_info_protection_tip_content))
                    }

                }
            )
        }
    }

    fun start(isFirstStart : Boolean = false){

        lifecycleScope.launch{
            // The IO work runs as a child coroutine, so the outer coroutine goes on to the delay
            // and navigation without waiting for it.
            launch(Dispatchers.IO){
                if (isFirstStart){
                    KvStore.getKv().putBoolean("TIP_USER_READ_POLICY", true)
                }
                AccountHelp.syncLoginState()
                VehicleUtils.loadConfigAsync()

                //加载序列号对应的配置信息
                val serialNumber: String = SerialNumberUtil.getBindSerialNumberFromContext(Utils.getApp())
                // With no bound serial number, the serial-specific config is skipped.
                if (serialNumber.isNotEmpty()){
                    VehicleUtils.loadSerialConfig(serialNumber, false)
                }
            }
            // Navigation fires 500 ms after launch whether or not the IO work has finished.
            delay(500)
            RouterManager.getInstance().build("/phoneapp/MainActivity").navigation()
            finish()
        }
    }

    fun initView() {
        // If this activity is not the root of its task, it closes without starting anything.
        if (!isTaskRoot){
            finish()
            return
        }
        if (ProductConfig2.getInstance().isChinaRegion){
            // Without stored consent nothing starts here; the dialog's Agree button calls start
            // instead.
            if (KvStore.getKv().getBoolean("TIP_USER_READ_POLICY", false)){
                start()
            }
        }
        else{
            start()
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes the back key so the splash cannot be left by pressing back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            FoxComposeTheme(false) {
                Image(
                    painter = painterResource(id = R.drawable.image_welcome),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                // The Unit key runs initView once, when this content first enters composition.
                LaunchedEffect(Unit) {
                    initView()
                }

                // The dialog is composed only in the China region; elsewhere initView has already
                // called start.
                if (ProductConfig2.getInstance().isChinaRegion){
                    ShowInfoDialog()
                }

            }
        }
    }
}
