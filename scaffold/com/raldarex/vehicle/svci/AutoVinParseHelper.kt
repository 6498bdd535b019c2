// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.vehicle.svci

object AutoVinParseHelper {
    fun loadVinCodeParse(lan: String, vinCode: String): String = ""
}
