/*
 * Groups a product's VCI connection list, market, modules and type, each taking a default when
 * omitted.
 */
package com.raldarex.app.product.beans

data class ProductCommFunc(
    val vciConnect: MutableList<String> = mutableListOf(),
    val market: String = "OnLine",
    val modules: String = "",
    val productType: Int = 0,
){
    /**
     * Replaces the generated text, but equality and copy still cover all four properties.
     */
    override fun toString(): String {
        return "ProductCommFunc(vciConnect=${vciConnect}" +
                ", productType=${productType} " +
                ", market=${market}" +
                ", modules=${modules})"
    }
}
