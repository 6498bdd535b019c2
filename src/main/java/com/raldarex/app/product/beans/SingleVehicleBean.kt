/*
 * Serializable holder of a serial number, a nullable string list and a preset flag.
 */
package com.raldarex.app.product.beans

import java.io.Serializable

data class SingleVehicleBean(
    var sn: String? = null,
    var list: MutableList<String>? = null,
    var isPreset: Boolean = false //判断是否可以预置
) : Serializable
