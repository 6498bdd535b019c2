/*
 * Shows a fixed set of desktop modules that the launching intent passes under the
 * "dataSerializable" extra. onCreate copies that list into modules, wraps it in a single HomeBean
 * of item type 1, and gives that one-element list to a HomeRecycleAdapter on a RecyclerView that
 * cannot scroll. TPMS connection state changes are passed on to VciStateNotifier.
 */
package com.raldarex.app.home

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raldarex.businesslib.activity.BaseV2Activity
import com.raldarex.foxscan.phone.R
import com.raldarex.vci.contants.COMMUNICATION_TYPE
import com.raldarex.vci.contants.VCIState
import home.model.HomeBean
import app.device.vci.VciStateNotifier
import java.util.concurrent.CopyOnWriteArrayList

class AuxiliaryToolsActivity : BaseV2Activity() {
    val modules: CopyOnWriteArrayList<DesktopModule> = CopyOnWriteArrayList()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setTitleRes(R.string.title_module_auxiliary_tools)
        this.homeButton.visibility = View.GONE
        this.backButton.visibility = View.VISIBLE
        try {
            this.modules.clear()
            // When the extra is absent the cast of null to a non-null List throws, the exception
            // is swallowed, and modules stays empty after the clear, so the screen shows an empty
            // group instead of failing.
            this.modules.addAll(this.intent.getSerializableExtra("dataSerializable") as List<DesktopModule>)
        } catch (_: Exception) {
        }
        val recycleView = findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = HomeRecycleAdapter(this)
        val list: MutableList<HomeBean> = ArrayList()
        val homeBean = HomeBean()
        homeBean.itemType = 1
        homeBean.desktopModules.addAll(this.modules)
        list.add(homeBean)
        adapter.setList(list)
        // Both scroll directions are turned off, so the RecyclerView never scrolls its one item
        // itself.
        recycleView.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        recycleView.adapter = adapter
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_auxiliary_tools_layout
    }

    override fun onTpmsState(
        communicationType: COMMUNICATION_TYPE,
        vCIState: VCIState,
    ) {
        VciStateNotifier.notifyTpmsState(this, communicationType, vCIState)
    }

    companion object
}
