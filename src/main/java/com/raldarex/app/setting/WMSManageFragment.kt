/*
 * Shows the workshop list in a single-select RecyclerView and keeps the chosen entry's wmsId in
 * KvStore under WORKSHOP_MANAGE_ID, where -1 means none. Each resume loads the list from the
 * database and, with network and a passing login check, also fetches it remotely. Each wmsList
 * emission refills the adapter, reselects the stored workshop and relabels the one button.
 */
package com.raldarex.app.setting

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.firmware.LoginUtils
import app.storage.KvStore
import com.raldarex.app.setting.adapters.WMSManageAdapter
import com.raldarex.businesslib.fragment.BaseFragment
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.common.utils.NetworkSpeedUtil
import com.raldarex.db.bean.WMSInfo
import com.raldarex.foxscan.phone.R
import com.raldarex.widgets.recyclerview.adapters.AdapterMode

@SuppressLint("NonConstantResourceId")
@ContentLayout(R.layout.fragment_wms_manage)
class WMSManageFragment : BaseFragment() {
    val viewModel by viewModels<WMSManageModule>()

    private lateinit var mRv: RecyclerView
    private lateinit var mAdapter: WMSManageAdapter
    private lateinit var mBtn: Button

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRv = view.findViewById(R.id.rv)
        mAdapter = WMSManageAdapter()
        mAdapter.setAdapterMode(AdapterMode.SELECT_ENABLE)
        mRv.adapter = mAdapter

        val kv = KvStore.getKv()
        // Read once per view, so saves made later are matched only after the view is recreated.
        val initWorkshopId = kv.getLong("WORKSHOP_MANAGE_ID", -1L)
        // Shared by every emission: if the stored id is missing from a new list, the previous
        // index (first 0) is selected again.
        var currentSelectPosition = 0

        viewModel.wmsList.observe(viewLifecycleOwner) {
            // mBtn is assigned further down, but LiveData only delivers once viewLifecycleOwner
            // has started, which is after onViewCreated returns.
            mBtn.setText(if (it.isNullOrEmpty()) R.string.mine_account_refresh else R.string.edit)
            mAdapter.replaceItems(it)

            it!!.forEachIndexed { index, wmsInfo ->
                if (wmsInfo.wmsId == initWorkshopId) {
                    currentSelectPosition = index
                }
            }
            // 设置已选中
            mAdapter.selectionHelper.selectPosition(currentSelectPosition)
        }

        mAdapter.apply {
            setOnItemSelectListener { oldPosition, newPosition, isAutoExit ->
                saveSelectedWorkshop(oldPosition, newPosition, isAutoExit)
            }
        }

        mBtn = view.findViewById(R.id.fb_edit)
        mBtn.setOnClickListener {
            onEditClick(it)
        }
    }

    /**
     * 如果开启自动退出，则保存选择的选项
     */
    private fun saveSelectedWorkshop(oldPosition: Int, newPosition: Long, isAutoExit: Boolean) {
        if (isAutoExit) {
            //自动退出，保存选择的选项
            val kv = KvStore.getKv()
            // Saves the adapter's current selection rather than newPosition; with no selection -1L
            // is stored, which no list entry matches.
            kv.putLong("WORKSHOP_MANAGE_ID",
                (mAdapter.selectedItem as WMSInfo?)?.wmsId ?: -1L)
        }
    }

    fun onEditClick(view: View) {
        // An empty list turns the button into a refresh that needs both network and login;
        // otherwise it opens editing for the selection.
        if (mAdapter.items2.isNullOrEmpty()) {
            // 刷新列表
            if(!NetworkSpeedUtil.ensureNetwork(requireContext(), true)){
                return
            }
            if (!LoginUtils.checkLogin(requireContext(), true)){
                return
            }
            viewModel.fetchWMSList()
        } else {
            // 编辑工坊信息
            pushFragmentWithArgs(EditWMSInfoFragment::class.java, true, Bundle().apply {
                val item = mAdapter.selectedItem as WMSInfo
                // Passes the row's id, not the wmsId that is saved as the selection.
                putLong("ID", item.id)
            })
        }
    }

    private var firstLoad = true
    override fun onResume() {
        super.onResume()
        showError(getString(R.string.title_workshop_management))
        // The database copy loads whether or not there is network; the remote fetch is extra.
        if(!NetworkSpeedUtil.isNetworkAvailable(requireContext())){
            viewModel.loadWMSListFromDB()
        }else{
            viewModel.loadWMSListFromDB()
            // firstLoad is true only on the first resume with network, so later calls pass false
            // to checkLogin.
            if (LoginUtils.checkLogin(requireContext(), firstLoad)){
                viewModel.fetchWMSList()
            }
            firstLoad = false
        }
    }

}
