package com.raldarex.foxscan.phone.activity

import android.view.View
import android.view.WindowManagerGlobal
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.storage.KvStore
import com.raldarex.db.bean.VehicleHistory
import com.raldarex.db.table.VehicleHistoryTable
import com.raldarex.foxscan.phone.R
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The bound vehicles from the mine page, a vehicle's details, and deleting the fixed one. */
@RunWith(RobolectricTestRunner::class)
class BindVehicleListActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val table get() = VehicleHistoryTable.getInstance(app)

    /** A vehicle as the OBD session saves it for the user who is not logged in (user 0). */
    private fun saved(model: String, vin: String, fixed: Int, time: Long) = VehicleHistory().apply {
        vehicleId = "EOBDAPP"
        userId = 0L
        this.model = model
        vinCode = vin
        subModel = "$model S"
        year = "2012"
        specifySelect = fixed
        dateSubmit = time
    }.also { table.insert(it) }

    private fun screenHas(text: String) = Host.screenLines().any { it.contains(text) }

    private fun longClick(text: String) {
        val windows = WindowManagerGlobal.getInstance()
        val node = windows.viewRootNames.mapNotNull { find(windows.getRootView(it)) }
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
            .first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }
        node.config[SemanticsActions.OnLongClick].action!!.invoke()
    }

    private fun find(view: View): RootForTest? = view as? RootForTest
        ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }

    @Test
    fun listShowsDetailsAndDeletingTheFixedVehicleFixesTheNext() {
        KvStore.getKv().clear()
        val fixed = saved("FORD", "WF0XXXGCDX7A12345", 1, 1000)
        val other = saved("TOYOTA", "JTDBR32E720012345", 0, 2000)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.settle()
        Host.click(main.getString(R.string.title_mine))
        Host.settle(500)
        main.findViewById<View>(R.id.btn_order).performClick()
        val listIntent = Host.settle(500)!!
        assertEquals(BindVehicleListActivity::class.java.name, listIntent.component?.className)
        val list = Robolectric.buildActivity(BindVehicleListActivity::class.java, listIntent).setup().get()
        Host.settle(500)
        assertTrue(Host.screenLines().toString(), screenHas("WF0XXXGCDX7A12345") && screenHas("JTDBR32E720012345"))

        Host.click("TOYOTA")
        val infoIntent = Host.settle(500)!!
        assertEquals(other.id, infoIntent.getLongExtra("_id", 0))
        val info = Robolectric.buildActivity(BindVehicleInfoActivity::class.java, infoIntent).setup()
        Host.settle(500)
        assertTrue(screenHas("JTDBR32E720012345") && screenHas("TOYOTA S"))
        info.pause().stop().destroy()

        longClick("FORD")
        Host.settle(500)
        Host.click("FORD")
        Host.settle(500)
        Host.click(list.getString(R.string.delete))
        Host.settle(500)
        assertFalse(screenHas("WF0XXXGCDX7A12345"))
        assertEquals(null, table.queryById(fixed.id))
        assertEquals(other.id, table.queryOBDAPPByUserId(0)?.id)
    }
}
