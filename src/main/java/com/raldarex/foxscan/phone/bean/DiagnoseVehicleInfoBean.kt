/*
 * Holds one vehicle record used in diagnosis as an immutable data class, with each property bound
 * by a Jackson @JsonProperty annotation to the JSON key named in it; every property is nullable,
 * so callers must handle null for any field.
 */
package com.raldarex.foxscan.phone.bean

import androidx.annotation.Keep
import org.codehaus.jackson.annotate.JsonProperty

@Keep
data class DiagnoseVehicleInfoBean (
    @JsonProperty("ID")
    val ID : Int?,
    @JsonProperty("OilNumber")
    val OilNumber : String?,
    @JsonProperty("area")
    val area : String?,
    @JsonProperty("capacity")
    val capacity : String?,
    @JsonProperty("custom_data")
    val custom_data : String?,
    @JsonProperty("engine")
    val engine : String?,
    @JsonProperty("language")
    val language : String?,
    @JsonProperty("mileage")
    val mileage : String?,
    @JsonProperty("model")
    val model : String?,
    @JsonProperty("sub_model")
    val sub_model : String?,
    @JsonProperty("vehicle_id")
    val vehicle_id : String?,
    @JsonProperty("vehicle_version")
    val vehicle_version : String?,
    @JsonProperty("vin_code")
    val vin_code : String?,
    @JsonProperty("year")
    val year : String?
)
