package com.raldarex.app

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import app.dialog.DeviceLockDialog
import app.dialog.MessageDialog
import app.log.Logger
import app.navigation.ModuleFragmentHost
import app.navigation.ModuleFragmentManager
import app.navigation.ModuleSwitcher
import app.storage.KvStore
import com.raldarex.app.home.HomeFragment
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.foxscan.phone.R

/**
 * The tablet shell's main screen (opened by WelcomeActivity, LoadConfigActivity,
 * GlobalBroadcastReceiver and AppUiController): hosts the desktop (HomeFragment) and the module
 * fragments AppUiController switches to, one shown at a time, and runs MainViewModel's product
 * syncs, the disclaimer check, the scan of the installed software and the device-lock check.
 */
@ContentLayout(resId = R.layout.activity_main_tablet)
class MainActivity : Hilt_MainActivity(), ModuleSwitcher, ModuleFragmentManager {
    val mainViewModel: MainViewModel by viewModels()
    private var moduleProxy: ModuleFragmentHost? = null
    private var currentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiController.getInstance().setModuleChangeListener(this)
        if (savedInstanceState == null && !openModuleOf(intent)) {
            changeModule(HomeFragment::class.java.name, false, null)
        }
        mainViewModel.disclaimerState.observe(this) { showDisclaimer() }
        mainViewModel.checkDisclaimer()
        // A changed list of VCI connections takes effect through a fresh main screen.
        mainViewModel.queryVehicleFunction(true) { runOnUiThread { recreate() } }
        mainViewModel.loadVehicleCfg()
        // The scan of the installed software, unless this start's config load (LoadConfigActivity) ran it.
        AppUiController.getInstance().startScan(this)
        mainViewModel.querySingleEmpty()
        // An online-only product asks the server whether the device is locked; a lock blocks the screen.
        DeviceLockDialog.requestLockStatus { DeviceLockDialog().showIfLocked(supportFragmentManager) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openModuleOf(intent)
    }

    private fun openModuleOf(intent: Intent?): Boolean {
        val module = intent?.getStringExtra("EXTRA_MODULE_NAME")
        if (intent?.action != "ACTION_MODULE_CHANGE" || module == null) return false
        changeModule(module, false, intent.getBundleExtra("EXTRA_MODULE_BUNDLE"))
        return true
    }

    private fun showDisclaimer() {
        val dialog = MessageDialog()
        dialog.isCancelable = false
        dialog.setTitleRes(R.string.app_disclaimer_title)
        dialog.setMessageRes(R.string.prompt_tip_disclaimer)
        dialog.setPositiveButton(R.string.mine_product_yes) {
            KvStore.getKv().putBoolean("APP_USE_DISCLAIMER", true)
            mainViewModel.getUserBySerialNumber()
            true
        }
        dialog.setNegativeButton(R.string.mine_product_no) {
            finish()
            true
        }
        dialog.showSafely(supportFragmentManager)
    }

    /** Shows the module fragment of that class, made on first use; the others stay, hidden. */
    override fun changeModule(module: String, addToBackStack: Boolean, bundle: Bundle?) {
        val fm = supportFragmentManager
        var fragment = fm.findFragmentByTag(module)
        val transaction = fm.beginTransaction()
        fm.fragments.filter { it.id == R.id.layout_module_container && it !== fragment }.forEach { transaction.hide(it) }
        if (fragment == null) {
            fragment = try {
                fm.fragmentFactory.instantiate(classLoader, module)
            } catch (e: Exception) {
                Logger.error("MainActivity", "changeModule: no module fragment $module")
                return
            }
            fragment.arguments = bundle
            (fragment as? ModuleFragmentHost)?.bindFragmentHost(this)
            transaction.add(R.id.layout_module_container, fragment, module)
        } else {
            transaction.show(fragment)
            // Shown again without a new resume: it takes the keys again, as on its first resume.
            moduleProxy = fragment as? ModuleFragmentHost
        }
        if (addToBackStack) transaction.addToBackStack(module)
        transaction.commitAllowingStateLoss()
    }

    /** Closes the module and goes back to the desktop. */
    override fun finishCurrentModule(module: String): Boolean {
        val fragment = supportFragmentManager.findFragmentByTag(module) ?: return false
        supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        changeModule(HomeFragment::class.java.name, false, null)
        return true
    }

    override fun pushFragment(fromTag: String, addToBackstack: Boolean, bundle: Bundle?): Fragment? {
        changeModule(fromTag, addToBackstack, bundle)
        supportFragmentManager.executePendingTransactions()
        return supportFragmentManager.findFragmentByTag(fromTag)
    }

    override fun setCurrentFragment(fragment: Fragment?) {
        currentFragment = fragment
    }

    override fun setModuleFragmentProxy(proxy: ModuleFragmentHost?) {
        moduleProxy = proxy
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return moduleProxy?.onKeyDown(keyCode, event) == true || super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        if (AppUiController.getInstance().moduleChangeListener === this) {
            AppUiController.getInstance().setModuleChangeListener(null)
        }
        super.onDestroy()
    }
}
