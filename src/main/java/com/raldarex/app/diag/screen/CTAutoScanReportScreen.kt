package com.raldarex.app.diag.screen

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout

import com.raldarex.app.diag.models.CTAutoScanVM
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.diag.datas.CTAutoScanDiagData
import com.raldarex.foxscan.phone.R

/**
 * The report of the CT auto scan (report modes 1 and 3): the count of scanned systems with the
 * fault-code count that opens the fault detail, then the systems with their results; a system with
 * fault codes unfolds to them and to the erase of its codes.
 */
@Composable
fun ReportScreen(vm: CTAutoScanVM) {
    LazyColumn(Modifier.fillMaxSize()) {
        item(content = ReportScreenTopItem(vm))
        item(content = ComposableSingletonsCTAutoScanReportScreenKt.lambda_1)
        item(content = ComposableSingletonsCTAutoScanReportScreenKt.lambda_2)
        item(content = ReportScreenStatusItem(vm))
        item(content = ComposableSingletonsCTAutoScanReportScreenKt.lambda_3)
        item(content = ComposableSingletonsCTAutoScanReportScreenKt.lambda_4)
    }
}

@Composable
internal fun TopComponent(vm: CTAutoScanVM) {
    val items = vm.getItems()
    val existDTCList = items.firstOrNull { !it.dtcItemInfoList.isNullOrEmpty() }
    ConstraintLayout(Modifier.fillMaxWidth()) {
        val (background, title, dtcDetail, detailBackground) = createRefs()
        Image(
            modifier = Modifier.constrainAs(background, TopComponentConstraints),
            painter = painterResource(id = R.drawable.ic_divider_ct_auto_scan),
            contentDescription = null,
            contentScale = ContentScale.FillBounds
        )
        Text(
            modifier = Modifier.constrainAs(title, TopComponentDtcConstraints(existDTCList, dtcDetail)),
            text = stringResource(R.string.diag_scan_system_count, items.count { it.scanStatus != 2 }),
            color = AppTheme.colors.cyanColor,
            fontSize = 16.sp,
        )
        if (existDTCList != null) {
            Box(
                Modifier
                    .constrainAs(detailBackground, TopComponentDetailConstraints(dtcDetail))
                    .background(Color(0xFFFF9191), RoundedCornerShape(15.dp))
            )
            Text(
                modifier = Modifier
                    .constrainAs(dtcDetail, TopComponentTitleConstraints(title))
                    .clickable(onClick = TopComponentRefreshAction(vm))
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                text = stringResource(R.string.number_of_fault_codes, items.sumOf { it.dtcItemInfoList?.size ?: 0 }),
                color = Color.White,
                fontSize = 12.sp,
            )
        }
    }
}

@Composable
internal fun ReportHeader(modifier: Modifier) {
    Text(
        modifier = modifier,
        text = stringResource(R.string.title_auto_scan_result),
        color = AppTheme.colors.title,
        fontSize = 16.sp,
        fontWeight = FontWeight.W600,
    )
}

@Composable
internal fun ReportSummary(modifier: Modifier) {
    Row(
        modifier
            .background(AppTheme.colors.background, RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
            .padding(horizontal = 20.dp, vertical = 10.dp)
    ) {
        Text(stringResource(R.string.title_system_name), Modifier.weight(5f), color = AppTheme.colors.textHint, fontSize = 12.sp)
        Text(stringResource(R.string.title_status_count), Modifier.weight(1f), color = AppTheme.colors.textHint, fontSize = 12.sp)
    }
}

@Composable
internal fun ListComponent(vm: CTAutoScanVM) {
    Column(Modifier.padding(horizontal = 20.dp).fillMaxWidth()) {
        Canvas(Modifier.fillMaxWidth().height(20.dp), onDraw = ListComponentCanvasLambda)
        Column(Modifier.fillMaxWidth().background(AppTheme.colors.background)) {
            vm.getItems().filter { it.scanStatus != 2 }.forEach { item ->
                key(item.id) {
                    if (item.dtcItemInfoList.isNullOrEmpty()) {
                        SystemRow(item, Modifier) {}
                    } else {
                        ListErrorItem(vm, item)
                    }
                }
            }
        }
    }
}

@Composable
private fun ListErrorItem(vm: CTAutoScanVM, item: CTAutoScanDiagData.ItemInfo) {
    val expanded = remember(calculation = ListErrorItemExpandedState)
    val rotation = animateFloatAsState(if (expanded.value) 90f else 0f, label = "")
    SystemRow(item, Modifier.clickable { expanded.value = !expanded.value }) {
        Image(
            modifier = Modifier.size(12.dp, 14.dp).graphicsLayer(ListErrorItemRotationLayer(rotation)),
            painter = painterResource(id = R.drawable.ic_ct_auto_scan_arrow),
            contentDescription = null
        )
    }
    if (expanded.value) {
        item.dtcItemInfoList.forEach { dtc ->
            Row(Modifier.padding(horizontal = 15.dp, vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(dtc.id, color = Color(0xFF0561FA), fontSize = 14.sp, fontWeight = FontWeight.W600)
                Text(dtc.status ?: "", color = Color(0xFF5193FF), fontSize = 12.sp)
                Text(dtc.desc ?: "", color = AppTheme.colors.title, fontSize = 12.sp)
            }
        }
        Text(
            modifier = Modifier
                .padding(horizontal = 15.dp, vertical = 6.dp)
                .clickable(onClick = ListErrorItemClickAction(vm, item)),
            text = stringResource(R.string.erase),
            color = Color(0xFF5193FF),
            fontSize = 14.sp,
        )
    }
}

@Composable
private fun SystemRow(item: CTAutoScanDiagData.ItemInfo, modifier: Modifier, end: @Composable () -> Unit) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 40.dp)
            .padding(horizontal = 15.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(item.label ?: "", Modifier.weight(5f), color = AppTheme.colors.title, fontSize = 14.sp)
        Text(
            item.value ?: "", Modifier.weight(1f), fontSize = 14.sp, fontWeight = FontWeight.Bold,
            color = Color(if (item.dtcItemInfoList.isNullOrEmpty()) 0xFF8CEDFF else 0xFFFF9191)
        )
        end()
    }
}
