/*
 * Shows a Compose screen where the user types or scans one or more codes, checks each value
 * against its pattern and length, and sends all values back with the id of the tapped bottom tab.
 * The presenter fills the screen through showLabels, showPair and showNames, which write into
 * Compose snapshot state, so the UI recomposes without any manual refresh. Scanning checks the
 * camera permission, may first show an explanation dialog, then asks for the permission, opens
 * VINRecognitionActivity and writes its "OCR_RESULT" extra into the first input. The launcher and
 * the permission requester are only set in onCreateView, so the scan path depends on that method
 * having run.
 */
package com.raldarex.app.diag.fragments

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.ripple
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.Lifecycle
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import autodispose2.autoDispose
import com.blankj.utilcode.util.PermissionUtils
import com.raldarex.app.diag.VINRecognitionActivity
import com.raldarex.app.diag.beans.VINRecognizeData
import com.raldarex.app.diag.fragments.base.BaseDiagFragment
import com.raldarex.businesslib.ui.BottomBarTabs
import com.raldarex.businesslib.ui.InputText
import com.raldarex.businesslib.ui.OBDContainer
import com.raldarex.businesslib.ui.clickableSingle
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.businesslib.ui.theme.FoxComposeTheme
import com.raldarex.diag.datas.VINRecognitionDiagData
import com.raldarex.diag.datas.replays.VINRecognitionReplyData
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.foxscan.phone.R
import app.ui.callbacks.IndexedListCallback
import app.ui.callbacks.StringListView
import app.dialog.MessageDialog
import permission.PermissionRequester
import java.util.regex.Pattern

class VINRecognitionFragment : BaseDiagFragment<IndexedListCallback>(), StringListView {

    /**
     * Compose state: showPair writes it and the header text recomposes. It starts empty until the
     * presenter sends a value.
     */
    private var title by mutableStateOf("")
    private var subtitle by mutableStateOf("")
    /**
     * One entry per input field. Each entry keeps its own MutableState for the typed text, so a
     * merge in showLabels can swap the metadata and keep what the user typed.
     */
    private val inputs = mutableStateListOf<VINRecognizeData>()
    /**
     * Bottom tab definitions. A tab's position in this list is the index that BottomBarTabs
     * reports back.
     */
    private val buttons = mutableStateListOf<VINRecognitionDiagData.ButtonInfo>()

    /**
     * Lazy, so the scope is built only when the first permission request subscribes. Subscriptions
     * are disposed at ON_DESTROY, so a grant that arrives later does not touch a destroyed
     * fragment.
     */
    private val rxScope by lazy {
        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
    }

    /**
     * Null until onCreateView runs. requestCameraPermission returns quietly while it is null.
     */
    private var permissionRequester: PermissionRequester? = null

    private var ocrLauncher: ActivityResultLauncher<Intent>? = null

    // ╔══════════════════════════════════════════════════════════════╗
    // ║  View Creation                                               ║
    // ╚══════════════════════════════════════════════════════════════╝

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Registered while the view is created, which is before the fragment reaches STARTED, as
        // registerForActivityResult requires. Results from a cancelled or failed scan are ignored.
        ocrLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The scanned text replaces the whole value of the first field, whichever row's
                // scan button was pressed. It skips the inputLength check that typing goes
                // through.
                val vin = result.data?.getStringExtra("OCR_RESULT")
                if (vin != null && inputs.isNotEmpty()) {
                    inputs[0].input.value = vin
                }
            }
        }
        // Needs the host activity, so it is created here rather than at field initialisation, when
        // no activity is attached yet.
        permissionRequester = PermissionRequester(requireActivity())

        // The fragment's whole view is one ComposeView. All later changes reach it only through
        // the state fields above.
        return ComposeView(requireContext()).apply {
            setContent {
                FoxComposeTheme(false) {
                    VINScreen()
                }
            }
        }
    }

    // ╔══════════════════════════════════════════════════════════════╗
    // ║  Main Screen                                                 ║
    // ╚══════════════════════════════════════════════════════════════╝

    @Composable
    fun VINScreen() {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(40.dp))

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Reading the snapshot list here means an add, replace or clear in showLabels
                // re-runs this loop.
                inputs.forEach { data ->
                    ItemComponent(data)
                }
            }

            Spacer(modifier = Modifier.height(40.dp))

            Box(
                modifier = Modifier.padding(horizontal = 10.dp)
            ) {
                Image(
                    painterResource(R.drawable.icon_max_car_horizontal_phone),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(180.dp)
                        .alpha(0.4f),
                    contentScale = ContentScale.FillBounds
                )
                // Overlaps the lower part of the car image by starting 75dp down inside the same
                // Box.
                OBDContainer(
                    modifier = Modifier.padding(top = 75.dp).fillMaxWidth()
                ) {
                    Column(
                        modifier = Modifier.padding(top = 30.dp).fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = title,
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp),
                            color = Color.Black, fontSize = 18.sp, fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                        )
                        Spacer(modifier = Modifier.height(15.dp))
                        Text(
                            text = subtitle,
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp),
                            color = Color.Gray, fontSize = 14.sp, textAlign = TextAlign.Start,
                        )
                        Spacer(
                            modifier = Modifier.fillMaxWidth().height(40.dp)
                                .background(
                                    AppTheme.colors.primary,
                                    RoundedCornerShape(bottomEnd = 8.dp, bottomStart = 8.dp)
                                )
                        )
                    }
                }
            }

            // Takes all leftover height, so the tabs stay pinned to the bottom whatever the number
            // of inputs.
            Spacer(modifier = Modifier.weight(1f))

            // Every tab gets the same enabled flag. For example, with two inputs where only one
            // matches, allInputsFilled is false and all tabs are disabled together.
            val tabItems = buttons.map { it.label to allInputsFilled() }
            // The callback builds the reply from the current field values when the tab is pressed,
            // not from values captured at composition.
            BottomBarTabs(items = tabItems) { index ->
                val outputs = inputs.map {
                    // Field ids are widened to Long for the reply type. The text is sent as typed,
                    // with no trimming.
                    VINRecognitionReplyData.InputReplyInfo(
                        it.item.id.toLong(),
                        it.input.value
                    )
                }
                // The reply carries the id of the button behind the pressed tab.
                presenter.showIndexed(buttons[index].id, outputs)
            }

            // Keeps the tabs above the system navigation bar when drawing edge to edge.
            Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
        }
    }

    // ╔══════════════════════════════════════════════════════════════╗
    // ║  Input Fields                                                ║
    // ╚══════════════════════════════════════════════════════════════╝

    @Composable
    private fun ItemComponent(item: VINRecognizeData) {
        Column(
            modifier = Modifier.padding(horizontal = 15.dp).fillMaxWidth()
        ) {
            Row(modifier = Modifier.fillMaxWidth()) {
                // Editable fields get a text input. Read-only fields show only their hint, and
                // their value can still change through the scan result or the presenter's default
                // value.
                if (item.item.isSupportEdit) {
                    InputText(
                        item.input, {
                            // A change longer than inputLength is dropped whole rather than cut
                            // down. With inputLength 17, pasting 20 characters leaves the old text
                            // unchanged.
                            if (it.length <= item.item.inputLength) {
                                item.input.value = it
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp)
                            .weight(1f),
                        hint = item.item.hint,
                        background = Color(0xFFECF4FF),
                        shape = RoundedCornerShape(topStart = 8.dp, bottomStart = 8.dp),
                        keyboardType = KeyboardType.Text,
                        maxLines = 1
                    )
                } else {
                    Box(
                        modifier = Modifier
                            .height(50.dp)
                            .weight(1f)
                            .background(
                                Color(0xFFECF4FF),
                                RoundedCornerShape(topStart = 8.dp, bottomStart = 8.dp)
                            ),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // The hint is the only text shown here, not input.value.
                        Text(item.item.hint)
                    }
                }
                // Scan button: opens the camera OCR screen
                Box(
                    modifier = Modifier
                        .width(70.dp)
                        .height(50.dp)
                        .background(
                            AppTheme.colors.primary,
                            RoundedCornerShape(topEnd = 8.dp, bottomEnd = 8.dp)
                        )
                        .clickableSingle(
                            remember { MutableInteractionSource() },
                            ripple()
                        ) {
                            // The scan button is shown and active on read-only rows too.
                            handleScanClick()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.icon_scan),
                        contentDescription = null,
                        modifier = Modifier.size(26.dp)
                    )
                }
            }

            val vinCode = item.input.value
            // Recomputed on each recomposition, so the error line follows every keystroke.
            val vinCodeValid = matchesMask(item.item.mask, vinCode, item.item.inputLength)
            // An empty field never shows the error, even though an empty value fails a non-empty
            // mask.
            AnimatedVisibility(visible = vinCode.isNotEmpty() && !vinCodeValid) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = 5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        Icons.Filled.Info,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = Color.Red
                    )
                    // The error text comes from the field definition, so each field can show its
                    // own message.
                    Text(
                        text = item.item.message!!, fontSize = 12.sp,
                        color = Color.Red,
                        modifier = Modifier.padding(horizontal = 5.dp)
                    )
                }
            }
        }
    }

    // ╔══════════════════════════════════════════════════════════════╗
    // ║  Business Logic                                              ║
    // ╚══════════════════════════════════════════════════════════════╝

    private fun handleScanClick() {
        // When the permission is already granted, the explanation dialog is skipped and the
        // request below is made directly.
        val readPermission = PermissionUtils.isGranted(Manifest.permission.CAMERA)
        if (!readPermission) {
            val permissionTipDialogFragment = MessageDialog()
            permissionTipDialogFragment.setTitleResId(R.string.app_permission_title)
            permissionTipDialogFragment.setMessage(
                getString(
                    R.string.permission_request_camera, getString(
                        R.string.app_name
                    )
                )
            )
            // Returning true from the button handler is what the dialog expects from both buttons
            // here. Only OK goes on to the runtime request.
            permissionTipDialogFragment.setPositiveButton(R.string.ok) {
                requestCameraPermission()
                true
            }
            permissionTipDialogFragment.setNegativeButton(R.string.dialog_btn_cancel) {
                true
            }
            // Shown on the child fragment manager, so the dialog belongs to this fragment.
            permissionTipDialogFragment.showSafely(childFragmentManager)
        } else {
            requestCameraPermission()
        }
    }

    private fun requestCameraPermission() {
        // Copied into a local val so the nullable field is checked once and used without further
        // null checks.
        val permissionRequester = permissionRequester ?: return
        // requestEach emits a result for the camera permission even when it is already granted, so
        // the launch below also covers the already-granted case from handleScanClick.
        permissionRequester.requestEach(Manifest.permission.CAMERA)
            .autoDispose(rxScope)
            .subscribe({ perm ->
                if (perm.granted) {
                    // Does nothing if the launcher is null. The scanned result comes back through
                    // the callback registered in onCreateView.
                    ocrLauncher?.launch(
                        Intent(requireContext(), VINRecognitionActivity::class.java)
                    )
                } else {
                    val permissionTipDialogFragment = MessageDialog()
                    permissionTipDialogFragment.setTitleResId(R.string.app_permission_title)
                    permissionTipDialogFragment.setMessageRes(R.string.app_permission_denied_tip)
                    // Opens this app's system settings page, built from the application package
                    // name, so the user can grant the camera permission by hand.
                    permissionTipDialogFragment.setPositiveButton(R.string.app_to_setting) { tag ->
                        startActivity(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:${FXPhoneApp.getApplication().packageName}")
                            )
                        )
                        true
                    }
                    permissionTipDialogFragment.setNegativeButton(R.string.dialog_btn_cancel) {
                        true
                    }
                    permissionTipDialogFragment.showSafely(childFragmentManager)
                }
            }, { })
    }

    /**
     * Used to enable the tabs. It needs at least one input, and every input must pass matchesMask.
     */
    private fun allInputsFilled(): Boolean {
        // A field with no mask always counts as filled, even when empty. For example, one masked
        // valid field plus one unmasked empty field gives 2 of 2, so the result is true.
        val filled = inputs.count { matchesMask(it.item.mask, it.input.value, it.item.inputLength) }
        // The filled != 0 check makes an empty inputs list return false rather than true.
        return filled != 0 && filled == inputs.size
    }

    /**
     * A null or empty pattern accepts any value. Otherwise the value must both match the pattern
     * and have exactly inputLength characters.
     */
    private fun matchesMask(
        vinRules: String?,
        vinCode: String,
        inputLength: Int
    ) = if (vinRules.isNullOrEmpty()) true else {
        // Pattern.matches needs the whole value to match, not just a substring. For example,
        // pattern "[0-9A-Z]+" with inputLength 17 rejects "ABC" because of the length check,
        // though the regex accepts it.
        Pattern.matches(vinRules, vinCode)
                && vinCode.length == inputLength
    }

    // ╔══════════════════════════════════════════════════════════════╗
    // ║  Presenter Callbacks                                         ║
    // ╚══════════════════════════════════════════════════════════════╝

    override fun showLabels(list: MutableList<Any?>?) {
        // Unchecked cast: the presenter contract is expected to pass InputInfo elements here, and
        // the compiler does not verify that.
        @Suppress("UNCHECKED_CAST") val labels = list as List<VINRecognitionDiagData.InputInfo>?
        if (labels != null) {
            // The first call fills the list in the given order, seeding each field's text from its
            // defaultValue.
            if (inputs.isEmpty()) {
                inputs.addAll(labels.map {
                    VINRecognizeData(
                        input = mutableStateOf(it.defaultValue),
                        item = it
                    )
                })
            } else {
                // Later calls merge by id. Unknown ids are appended at the end, known ids are
                // updated in place, and entries missing from the new list are kept.
                labels.forEach { item ->
                    val target = inputs.indexOfFirst { it.item.id == item.id }
                    if (target == -1) {
                        inputs.add(
                            VINRecognizeData(
                                input = mutableStateOf(item.defaultValue),
                                item = item
                            )
                        )
                    } else {
                        // Reuses the old MutableState, so text the user typed or scanned survives
                        // while hint, mask, length and message are refreshed.
                        inputs[target] = VINRecognizeData(
                            input = inputs[target].input,
                            item = item
                        )
                    }
                }
            }
        } else {
            // A null list removes all fields, which also makes allInputsFilled false and disables
            // the tabs.
            inputs.clear()
        }
    }

    /**
     * A null argument leaves that line's previous text in place rather than clearing it.
     */
    override fun showPair(first: String?, second: String?) {
        first?.let {
            title = it
        }
        second?.let {
            subtitle = it
        }
    }

    override fun showNames(list: MutableList<Any?>?) {
        // Same unchecked-cast contract as showLabels, here for button definitions.
        @Suppress("UNCHECKED_CAST") val names = list as List<VINRecognitionDiagData.ButtonInfo>?
        if (names != null) {
            if (buttons.isEmpty()) {
                buttons.addAll(names)
            } else {
                // Buttons merge by id the same way inputs do. Replacing in place keeps each tab's
                // index stable, and that index is what maps a tab tap to its id.
                names.forEach { item ->
                    val target = buttons.indexOfFirst { it.id == item.id }
                    if (target == -1) {
                        buttons.add(item)
                    } else {
                        buttons[target] = item
                    }
                }
            }
        } else {
            // Clearing leaves no tabs to render.
            buttons.clear()
        }
    }
}
