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

        // Tells the tester which update API version is active; with version 1, special functions
        // are delivered inside the vehicle packages.
        showError("升级信息" + if (ProductConfig2.getInstance().loadUpdateDataVersion==2) "（V2接口）" else "（V1接口,特殊功能包含在车型）")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = DataBindingUtil.bind(view)
        // Not cancelable; every path through onLoadUpdateDataSuccess and onLoadUpdateDataError
        // must call dismissLoading.
        showLoading2(LoadingDialog.Builder(R.string.loading_info).setCancelable2(false))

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

    override fun onLoadUpdateDataSuccess(bean: BaseArrayBean<UpdateNetDataBean>?) {
        // Null bean, null data and an empty list each dismiss the loading dialog and return
        // without touching the views.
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
        // List building runs off the main thread; all view updates are posted back through
        // runOnUiThread.
        ThreadUtils.getCachedPool().execute {
            val arrayList = UpdateDataHelper.buildUpdateList(bean.data)
            // updateItems is cleared and filled on a worker thread while being a public mutable
            // list, so repeated loads overwrite rather than append.
            updateItems.clear()
            val arrayList2 = ArrayList<UpdateBean>()
            val arrayList3 = ArrayList<UpdateBean>()
            val arrayList4 = ArrayList<UpdateBean>()
            val arrayList5 = ArrayList<UpdateBean>()
            val arrayList6 = ArrayList<UpdateBean>()
            val arrayList7 = ArrayList<UpdateBean>()
            for (count in arrayList.indices) {
                val updateBean = (arrayList[count] as UpdateBean)

               val softType =  updateBean.softType
                "run: updateBean.getSoftType() = $softType"
                // 软件包类型：APP/CAR/FIRMWARE/OS/COMTXTLIB
                when (softType) {
                    "APP" -> {
                        arrayList3.add(updateBean)
                    }
                    "CAR" -> {
                        arrayList2.add(updateBean)
                    }
                    "COMTXTLIB" -> {
                        arrayList7.add(updateBean)
                    }
                    "FIRMWARE-NEW" -> {
                        arrayList4.add(updateBean)
                    }
                    "FIRMWARE" -> {
                        arrayList4.add(updateBean)
                    }
                    "OS" -> {
                        arrayList5.add(updateBean)
                    }
                    "SERVICE" -> {
                        arrayList6.add(updateBean)
                    }
                }
            }
            // Sections are appended in a fixed order: text library, firmware, OS, app, service,
            // then vehicles last.
            if (arrayList7.isNotEmpty()) {
                for (updateBean in arrayList7) {
                    updateItems.add(UpdateSectionItemBean(false, updateBean))
                }
            }

            if (arrayList4.isNotEmpty()) {
                for (updateBean in arrayList4) {
                    updateItems.add(UpdateSectionItemBean(false, updateBean))
                }
            }
            if (arrayList5.isNotEmpty()) {
                for (updateBean in arrayList5) {
                    updateItems.add(UpdateSectionItemBean(false, updateBean))
                }
            }
            if (arrayList3.isNotEmpty()) {
                for (updateBean in arrayList3) {
                    updateItems.add(UpdateSectionItemBean(false, updateBean))
                }
            }
            val sb = StringBuilder()
            if (arrayList6.isNotEmpty()) {
                for (updateBean in arrayList6) {
                    updateItems.add(UpdateSectionItemBean(false, updateBean))
                    sb.append(updateBean.name)
                    // Each name is followed by the separator, so the displayed text ends with a
                    // trailing "  ,  ".
                    sb.append("  ,  ")
                }
            }
            val sb2 = StringBuilder()
            if (arrayList2.isNotEmpty()) {
                for (updateBean in arrayList2) {
                    updateItems.add(UpdateSectionItemBean(false, updateBean))
                    sb2.append(updateBean.name)
                    sb2.append("  ,  ")
                }
            }
            ThreadUtils.runOnUiThread({ 
                // The count comes from the CAR list only; SERVICE entries are counted separately
                // as special functions.
                binding?.textView2?.text = "车型数量（" + arrayList2.size + " 个)"
                binding?.textView5?.text = "特殊功能（" + arrayList6.size + " 个)"
                binding?.textView3?.text = sb2
                binding?.textView6?.text = sb
                dismissLoading()

            })
        }
    }

    override fun onLoadUpdateDataError(error: String?) {
        // Calls the default handling first, then dismisses the non-cancelable loading dialog.
        super.onLoadUpdateDataError(error)
        dismissLoading()
    }

    var updateItems: MutableList<UpdateSectionItemBean> = mutableListOf()


}
