package com.raldarex.app.widgets

import android.view.View

/**
 * What a row of a pop-up list (item_click_drawable_pop_list_layout) hands its taps to: a tap on
 * the row's text or on its icon calls [itemClickCallback] with the view tapped, the row's index
 * and its text.
 */
class ClickDrawablePOPListAdapter(val itemClickCallback: ((View, Int?, String?) -> Unit)?)
