/*
 * Lets the user pick one TPMS region from a fixed radio list and keeps the choice in KvStore under
 * TPMS_AREA_POSITION. onViewCreated puts the adapter in select mode and writes the chosen item's
 * id on each selection. onResume reads that value back into the selection helper, so the stored
 * number is an item id, not a list index.
 */
package com.raldarex.app.setting

import android.os.Bundle
import android.view.View

import com.raldarex.foxscan.phone.R
import com.raldarex.widgets.recyclerview.adapters.AdapterMode

import app.preference.PreferenceItem
import app.preference.PreferenceListFragment
import app.preference.RadioPreference
import app.storage.KvStore

class TpmsRegionFragment : PreferenceListFragment() {
    override fun onResume() {
        super.onResume()
        adapter?.selectionHelper
            ?.apply {
                // The default -1 matches no item id below, so nothing is preselected on first run;
                // picking Japan stores and restores id 5 even though it sits at index 3.
                setSelectedId(KvStore.getKv().getInt("TPMS_AREA_POSITION", -1).toLong())
            }
        showError(getString(R.string.title_change_region_tpms))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter?.apply {
            setAdapterMode(AdapterMode.SELECT_ENABLE)
            setOnItemSelectListener { position: Int, id: Long, isSelected: Boolean ->
                if (position < 0) return@setOnItemSelectListener
                KvStore.getKv().putInt(
                    "TPMS_AREA_POSITION",
                    (adapter.getItem(position) as PreferenceItem).id
                )
            }
        }
    }

    override fun loadItems(): MutableList<PreferenceItem> {
        val data = ArrayList<PreferenceItem>()
        data.add(RadioPreference(1, R.string.area_australia))
        data.add(RadioPreference(2, R.string.area_america))
        data.add(RadioPreference(3, R.string.area_europe))
        data.add(RadioPreference(5, R.string.area_japan))
        data.add(RadioPreference(6, R.string.area_southkorea))
        data.add(RadioPreference(7, R.string.area_china))
        return data

    }
}
