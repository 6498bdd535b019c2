/*
 * Fetches the update list for the current channel and shows how many vehicle and special-function
 * packages it contains, along with their names. onViewCreated shows a non-cancelable loading
 * dialog, creates and attaches an UpdatePresenter and calls loadUpdateData. The presenter reports
 * back through onLoadUpdateDataSuccess or onLoadUpdateDataError, and each of these dismisses the
 * dialog. On success, the items are sorted by softType on a cached pool thread and collected into
 * updateItems, and the labels are then set on the UI thread. The header set in onResume depends on
 * the update data version in ProductConfig2.
 */
package com.raldarex.app.test

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import app.databinding.TestUpdateInfoBinding
import app.dialog.LoadingDialog
import app.firmware.UpdateDataHelper
import app.storage.KvStore
import app.ui2.PresenterFragment
import app.update2.UpdateCallback
import app.update3.UpdatePresenter
import com.blankj.utilcode.util.ThreadUtils
import com.raldarex.businesslib.bean.base.BaseArrayBean
import com.raldarex.businesslib.bean.UpdateNetDataBean
import com.raldarex.businesslib.constans.Constans
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.foxscan.phone.R
import com.raldarex.updatemodule.bean.UpdateSectionItemBean
import com.raldarex.webservice.model.UpdateBean
import product.config.ProductConfig2

@ContentLayout(resId = R.layout.fragment_test_update_info)
@SuppressLint("NonConstantResourceId")
class TestUpdateInfoFragment : PresenterFragment<UpdatePresenter>(),View.OnClickListener,
    UpdateCallback{

    private var binding: TestUpdateInfoBinding? = null


    override fun onDestroy() {
        super.onDestroy()
        binding?.unbind()
    }
    override fun onClick(v: View) {

    }

    override fun onResume() {
        super.onResume()

        // A version of exactly 2 gets the V2 label; any other value is shown as V1.
        showError("升级信息" + if (ProductConfig2.getInstance().loadUpdateDataVersion==2) "（V2接口）" else "（V1接口,特殊功能包含在车型）")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = DataBindingUtil.bind(view)
        showLoading2(LoadingDialog.Builder(R.string.loading_info).setCancelable2(false))

        // Attached before the load call, whose result comes back through this fragment's
        // UpdateCallback methods.
        presenter = UpdatePresenter()
        presenter.attachView(this)
        presenter.loadUpdateData(KvStore.getChannelId(activity))

        binding?.textView4?.text =  "产品：" + Constans.getProductAlias() + "   , 功能类型：" + KvStore.getKv().getInt("KEY_PRODUCT_FUNCTION", 0);

        binding?.textView1?.text =  "VCI是否内置："+ if (ProductConfig2.getInstance().isBuiltInVci) {
            "是"
        } else {
            "否"
        };
    }

    /**
     * A null bean, null data or an empty list each only dismiss the loading dialog and leave the
     * labels at their initial text.
     */
    override fun onLoadUpdateDataSuccess(bean: BaseArrayBean<UpdateNetDataBean>?) {
        if (bean==null) {
            this.dismissLoading()
            return
        }
        if (bean.data==null) {
            this.dismissLoading()
            return
        }
        val size: Int = bean.data.size
        "onLoadUpdateDataSuccess: $size"
        if (size == 0) {
            this.dismissLoading()
            return
        }
        // updateItems is cleared and refilled on a pool thread, while the binding is touched only
        // inside runOnUiThread.
        ThreadUtils.getCachedPool().execute {
            val allUpdates = UpdateDataHelper.buildUpdateList(bean.data)
            updateItems.clear()
            val vehicles = ArrayList<UpdateBean>()
            val apps = ArrayList<UpdateBean>()
            val firmwares = ArrayList<UpdateBean>()
            val systems = ArrayList<UpdateBean>()
            val services = ArrayList<UpdateBean>()
            val textLibraries = ArrayList<UpdateBean>()
            // "FIRMWARE" and "FIRMWARE-NEW" both go to firmwares; any softType not listed is
            // dropped and counted nowhere.
            for (count in allUpdates.indices) {
                val updateBean = (allUpdates[count] as UpdateBean)

               val softType =  updateBean.softType
                "run: updateBean.getSoftType() = $softType"
                // 软件包类型：APP/CAR/FIRMWARE/OS/COMTXTLIB
                when (softType) {
                    "APP" -> {
                        apps.add(updateBean)
                    }
                    "CAR" -> {
                        vehicles.add(updateBean)
                    }
                    "COMTXTLIB" -> {
                        textLibraries.add(updateBean)
                    }
                    "FIRMWARE-NEW" -> {
                        firmwares.add(updateBean)
                    }
                    "FIRMWARE" -> {
                        firmwares.add(updateBean)
                    }
                    "OS" -> {
                        systems.add(updateBean)
                    }
                    "SERVICE" -> {
                        services.add(updateBean)
                    }
                }
            }
            // Fixes the order of updateItems: text libraries, firmware, OS, apps, services, then
            // vehicles, each added with false.
            if (textLibraries.isNotEmpty()) {
                for (updateBean in textLibraries) {
                    updateItems.add(UpdateSectionItemBean(false, updateBean))
                }
            }

            if (firmwares.isNotEmpty()) {
                for (updateBean in firmwares) {
                    updateItems.add(UpdateSectionItemBean(false, updateBean))
                }
            }
            if (systems.isNotEmpty()) {
                for (updateBean in systems) {
                    updateItems.add(UpdateSectionItemBean(false, updateBean))
                }
            }
            if (apps.isNotEmpty()) {
                for (updateBean in apps) {
                    updateItems.add(UpdateSectionItemBean(false, updateBean))
                }
            }
            val serviceNames = StringBuilder()
            if (services.isNotEmpty()) {
                for (updateBean in services) {
                    updateItems.add(UpdateSectionItemBean(false, updateBean))
                    // Each name is followed by the separator, so services A and B give "A  ,  B  ,
                    // " with a trailing separator.
                    serviceNames.append(updateBean.name)
                    serviceNames.append("  ,  ")
                }
            }
            val vehicleNames = StringBuilder()
            if (vehicles.isNotEmpty()) {
                for (updateBean in vehicles) {
                    updateItems.add(UpdateSectionItemBean(false, updateBean))
                    vehicleNames.append(updateBean.name)
                    vehicleNames.append("  ,  ")
                }
            }
            ThreadUtils.runOnUiThread({ 
                // The counts come from the per-type lists, so e.g. 3 CAR and 1 SERVICE items give
                // 3 and 1, whatever the total size of allUpdates.
                binding?.textView2?.text = "车型数量（" + vehicles.size + " 个)"
                binding?.textView5?.text = "特殊功能（" + services.size + " 个)"
                binding?.textView3?.text = vehicleNames
                binding?.textView6?.text = serviceNames
                // Dismissed only after the labels are set, as the last step of the success path.
                dismissLoading()

            })
        }
    }

    /**
     * The error path only dismisses the dialog after the base handling, and leaves every label
     * unchanged.
     */
    override fun onLoadUpdateDataError(error: String?) {
        super.onLoadUpdateDataError(error)
        dismissLoading()
    }

    /**
     * Public; rebuilt in full by each successful load and not read anywhere else in this fragment.
     */
    var updateItems: MutableList<UpdateSectionItemBean> = mutableListOf()


}
