/*
 * Serializable help request in which the first four fields are required non-null strings, while
 * the version, URL and nameplate fields may be null.
 */
package com.raldarex.businesslib.bean

import java.io.Serializable

data class RequestHelpBean(
    val identificationCode: String,
    val telephone: String,
    val problemDescription: String,
    val serialNumber: String,
    val androidVersion: String?,
    val tpmsVersion: String?,
    val appVersion: String?,
    val firmwareVersion: String?,
    val obdVersion: String?,
    val url: String?,
    val sensorUrl: String?,
    val carNameplate: String?,
) : Serializable
