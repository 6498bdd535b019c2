/*
 * One selectable area option, which defaults to "All" and unchecked.
 */
package com.raldarex.app.diag.beans

data class CarLogoSelectAreaBean(
    var area: String = "All",
    var isCheck: Boolean = false
)
