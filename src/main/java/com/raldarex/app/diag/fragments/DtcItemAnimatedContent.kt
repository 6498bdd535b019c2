/*
 * Draws one trouble-code card in a list: the code id, an optional status badge, the description
 * and, when help or freeze-frame data exist, a footer with freeze-frame and help entries. The
 * class keeps the combined bean, its item info, the hosting fragment and the message view model,
 * and invoke builds the card from them. Each tap target hands the info and the fragment, or the
 * view model, to its own action object. The bean's selected flag only changes the border colour.
 * Whether the status badge may open its message is kept in local state keyed on the bean's string
 * form.
 */
package com.raldarex.app.diag.fragments

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldarex.app.diag.beans.DTCCombineBean
import com.raldarex.app.diag.models.MessageViewModel
import com.raldarex.businesslib.ui.ClickableEllipsizedText
import com.raldarex.businesslib.ui.clickableSingle
import com.raldarex.businesslib.ui.theme.AppShapes
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.diag.datas.DTCDiagData
import com.raldarex.foxscan.phone.R

/**
 * item supplies the selected flag and the key for the badge state. info supplies every displayed
 * text and the flags that decide whether the footer shows and how its labels are coloured.
 */
class DtcItemAnimatedContent(
    private val item: DTCCombineBean,
    private val fragment: DTCPhoneFragment,
    private val info: DTCDiagData.ItemInfo,
    private val vm: MessageViewModel,
) {

    /**
     * Must run inside composition, because it uses remember and resource lookups. It emits a
     * single card column.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope
    ) {
        // Modifier order matters here. Padding comes before background, so the 10 dp side and
        // bottom gaps stay uncoloured. A tap anywhere on the card, with no ripple, goes to the
        // select action. The border is drawn blue when the bean is selected and transparent
        // otherwise, so the same border is always present.
        Column(
            modifier = Modifier
                .padding(start = 10.dp, end = 10.dp, bottom = 10.dp)
                .background(color = AppTheme.colors.bg1, shape = AppShapes.card)
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = ListContentAreaSelectAction(item = info, fragment = fragment),
                )
                .border(
                    width = 1.dp,
                    color = if (item.selected) Color(0xFF5192FF) else Color.Transparent,
                    shape = AppShapes.card,
                )  //高亮
        ) {
            // Header row, 30 dp tall. SpaceBetween pushes the id to the start and the status badge
            // to the end, and bottom alignment rests both on the row's lower edge. The id has its
            // own clickable that calls the search action, so a tap on the id is handled there and
            // does not reach the card's select action.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(30.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom,
            ) {
                //id
                Text(
                    text = info.dtcId,
                    modifier = Modifier
                        .padding(
                            start = 12.dp,
                        ).clickable(
                            onClick = ListContentAreaSearchAction(info, fragment),
                        ),
                    color = Color(0xFF0561FA),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    textDecoration = TextDecoration.Underline,
                    lineHeight = 15.sp,
                )

                // The badge appears only when status has visible text. A null, empty or
                // whitespace-only status leaves the id alone in the row.
                if (!info.status.isNullOrBlank()) {
                    // reset whenever the item changes
                    val ifCanOpenMessage: MutableState<Boolean> = remember(item.toString()) { mutableStateOf(false) }
                    // The badge fills the header height and is capped at 100 dp wide. Its
                    // single-tap handler passes the shared ifCanOpenMessage state, the view model
                    // and the info to the overflow action. Padding is applied after
                    // clickableSingle, so the whole padded badge responds to taps.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .widthIn(max = 100.dp)
                            .background(
                                color = Color(0xFF5192FF),
                                shape = RoundedCornerShape(
                                    topEnd = 8.dp, bottomStart = 16.dp,
                                ),
                            )
                            .clickableSingle(
                                onClick = ListContentAreaOverflowAction(ifCanOpenMessage, vm, item = info),
                            )
                            .padding(
                                horizontal = 15.dp,
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // Receives the same ifCanOpenMessage state that the overflow action gets,
                        // as its isOverflow value. That state starts false and is rebuilt whenever
                        // item.toString() changes.
                        ClickableEllipsizedText(
                            text = info.status,
                            isOverflow = ifCanOpenMessage,
                            fontSize = 10.sp,
                        )
                    }
                }
            }
            //text
            Text(
                modifier = Modifier
                    .padding(horizontal = 10.dp, vertical = 15.dp)
                    .fillMaxWidth(),
                text = info.desc,
            )  //desc
            //help  freeze frame
            if (info.isHelp() || info.isFreezeFrameExist()) {
                // A 0.8 dp horizontal line, inset 10 dp on each side, separates the description
                // from the footer.
                Divider(
                    modifier = Modifier
                        .padding(horizontal = 10.dp)
                        .fillMaxWidth(),
                    thickness = 0.8.dp,
                    color = AppTheme.colors.divider,
                )
                // Two equal-weight halves split the 40 dp footer. Both halves stay tappable even
                // when their feature is unavailable; only the label colour changes.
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
                            .clickable(
                                onClick = ListContentAreaFreezeAction(info, fragment),
                            ),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_freeze_frame_blue),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(end = 5.dp)
                                .size(12.dp),
                        )  //freeze frame icon
                        // The label is blue only when freeze-frame data exist and uses the
                        // disabled text colour otherwise. For example, help present with no freeze
                        // frame gives a grey freeze-frame label beside a blue help label.
                        Text(
                            text = stringResource(R.string.freeze_frame),
                            color = if (info.isFreezeFrameExist()) Color(0xFF045FFC) else AppTheme.colors.textDisabled,
                        )
                    }
                    // Sized to 2 by 16 dp by its modifier, so it acts as a short separator between
                    // the two halves.
                    Divider(
                        modifier = Modifier
                            .width(2.dp)
                            .height(16.dp),
                        thickness = 1.dp,
                        color = AppTheme.colors.divider,
                    )
                    //help
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .clickable(
                                onClick = ListContentAreaHelpAction(item = info, fragment = fragment),
                            ),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_dtc_help_blue),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(end = 5.dp)
                                .size(12.dp),
                        )  //help icon
                        // Follows the same colour rule as the freeze-frame label, driven by isHelp
                        // instead.
                        Text(
                            text = stringResource(R.string.help),
                            color = if (info.isHelp()) Color(0xFF045FFC) else AppTheme.colors.textDisabled,
                        )
                    }
                }
            }
        }
    }
}
