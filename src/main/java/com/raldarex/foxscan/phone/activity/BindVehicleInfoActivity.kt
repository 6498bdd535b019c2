/*
 * Shows the saved details of one vehicle record, picked by an id that the router passes in the
 * intent. Screen first injects that id, sets the title and loads the VehicleHistory row. If no row
 * is found it returns early and draws nothing more. getInfo turns the row into ordered label/value
 * pairs. Screen then draws those pairs as rows with dividers, between a header tip and a bottom
 * error tip, over a faded car image. The inject call must run before queryById, or the lookup uses
 * the default id of 0.
 */
package com.raldarex.foxscan.phone.activity

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.Utils
import com.raldarex.businesslib.activity.BaseComposeActivity
import com.raldarex.businesslib.ui.OBDContainer
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.db.bean.VehicleHistory
import com.raldarex.db.table.VehicleHistoryTable
import com.raldarex.foxscan.phone.R
import kotlin.Pair
import router.RouterManager

@Route(path = "/phoneapp/BindVehicleInfoActivity")
class BindVehicleInfoActivity : BaseComposeActivity() {

    /**
     * Starts at 0 and is filled from the intent extra "_id". If that extra is absent, getLongExtra
     * falls back to the current value, so id stays 0.
     */
    @JvmField
    @Autowired(name = "_id")
    var id = 0L

    @Composable
    override fun ColumnScope.Screen() {
        // Fills the @Autowired fields
        RouterManager.getInstance().inject(LocalContext.current)
        val updateTitle = getString(R.string.report_title_car_info)
        updateTitle(updateTitle)
        // This runs directly in the composable body with no remember, so the database lookup
        // repeats on every recomposition of Screen.
        val query = VehicleHistoryTable.getInstance(Utils.getApp()).queryById(id)
        // A null record returns from Screen before the Box is emitted. In that case the screen
        // shows only the title set above.
        val info = getInfo(query?: return)
        // The Box stacks its children. The image is 180dp tall at 40% opacity, and the container
        // starts 75dp down, so the card overlaps the lower part of the image.
        Box {
            Image(
                painterResource(R.drawable.icon_max_car_horizontal_phone),
                null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(180.dp)
                    .alpha(0.4f)
            )
            OBDContainer(
                Modifier
                    .padding(start = 10.dp, top = 75.dp, end = 10.dp)
            ) {
                Text(
                    stringResource(R.string.tip_check_obd_bind_vehicle_info),
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 25.dp, bottom = 20.dp),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                // The first entry is always shown, the others only when they have a value
                info.filterIndexed { index, pair ->
                    if (index == 0) true else pair.second?.isNotEmpty() == true
                }.forEachIndexed { index, pair ->
                    Column(Modifier.fillMaxWidth().padding(horizontal = 10.dp)) {
                        // Each row has a fixed height of 45dp. Label and value share the width 4:6
                        // by weight, so the label gets 40% and the value 60%, aligned to the end.
                        Row(
                            modifier = Modifier
                                .height(45.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                pair.first,
                                modifier = Modifier.weight(4f),
                                color = AppTheme.colors.textPrimaryColor,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold
                            )
                            // A null value prints as an empty string, which the filter allows only
                            // for the first entry. The index here counts the filtered list, but
                            // the filter always keeps entry 0. So index 0 is still the VIN, and
                            // only the VIN uses the Aldrich font.
                            Text(
                                pair.second?: "",
                                modifier = Modifier.weight(6f),
                                textAlign = TextAlign.End,
                                fontSize = 12.sp,
                                color = AppTheme.colors.textSecondaryColor,
                                fontFamily = if (index == 0) FontFamily(Font(R.font.aldrich_regular)) else FontFamily.Default,
                            )
                        }
                        Divider(
                            Modifier.fillMaxWidth(),
                            thickness = 0.6.dp,
                            color = AppTheme.colors.textDividerColor
                        )
                    }
                }
                // The minimum height is 45dp, and the box grows if the tip text wraps to more
                // lines.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 5.dp)
                        .heightIn(min = 45.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The tip colour is a fixed literal, not a theme colour, so it does not follow
                    // AppTheme.
                    Text(
                        stringResource(R.string.tip_obd_bind_vehicle_error_info),
                        fontSize = 11.sp,
                        color = Color(0xFF4799B7),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }

    @Composable
    fun getInfo(history: VehicleHistory): List<Pair<String, String?>> {
        val list = ArrayList<Pair<String, String?>>()
        list.add(
            Pair(
                stringResource(id = R.string.title_vehicle_vin),
                history.vinCode
            )
        )
        list.add(
            Pair(
                stringResource(id = R.string.title_brand),
                history.model
            )
        )
        list.add(
            Pair(
                stringResource(id = R.string.title_model),
                history.subModel
            )
        )
        list.add(
            Pair(
                stringResource(id = R.string.title_years),
                history.year
            )
        )
        list.add(
            Pair(
                stringResource(id = R.string.title_vehicle_year),
                history.yearType
            )
        )
        list.add(
            Pair(
                stringResource(id = R.string.title_engine),
                history.engine
            )
        )
        list.add(
            Pair(
                stringResource(id = R.string.title_capacity),
                history.capacity
            )
        )
        list.add(
            Pair(
                stringResource(id = R.string.fuel_label),
                history.fuelLabel
            )
        )
        list.add(
            Pair(
                stringResource(id = R.string.fuel_tank_capacity),
                history.fuelTankCapacity
            )
        )
        return list
    }
}
