/*
 * A Serializable holder for one data-stream value with its label, units and show mode. The show
 * mode defaults to DataStreamShowMode.DIGIT, and every field is mutable.
 */
package com.raldarex.app.diag.beans

import com.raldarex.diag.DataStreamShowMode
import java.io.Serializable

class DataStreamRouterBean: Serializable {
    var id: Long = 0L
    var label: String = ""
    var value: String = ""
    var unit: String? = null
    var posUnit: String? = null
    var showMode: Int = DataStreamShowMode.DIGIT.value

    override fun toString(): String {
        return "DataStreamRouterBean(id=$id, label='$label', value='$value', unit=$unit, posUnit=$posUnit, showMode=$showMode)"
    }
}
