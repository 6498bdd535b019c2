/*
 * Builds a topology screen around a shared WebView from TopologyWebManager, placed below a bar of
 * bus labels, with a colour legend and zoom buttons. After the view is created, setupViews
 * attaches the WebView, fills the legend, inflates one selectable label per bus taken from
 * busIterator, and wires the zoom buttons. Bus taps depend on uiState: in SELECT mode a tap
 * toggles the label and forwards the new state to the page through selectAllSystemFor, and in any
 * other mode it sends selectBus. busIterator has to be set before the view is created, because
 * setupViews reads it then, and the manager is released in onDestroy.
 */
package com.raldarex.app.diag.fragments

import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.raldarex.app.diag.topology.TopologyConfig
import com.raldarex.app.diag.topology.TopologyWebManager
import com.raldarex.app.widgets.FlowLayout
import com.raldarex.businesslib.createBorderDrawable
import com.raldarex.diag.presenters.TopologyUIState
import com.raldarex.foxscan.phone.R
import skin.fragment.SkinBaseFragment

class TopologyFragment : SkinBaseFragment() {

    private var webView: WebView? = null
    private var flowLayout: FlowLayout? = null
    /**
     * In SELECT every bus label is marked selected, and in UNSELECT or INIT every label is
     * cleared. Any other value, including null, is only stored. Until setupViews has assigned
     * flowLayout, the value is only stored too, and the labels are not updated later to match it.
     */
    var uiState: TopologyUIState? = null
        set(value) {
            field = value
            flowLayout?.let {
                if (value == TopologyUIState.SELECT) {
                    for (child in it.children) {
                        child.isSelected = true
                    }
                } else if (value == TopologyUIState.UNSELECT || value == TopologyUIState.INIT) {
                    for (child in it.children) {
                        child.isSelected = false
                    }
                }
            }
        }
    /**
     * This is walked once by setupViews. An iterator cannot be replayed, so a recreated view gets
     * no bus labels unless a fresh iterator is assigned first.
     */
    var busIterator: Iterator<String>? = null
    /**
     * The manager is resolved on first use with no locking. It is reached from view setup, click
     * handlers and onDestroy.
     */
    private val webManager by lazy(LazyThreadSafetyMode.NONE) {
        TopologyWebManager.instance
    }

    fun onZoomInClick(view: View) {
        webView?.zoomIn()
    }

    fun onZoomOutClick(view: View) {
        webView?.zoomOut()
    }

    /**
     * The view is the bus label itself. Its selected state is flipped first, so the page receives
     * the state the label now shows.
     */
    private fun onBusClick(bus: String, view: View) {
        if (uiState == TopologyUIState.SELECT) {
            view.isSelected = !view.isSelected
            webManager.callJsFunction("selectAllSystemFor", bus, view.isSelected)
            return
        }
        webManager.callJsFunction("selectBus", bus)
    }

    /**
     * The WebView is only attached when the root view is a ConstraintLayout. The legend, bus and
     * zoom setup runs either way.
     */
    private fun setupViews(v: View) {
        if (v is ConstraintLayout) {
            webView = webManager.getWebView(requireContext())
            // A size of 0 x 0 with constraints on all four sides makes the WebView fill the area
            // from the bottom of the bus bar to the bottom of the parent.
            val params = ConstraintLayout.LayoutParams(0, 0).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToBottom = R.id.flow_layout
            }
            // The shared web view may still be attached to a previous parent
            (webView?.parent as? ViewGroup)?.removeView(webView)
            // Index 0 puts the WebView first in drawing order, so the legend and zoom buttons in
            // the layout draw over it.
            v.addView(webView, 0, params)
        }
        /*<editor-fold desc="init label">*/
        v.findViewById<LinearLayout>(R.id.layout_label).apply {
            dividerDrawable = createBorderDrawable(0, resources.getDimensionPixelSize(R.dimen.dp_5), 0)
            // The list index i is the status passed to getStatusColor, so this label order must
            // match the status numbering that TopologyConfig uses.
            listOf(
                getString(R.string.label_normal),
                getString(R.string.label_fault),
                getString(R.string.label_no_response)
            ).forEachIndexed { i, label ->
                addView(TextView(requireContext()).apply {
                    setText(label)
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimension(R.dimen.sp_8)
                    )
                    compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.dp_2)
                    val wh = resources.getDimensionPixelSize(R.dimen.dp_8)
                    val padding = resources.getDimensionPixelSize(R.dimen.dp_4)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        createBorderDrawable(
                            Color.parseColor(TopologyConfig.instance.getStatusColor(i)),
                            wh,
                            padding
                        ), null, null, null
                    )
                })
            }
        }
        /*</editor-fold>*/
        /*<editor-fold desc="init bus">*/
        v.findViewById<FlowLayout>(R.id.flow_layout).apply {
            // Clearing stops labels from being duplicated if setupViews runs again on the same
            // layout.
            if (childCount > 0) {
                removeAllViews()
            }
            busIterator?.forEach {
                addView(LayoutInflater.from(requireContext()).inflate(R.layout.item_topology_bus_layout, this, false).apply {
                    (this as FrameLayout).addView(TextView(requireContext()).apply {
                        // These values are raw pixels, not dimension resources like the other
                        // sizes here.
                        setPadding(12, 0, 12, 0)
                        // A StateListDrawable uses the first state that matches, so the selected
                        // entry must come before the empty catch-all entry.
                        background = StateListDrawable().apply {
                            addState(
                                intArrayOf(android.R.attr.state_selected),
                                createBorderDrawable(
                                    Color.parseColor("#efefef"),
                                    0,
                                    0,
                                    2f,
                                    true
                                )
                            )
                            addState(
                                intArrayOf(),
                                createBorderDrawable(Color.TRANSPARENT, 0, 0, 2f, true)
                            )
                        }
                        text = it
                        setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            resources.getDimension(R.dimen.sp_8)
                        )
                        compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.dp_2)
                        val wh = resources.getDimensionPixelSize(R.dimen.dp_10)
                        val padding = resources.getDimensionPixelSize(R.dimen.dp_2)
                        setCompoundDrawablesRelativeWithIntrinsicBounds(
                            createBorderDrawable(
                                Color.parseColor(TopologyConfig.instance.getColorValue(it)),
                                wh,
                                padding
                            ), null, null, null
                        )
                        // The listener captures this label's bus name, so each tap reports its own
                        // bus.
                        setOnClickListener { view -> onBusClick(it, view) }
                    })
                })
            }
        }
        /*</editor-fold>*/
        /*<editor-fold desc="init zoom">*/
        flowLayout = v.findViewById<FlowLayout>(R.id.flow_layout)
        v.findViewById<Button>(R.id.btn_zoom_in).apply {
            background = StateListDrawable().apply {
                // As with the bus labels, the pressed drawable is listed before the catch-all
                // state so that it can win.
                addState(intArrayOf(android.R.attr.state_pressed), resources.getDrawable(R.drawable.ic_zoom_in_press, null))
                addState(intArrayOf(), resources.getDrawable(R.drawable.ic_zoom_in, null))
            }
            setOnClickListener(::onZoomInClick)
        }
        v.findViewById<Button>(R.id.btn_zoom_out).apply {
            background = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_pressed), resources.getDrawable(R.drawable.ic_zoom_out_press, null))
                addState(intArrayOf(), resources.getDrawable(R.drawable.ic_zoom_out, null))
            }
            setOnClickListener(::onZoomOutClick)
        }
        /*</editor-fold>*/
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_topology_layout, container, false)

        return v
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release happens in onDestroy rather than when the view goes away, so a recreated view
        // within the same fragment reuses the manager's WebView.
        webManager.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews(view)
    }
}
