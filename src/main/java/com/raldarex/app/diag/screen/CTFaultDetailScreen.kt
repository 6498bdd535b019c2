/*
 * Shows the fault codes from an auto scan as one card list under the vehicle header. ContentArea
 * gathers every system's DTC items from the view model into a flat list and writes each system's
 * id onto its items. TopVehicleInfoScreen then gets that list, a count header from NumberArea and
 * the vehicle history row for the stored user. Each card is built by ListContentArea. A tap on the
 * code opens a web search, and the status badge, freeze frame and help actions call the view
 * model. The only composition state is the per-card showText flag: ClickableEllipsizedText writes
 * it and the badge click reads it.
 */
package com.raldarex.app.diag.screen

import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.storage.KvStore

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.raldarex.app.diag.models.CTAutoScanVM
import com.raldarex.businesslib.ui.ClickableEllipsizedText
import com.raldarex.businesslib.ui.TopVehicleInfoScreen
import com.raldarex.businesslib.ui.clickableSingle
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.businesslib.ui.theme.CardShape
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.db.table.VehicleHistoryTable
import com.raldarex.diag.datas.CTAutoScanDiagData.DTCItemInfo
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.foxscan.phone.R

/**
 * Fills the screen with a Column so that ContentArea, declared as a ColumnScope extension, has the
 * scope it needs.
 */
@Composable
fun FaultDetailScreen(
    vm: CTAutoScanVM,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
    ) {
        ContentArea(
            vm = vm,
        )
    }

}

/**
 * Builds the flat item list and the vehicle history lookup, then lets TopVehicleInfoScreen lay out
 * the header and one ListContentArea per item.
 */
@Composable
private fun ColumnScope.ContentArea(
    vm: CTAutoScanVM,
) {
    // If no USER_ID is stored, the id falls back to 0, and that value is still used for the
    // history query, whose result goes to vehicleHistory unchanged.
    val userId = KvStore.getKv().getLong("USER_ID", 0L)
    val queryOBDAPP = VehicleHistoryTable.getInstance(Utils.getApp()).queryOBDAPPByUserId(userId)
    // The list is rebuilt in the composable body. Its order follows getItems, then each system's
    // own item order.
    val data = mutableListOf<DTCItemInfo>()
    // A system whose dtcItemInfoList is null or empty adds nothing, so the header count only
    // covers systems that reported codes.
    vm.getItems().forEach {
        it.dtcItemInfoList?.let { itemList ->
            if (itemList.isNotEmpty()) {
                // apply returns the same object it changes, so systemID is written onto the item
                // instances held in the view model's lists, not onto copies. For example, a system
                // with id 7 and two codes leaves both items with systemID 7, which the freeze
                // frame and help actions later send back to the view model.
                val itemInfoList = itemList.map { item ->
                    item.apply {
                        systemID = it.id
                    }
                }
                data.addAll(itemInfoList)
            }
        }
    }
    // The top slot shows data.size, the bottom slot is empty, and each item is keyed by its string
    // form.
    TopVehicleInfoScreen(
        modifier = Modifier,
        top = {
            NumberArea(data.size)
        },
        items = data,
        key = { _, item -> item.toString() },
        bottom = {},
        itemContent = { _, item ->
            ListContentArea(item,vm)
        },
        vehicleHistory = queryOBDAPP,
    )
}

/**
 * Header row with the icon and title on the left and the count sentence on the right, pushed apart
 * by SpaceBetween.
 */
@Composable
private fun NumberArea(count: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(46.dp)
            .padding(horizontal = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_dtc_placeholder),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 5.dp)
                    .size(14.dp),
            )
            Text(
                text = stringResource(id = R.string.title_fault_code),
                modifier = Modifier.padding(horizontal = 6.dp),
                fontWeight = FontWeight.W600,
            )
        }
        Text(
            modifier = Modifier.padding(horizontal = 8.dp),
            text = buildAnnotatedString {
                append(
                    stringResource(
                        id = R.string.dtc_page_fault_code_number,
                        count
                    )
                )
                // Highlight the count where the format placeholder sits
                val startIndex = stringResource(R.string.dtc_page_fault_code_number).indexOf("%")
                // The position comes from the unformatted string. Text before the placeholder is
                // the same in both strings, so the formatted count starts at that index. For
                // example, "Found %1$d codes" has "%" at 6, and with count 12 the span covers 6 to
                // 8, which is "12". This assumes the count is the first formatted value. If the
                // string has no "%", no highlight is added.
                if (startIndex != -1) {
                    addStyle(
                        style = SpanStyle(Color(0xFF5193FF), fontWeight = FontWeight.W600),
                        start = startIndex,
                        end = startIndex + count.toString().length
                    )
                }
            },
            color = AppTheme.color.title,
        )
    }
}

/**
 * One fault card: a header row with the code and an optional status badge, the description, then
 * an action bar when freeze frame data or help exists.
 */
@Composable
private fun ListContentArea(
    info: DTCItemInfo,
    vm: CTAutoScanVM,
) {
    Column(
        modifier = Modifier
            .padding(start = 10.dp, end = 10.dp, bottom = 10.dp)
            .background(AppTheme.color.background, CardShape)
            .fillMaxWidth()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(30.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom,
        ) {
            // Only the code text is clickable. The search URL puts info.id in as the query term.
            Text(
                modifier = Modifier
                    .padding(start = 12.dp)
                    .clickable {
                        // Language type 0 searches on Baidu, any other on Google
                        val url = if (LocaleUtils.getLanguageType(LocaleUtils.getLocale(FXPhoneApp.application)) == 0) {
                            "https://www.baidu.com/s?wd=${info.id}"
                        } else {
                            "https://www.google.com/search?q=${info.id}"
                        }
                        // The view intent carries the search URL built above.
                        ActivityUtils.startActivity(
                            Intent(Intent.ACTION_VIEW).apply {
                                data = Uri.parse(url)
                            }
                        )
                    },
                text = info.id,
                fontSize = 15.sp,
                color = Color(0xFF0561FA),
                fontWeight = FontWeight.W600,
                lineHeight = 15.sp,
                textAlign = TextAlign.Justify,

                )
            // The badge is drawn only when the status has visible text. A null, empty or
            // whitespace-only status leaves the right side of the header row empty.
            if (!info.status.isNullOrBlank()) {
                // The state is keyed on the item's string form, so it resets whenever the item's
                // content changes. ClickableEllipsizedText receives it as its overflow state, and
                // the click below reads it.
                val showText = remember(info.toString()) { mutableStateOf(false) }
                // The background comes before clickableSingle and padding, so the colored shape
                // and the tap area include the 15 dp side padding. The corner sizes round only the
                // top-end corner (8 dp) and the bottom-start corner (16 dp). widthIn caps the
                // badge at 100 dp.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .widthIn(max = 100.dp)
                        .background(Color(0xFF5193FF), RoundedCornerShape(0.dp, 8.dp, 0.dp, 16.dp))
                        .clickableSingle{
                            // A tap on the status badge reaches the view model only while showText
                            // is true. That flag is set inside ClickableEllipsizedText.
                            if (showText.value){
                                vm.showStatus(info.status)
                            }
                        }
                        .padding(horizontal = 15.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The MutableState object is passed in, not its value, so the text can set the
                    // flag that the badge click checks.
                    ClickableEllipsizedText(
                        text = info.status,
                        isOverflow = showText,
                        fontSize = 10.sp,
                    )
                }
            }
        }
        // The description always shows, even when the action bar below is omitted.
        Text(
            modifier = Modifier
                .padding(horizontal = 10.dp, vertical = 15.dp)
                .fillMaxWidth(),
            text = info.desc
        )

        // The bar appears when at least one action is available. For example, with isHelp true and
        // isFreezeFrameExist false, the bar still shows both halves, but freeze frame is drawn in
        // the hint color and ignores taps.
        if (info.isHelp || info.isFreezeFrameExist) {
            Divider(
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .fillMaxWidth(),
                thickness = 0.8.dp,
                color = AppTheme.color.divider,
            )

            // Both halves use weight(1f), so they split the width left over after the separator
            // equally.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                //freeze frame
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clickable {
                            // This guard matches the color choice below, so a greyed-out half is
                            // never forwarded to the view model.
                            if (info.isFreezeFrameExist) {
                                // systemID here is the value ContentArea copied from the owning
                                // system, paired with the code id.
                                vm.showDtcDetail(info.systemID, info.id)
                            }
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        modifier = Modifier
                            .padding(end = 5.dp)
                            .size(12.dp),
                        painter = painterResource(id = R.drawable.ic_freeze_frame_blue),
                        contentDescription = null
                    )
                    Text(
                        text = stringResource(R.string.freeze_frame),
                        color = if (info.isFreezeFrameExist) {
                            AppTheme.color.bottomSheetStateText
                        } else {
                            AppTheme.color.textHint
                        }
                    )
                }

                // A fixed 2 by 16 dp box placed between the two halves as a short separator.
                Divider(
                    modifier = Modifier
                        .width(2.dp)
                        .height(16.dp),
                    thickness = 1.dp,
                    color = AppTheme.color.divider
                )

                //help
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clickable {
                            // Same gating as freeze frame: the tap reaches the view model only
                            // when help exists, matching the hint color otherwise.
                            if (info.isHelp) {
                                vm.showDtcAdvice(info.systemID,info.id)
                            }
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        modifier = Modifier
                            .padding(end = 5.dp)
                            .size(12.dp),
                        painter = painterResource(id = R.drawable.ic_dtc_help_blue),
                        contentDescription = null
                    )
                    Text(
                        text = stringResource(R.string.help),
                        color = if (info.isHelp) {
                            AppTheme.color.bottomSheetStateText
                        } else {
                            AppTheme.color.textHint
                        }
                    )
                }
            }
        }
    }
}
