/*
 * Shows an on/off switch for workshop management, backed by the "WORKSHOP_MANAGE" boolean in
 * KvStore, plus an edit button that pushes WMSManageFragment.
 */
package com.raldarex.app.setting

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Switch

import app.storage.KvStore

import com.raldarex.businesslib.fragment.BaseFragment
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.foxscan.phone.R

/**
 * WMS -- Workshop Management System
 */
@ContentLayout(resId = R.layout.fragment_wms)
@SuppressLint("NonConstantResourceId")
class WMSFragment : BaseFragment() {

    private lateinit var layout: View
    private lateinit var switch: Switch

    override fun onResume() {
        super.onResume()

        // Calls showError with the workshop management title on every resume.
        showError(getString(R.string.title_workshop_management))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        layout = view.findViewById(R.id.layout)
        switch = view.findViewById(R.id.switch_toggle)
        // Defaults to off when the key has never been written.
        switch.isChecked = KvStore.getKv().getBoolean("WORKSHOP_MANAGE", false)

        // A tap anywhere on the row flips the switch and writes the new state to KvStore at once,
        // so there is no separate save step.
        layout.setOnClickListener {
            // Toggle enable or disable workshop management
            switch.isChecked = !switch.isChecked
            val kv = KvStore.getKv()
            kv.putBoolean("WORKSHOP_MANAGE", switch.isChecked)
        }
        view.findViewById<View>(R.id.fb_edit).setOnClickListener {
            pushFragment(WMSManageFragment::class.java)
        }
    }

}
