/*
 * Shows a grid of OBD functions passed in through the intent, under a blue title tab, on a padded
 * translucent panel. The list lands in funList when onCreate injects the extras, before the base
 * activity starts. ContentComponent then pushes that list into OBDFunctionViewModel and draws it
 * as a three-column grid. Each cell asks the same view model for its icon and label by function id
 * and reports a tap back through selectFunction. Both composables call viewModel() in the same
 * activity, so they get one shared instance.
 */
package com.raldarex.foxscan.phone.activity

import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SizeUtils
import com.raldarex.businesslib.activity.BaseComposeActivity
import com.raldarex.businesslib.ui.clickableSingle
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.diag.datas.OBDFunAppDiagData
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.util.OBDFunEnum
import com.raldarex.foxscan.phone.vm.OBDFunctionViewModel
import com.gyf.immersionbar.ImmersionBar
import router.RouterManager

@Route(path = "/phoneapp/OBDMoreFunctionActivity")
class OBDMoreFunctionActivity : BaseComposeActivity() {
    /**
     * Null until injection runs. It stays null when the intent has no FUNCTION extra, and that
     * null is passed as is to setFunctionItems.
     */
    @JvmField
    @Autowired(name = "FUNCTION")
    var funList: ArrayList<OBDFunAppDiagData.Function>? = null

    @Composable
    override fun BackgroundUI() {
        super.BackgroundUI()
        // The status bar height comes in pixels and is converted to dp so the background box
        // starts just below the status bar.
        val statusPx = ImmersionBar.getStatusBarHeight(this)
        val statusDp = SizeUtils.px2dp(statusPx.toFloat()).dp
        BoxWithConstraints(modifier = Modifier.padding(top = statusDp).fillMaxSize(), content = ComposableSingletonsOBDMoreFunctionActivityKt.lambda1)
    }

    @Composable
    override fun ColumnScope.Screen() {
        ContentComponent()
    }

    @Composable
    fun ContentComponent(
        vm: OBDFunctionViewModel = viewModel()) {
        // This runs on every recomposition, so the view model is handed the same funList again
        // each time. It comes before the grid calls getFunctionItems, so the grid reads this list.
        vm.setFunctionItems(funList)
        Column(
            modifier = Modifier
                .padding(start = 15.dp, top = 160.dp, end = 15.dp)
                .fillMaxSize()
                .background(AppTheme.colors.backgroundAlpha20, shape = RoundedCornerShape(18.dp))
        ) {
            // The bottom corners (28dp) are rounder than the top ones (5dp), which gives the title
            // a tab shape centred across the panel.
            Box(
                modifier = Modifier
                    .widthIn(min = 220.dp)
                    .height(44.dp)
                    .background(
                        Color(0xFF045DFE),
                        shape = RoundedCornerShape(5.dp, 5.dp, 28.dp, 28.dp)
                    )
                    .align(Alignment.CenterHorizontally),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(id = R.string.title_common_functions),
                    fontSize = 15.sp,
                    color = AppTheme.colors.append,
                    fontWeight = FontWeight.Bold
                )
            }

            // With three fixed columns, seven remaining functions fill rows of 3, 3 and 1. There
            // is 30dp between rows and also above and below the grid.
            LazyVerticalGrid(
                modifier = Modifier.fillMaxSize(),
                columns = GridCells.Fixed(3),
                contentPadding = PaddingValues(vertical = 30.dp),
                verticalArrangement = Arrangement.spacedBy(30.dp)
            ) {
                // AutoCTVehicle is not offered in this list
                items(vm.getFunctionItems().filter {
                    // Entries are matched by functionId, so every entry with that id is dropped.
                    // An empty or fully filtered list just gives an empty grid.
                    it.functionId != OBDFunEnum.AutoCTVehicle.functionId
                }){
                    // Only the id is passed on; the cell looks up its own icon and text by that
                    // id.
                    ItemContent(it.functionId)
                }
            }
        }
    }

    @Composable
    fun ItemContent(
        functionId: Int,
        vm: OBDFunctionViewModel = viewModel()
    ) {
        // The whole cell is the tap target. The interaction source is remembered so its ripple
        // state survives recomposition of the cell.
        Column (
            modifier = Modifier
                .fillMaxSize()
                .clickableSingle(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(),
                    onClick = { vm.selectFunction(functionId) }
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(5.dp),
        ) {
            // The icon is fitted into a fixed 33 by 23 dp box whatever the drawable's own size,
            // and getFunctionIcon must return a valid drawable id.
            Image(
                painter = painterResource(id = vm.getFunctionIcon(functionId)),
                contentDescription = "",
                modifier = Modifier.size(33.dp, 23.dp))
            Text(
                text = stringResource(id = vm.getFunctionText(functionId)),
                fontSize = 10.sp
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // fill the @Autowired fields from the intent
        RouterManager.getInstance().inject(this)
        // Injection comes before super.onCreate so funList is already set by the time the base
        // activity's setup runs.
        super.onCreate(savedInstanceState)
    }
}
