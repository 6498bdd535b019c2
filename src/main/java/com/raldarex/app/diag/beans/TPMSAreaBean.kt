/*
 * A data class that pairs a numeric area id with its area string.
 */
package com.raldarex.app.diag.beans

data class TPMSAreaBean (var areaId: Int, var area: String)
