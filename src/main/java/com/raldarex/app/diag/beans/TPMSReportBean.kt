/*
 * Holds one tyre's report values. The Jackson JsonIgnore annotations keep position and callback
 * out of serialization. The speed, width, weight, ratio and size setters call callback with the
 * position, the new value and the matching TyreEnum, then store the value. All other fields are
 * plain properties.
 */
package com.raldarex.app.diag.beans

import com.raldarex.app.diag.TyreEnum
import callbacks.ItemClickCallback
import org.codehaus.jackson.annotate.JsonIgnore

/**
 * Set the callback and position before using the notifying setters. With a null callback, changes
 * are stored without notice, and a null position is passed on as is.
 */
class TPMSReportBean(
    @field:JsonIgnore
    var position: Int? = null,
    @field:JsonIgnore
    var callback: ItemClickCallback? = null,

    ) {

    var sensorId: String? = null
    var week: String? = null
    var year: String? = null
    var pressure: String? = null
    var tread: String? = null
    var treadUnit: String? = null
    var batteryState: String? = null
    var alert = false
    var speed: String? = null
        set(value) {
            // The check runs before the store, so the callback sees the new value while the getter
            // still returns the old one. Equal values, including null to null, fire nothing. For
            // example, "205" to "215" makes one call.
            if (value != field) {
                callback?.invoke(position, value, TyreEnum.TYRE_SPEED_LEVEL)
            }
            field = value
        }
    var width: String? = null
        set(value) {
            if (value != field) {
                callback?.invoke(position, value, TyreEnum.TYRE_WIDTH)
            }
            field = value
        }

    var weight: String? = null
        set(value) {
            if (value != field) {
                callback?.invoke(position, value, TyreEnum.TYRE_WEIGHT)
            }
            field = value
        }

    var ratio: String? = null
        set(value) {
            if (value != field) {
                callback?.invoke(position, value, TyreEnum.TYRE_WIDTH_RATIO)
            }
            field = value
        }

    var notes: String? = null
    var tyreStatus = 0

    /**
     * Unlike size, make sends no notification when it changes.
     */
    var make: String? = null
    var size: String? = null
        set(value) {
            if (value != field) {
                callback?.invoke(position, value, TyreEnum.TYRE_SIZE)
            }
            field = value
        }

    var title: String? = null
}
