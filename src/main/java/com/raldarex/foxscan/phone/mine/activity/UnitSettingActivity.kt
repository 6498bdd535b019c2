/*
 * Shows a screen for choosing metric or imperial units. Screen sets the title and draws a rounded
 * panel with two rows. The selection is read from KvStore key "UNIT_TYPE" into Compose state, with
 * metric as the default. Tapping the row that is not selected flips that state, stores the row's
 * UnitType value under the same key, and asks UnitChangeManager to notify listeners
 * asynchronously. Tapping the row that is already selected does nothing. ItemComponent draws one
 * row and passes the row's own type back through its click callback.
 */
package com.raldarex.foxscan.phone.mine.activity

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ripple
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.storage.KvStore

import com.alibaba.android.arouter.facade.annotation.Route
import com.raldarex.businesslib.activity.BaseComposeActivity
import com.raldarex.businesslib.ui.clickableSingle
import com.raldarex.businesslib.ui.theme.AppShapes
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.unit.UnitChangeManager
import com.raldarex.unit.UnitType

import res.AppDrawables
import res.AppStrings

/**
 * ARouter finds this screen by this path string.
 */
@Route(path = "/mine/UnitSettingActivity")
class UnitSettingActivity : BaseComposeActivity() {


    @Composable
    override fun ColumnScope.Screen() {

        // This runs during composition, so the title is set again each time Screen recomposes.
        updateTitle(stringResource(AppStrings.title_setting_unit))

        UnitSwitchComponent()
    }

    @Composable
    fun UnitSwitchComponent() {
        // true while the metric system is selected
        var typeMode by remember {
            // A missing key falls back to METRIC, giving true. Any other stored value, such as
            // BRITISH's, gives false. Because of remember, the key is read only when this
            // composable first enters composition.
            mutableStateOf(KvStore.getKv().getInt("UNIT_TYPE", UnitType.METRIC.value) == UnitType.METRIC.value)
        }
        Column(
            modifier = Modifier
                .padding(horizontal = 10.dp, vertical = 10.dp)
                .clip(AppShapes.shape)
                .background(
                    AppTheme.colors.background,
                    AppShapes.shape
                )
        ) {
            // The guard means a tap on the row that is already selected neither writes to the
            // store nor notifies listeners. Here it is UnitType.METRIC.value, which ItemComponent
            // passes back.
            ItemComponent(UnitType.METRIC.value, stringResource(AppStrings.setting_metric), typeMode, {
                if (!typeMode) {
                    typeMode = true
                    KvStore.getKv().putInt("UNIT_TYPE", it)
                    UnitChangeManager.getInstance().notifyListenersAsync(it)
                }
            })
            HorizontalDivider(thickness = 0.5.dp, color = AppTheme.colors.divider)
            ItemComponent(
                UnitType.BRITISH.value,
                stringResource(AppStrings.setting_imperial),
                !typeMode,
                {
                    // This mirrors the metric handler: it stores BRITISH's value and notifies
                    // listeners only when the selection really changes.
                    if (typeMode) {
                        typeMode = false
                        KvStore.getKv().putInt("UNIT_TYPE", it)
                        UnitChangeManager.getInstance().notifyListenersAsync(it)
                    }
                },
            )
        }
    }

    @Composable
    fun ItemComponent(
        type: Int,
        label: String,
        isSelect: Boolean,
        click: (Int) -> Unit,
    ) {
        // Remembered per row, so the ripple keeps its press state across recompositions.
        val interactionSource = remember { MutableInteractionSource() }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .clickableSingle(
                    indication = ripple(),
                    interactionSource = interactionSource,
                    onClick = { click(type) }).padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = label)
            // The two rows receive typeMode and !typeMode, so exactly one of them shows the
            // selected drawable.
            Image(
                painter = painterResource(if (isSelect) AppDrawables.cb_selected else AppDrawables.cb_normal),
                contentDescription = "Image",
                modifier = Modifier.size(16.dp)
            )
        }
    }
}
