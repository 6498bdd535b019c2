/*
 * Shows the signed-in user's bound vehicles, opens a vehicle's detail screen on tap, and has an
 * edit mode, entered by long press, where rows can be selected, selected all at once, and deleted.
 * Rows come from VehicleHistoryTable, keyed by a user id read from KvStore, and are held in a
 * snapshot state list; deletions and a new fixed vehicle are written back to the table. One
 * edit-mode MutableState is shared by the rows, the bottom bar and a back-press callback, so Back
 * leaves edit mode before it closes the screen. If a selected fixed vehicle can't be deleted
 * because diagnosis is busy, a confirm dialog deletes only the other selected rows.
 */
package com.raldarex.foxscan.phone.activity

import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.raldarex.businesslib.activity.BaseComposeActivity
import com.raldarex.businesslib.showToastRes
import com.raldarex.businesslib.ui.BottomBar
import com.raldarex.businesslib.ui.ListContainer
import com.raldarex.businesslib.ui.StateConfirmDialog
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.businesslib.ui.theme.AppShapes
import com.raldarex.db.bean.VehicleHistory
import com.raldarex.db.table.VehicleHistoryTable
import com.raldarex.diag.VehicleDiagManager
import com.raldarex.foxscan.phone.R
import app.storage.KvStore

/**
 * ARouter route used to open this screen by path.
 */
@Route(path = "/phoneapp/BindVehicleListActivity")
class BindVehicleListActivity : BaseComposeActivity() {

    /**
     * The table is queried again on every recomposition, but mutableList is remembered, so it
     * keeps the rows from the first query; later queries only feed the empty check below.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun ColumnScope.Screen() {
        updateTitle(stringResource(R.string.title_vehicle_management))

        // Falls back to user id 0 when no id is stored.
        val userId = KvStore.getKv().getLong("USER_ID", 0L)
        // Every row starts unselected, so edit mode never opens with rows already ticked.
        val vehicleList = VehicleHistoryTable.getInstance(Utils.getApp()).queryAllOBDAPPByUserId(userId).apply {
            forEach { it.isSelect = false }
        }

        // The state object itself is kept, not just its value, so the back-press callback can read
        // and clear the same flag the UI uses.
        val isEditModeState = remember { mutableStateOf(false) }
        var isEditMode by isEditModeState
        val onDialogState = remember { mutableStateOf(false) }
        var dialogText by remember { mutableStateOf("") }

        // Remembered, so one callback instance is registered on first composition and removed when
        // the screen leaves composition.
        val callback = remember { BackPressCallback(this@BindVehicleListActivity, isEditMode = isEditModeState) }
        DisposableEffect(Unit) {
            onBackPressedDispatcher.addCallback(callback)
            onDispose {
                callback.remove()
            }
        }

        // A snapshot list only sees set, add and remove calls, not changes to fields inside an
        // element; that is why selection changes below replace elements with copies.
        val mutableList = remember { vehicleList.toMutableStateList() }
        // With no rows in the table, edit mode is forced off, since there is nothing to select.
        if (vehicleList.isEmpty()) {
            isEditMode = false
        }

        // The empty hint is shown when the state list is empty, for example after the last row is
        // deleted.
        ListContainer(showEmpty = mutableList.isEmpty(), emptyText = AnnotatedString(stringResource(R.string.tip_no_vehicle_bind))) {
            Column(modifier = Modifier.fillMaxSize()) {
                LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f).padding(10.dp)) {
                    itemsIndexed(mutableList) { index, item ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 8.dp)
                                .clip(AppShapes.medium)
                                .background(AppTheme.colors.card, AppShapes.medium)
                                .combinedClickable(
                                    // Long press toggles edit mode
                                    onLongClick = { isEditMode = !isEditMode },
                                    onClick = {
                                        if (!isEditMode) {
                                            // Outside edit mode, a tap opens the detail screen
                                            // with the row's database id under "_id".
                                            ARouter.getInstance().build("/phoneapp/BindVehicleInfoActivity")
                                                .withLong("_id", item.id).navigation()
                                        } else {
                                            // The flag is flipped on the current object, then a
                                            // new VehicleHistory with the same data is put at that
                                            // index, so the list sees a set and the row redraws.
                                            item.isSelect = !item.isSelect
                                            // Replace with a copy so the list notices the change
                                            mutableList[index] = VehicleHistory().apply {
                                                copyFrom(item)
                                                id = item.id
                                                isSelect = item.isSelect
                                            }
                                        }
                                    },
                                ),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The checkbox is shown only in edit mode and reflects each row's
                            // isSelect.
                            if (isEditMode) {
                                Image(
                                    painter = painterResource(if (item.isSelect) R.drawable.cb_selected else R.drawable.cb_normal),
                                    contentDescription = null,
                                    modifier = Modifier.padding(start = 10.dp).size(15.dp),
                                )
                            }
                            ItemContent(item)
                        }
                    }
                }

                if (isEditMode) {
                    // Recounted on each recomposition, so the label and the delete check use the
                    // current selection.
                    val selectNum = mutableList.count { it.isSelect }
                    // All rows selected switches the label to select-none: 3 of 3 selected gives
                    // select_none, 2 of 3 gives select_all; an empty list always shows select_all.
                    val selectText = if (selectNum == mutableList.size && mutableList.size != 0) {
                        stringResource(R.string.select_none)
                    } else {
                        stringResource(R.string.select_all)
                    }
                    BottomBar(
                        left = selectText,
                        right = stringResource(R.string.delete),
                        onLeftClick = {
                            val newList = mutableList.map { history ->
                                history.isSelect = selectNum != mutableList.size
                                // Each row gets isSelect = (selectNum != size): with 2 of 3
                                // selected all become true, with 3 of 3 all become false; the
                                // whole list is rebuilt with copies so every row redraws.
                                VehicleHistory().apply {
                                    copyFrom(history)
                                    id = history.id
                                    isSelect = history.isSelect
                                }
                            }
                            mutableList.clear()
                            mutableList.addAll(newList)
                        },
                        onEndClick = {
                            if (selectNum == 0) {
                                // Nothing is selected, so a toast is shown and nothing is deleted.
                                R.string.diag_select_item_first.showToastRes()
                            } else {
                                // The first selected row marked as the fixed vehicle
                                // (specifySelect == 1), if there is one.
                                val fixedVehicle = mutableList.firstOrNull { it.specifySelect == 1 && it.isSelect }
                                // Deletion goes ahead when no fixed vehicle is selected, or when
                                // the diagnosis manager reports idle.
                                if (fixedVehicle == null || VehicleDiagManager.getInstance().isIdle()) {
                                    val indexArray = mutableListOf<Int>()
                                    mutableList.forEachIndexed { index, data ->
                                        if (data.isSelect) {
                                            indexArray.add(index)
                                            // Rows are deleted from the database during the loop,
                                            // but removal from the list waits until after, because
                                            // removing while iterating would shift later indices.
                                            VehicleHistoryTable.getInstance(Utils.getApp()).delete(data)
                                        }
                                    }
                                    // Remove from the end so earlier indices stay valid
                                    indexArray.reversed().forEach {
                                        // Bounds guard before removal; for selected indices [1, 3]
                                        // in a list of 5, index 3 is removed first, then 1.
                                        if (it < mutableList.size) {
                                            mutableList.removeAt(it)
                                        }
                                    }
                                    // Make the first remaining vehicle the fixed one if none is left
                                    if (mutableList.firstOrNull { it.specifySelect == 1 } == null && mutableList.isNotEmpty()) {
                                        // The first remaining row becomes the fixed vehicle and is
                                        // saved, so a non-empty list keeps one fixed vehicle.
                                        val first = mutableList[0]
                                        first.specifySelect = 1
                                        VehicleHistoryTable.getInstance(Utils.getApp()).update(first)
                                    }
                                    if (mutableList.isEmpty()) {
                                        // Once no vehicles remain, the stored vehicle info is
                                        // overwritten with an empty string.
                                        KvStore.getKv().putString("KEY_OBD_APP_VEHICLE_INFO", "")
                                    }
                                } else {
                                    // The fixed vehicle is busy, so nothing is deleted yet; the
                                    // dialog opens naming that vehicle's model.
                                    onDialogState.value = true
                                    dialogText = getString(R.string.tip_the_vehicle_in_detection_state, fixedVehicle.model)
                                }
                            }
                        },
                    )
                }
                Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
            }
        }

        // On confirm, only selected rows that are not the fixed vehicle are deleted, from the
        // table and then from the list in reverse index order. The fixed vehicle stays selected
        // and fixed, edit mode stays on, and the dialog is then closed.
        StateConfirmDialog(
            isOpen = onDialogState,
            content = dialogText,
            onConfirm = {
                val indexArray = mutableListOf<Int>()
                mutableList.forEachIndexed { index, data ->
                    if (data.specifySelect != 1 && data.isSelect) {
                        indexArray.add(index)
                        VehicleHistoryTable.getInstance(Utils.getApp()).delete(data)
                    }
                }
                indexArray.reversed().forEach {
                    if (it < mutableList.size) {
                        mutableList.removeAt(it)
                    }
                }
                onDialogState.value = false
            },
        )
    }

    /**
     * Draws one vehicle as two rows. The first row has the model on the left and the VIN on the
     * right, shown as empty text when null. The second row joins subModel and yearType with a
     * space and skips any that are null or empty, so subModel "X" with no yearType shows "X". It
     * ends with the fixed-vehicle icon when specifySelect is 1.
     */
    @Composable
    fun ItemContent(vehicleHistory: VehicleHistory) {
        Column(modifier = Modifier.fillMaxWidth().heightIn(min = 65.dp).padding(10.dp)) {
            Row(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = vehicleHistory.model,
                    modifier = Modifier.padding(vertical = 5.dp).weight(5f),
                    color = AppTheme.colors.textPrimary,
                    fontSize = 14.sp,
                )
                Text(
                    text = vehicleHistory.vinCode ?: "",
                    modifier = Modifier.padding(vertical = 5.dp).weight(5f),
                    color = AppTheme.colors.textSecondary,
                    fontSize = 12.sp,
                    fontFamily = FontFamily(Font(R.font.aldrich_regular)),
                    textAlign = TextAlign.End,
                )
            }
            Row(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = listOf(vehicleHistory.subModel, vehicleHistory.yearType).filterNot { it.isNullOrEmpty() }.joinToString(" "),
                    modifier = Modifier.weight(1f).padding(top = 5.dp),
                    color = AppTheme.colors.textSecondary,
                    fontSize = 12.sp,
                )
                if (vehicleHistory.specifySelect == 1) {
                    Image(
                        painter = painterResource(R.drawable.ic_fixed_vehicle),
                        contentDescription = null,
                        modifier = Modifier.padding(top = 7.dp).size(15.dp),
                    )
                }
            }
        }
    }

    /**
     * Enabled as soon as it is created. In edit mode, Back only leaves edit mode; otherwise the
     * callback removes itself and finishes the activity.
     */
    private class BackPressCallback(
        private val activityRef: BindVehicleListActivity,
        private val isEditMode: MutableState<Boolean>,
    ) : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (isEditMode.value) {
                isEditMode.value = false
            } else {
                // Removed before finishing, so any later back press goes to the dispatcher's
                // default handling instead of this callback.
                remove()
                activityRef.finish()
            }
        }
    }
}
