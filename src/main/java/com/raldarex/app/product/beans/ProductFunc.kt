/*
 * Describes one product's identity, the vehicle-function details from the query response, and its
 * connection, market, module, type, language and domestic settings, whose var fields can be
 * changed after construction without copy.
 */
package com.raldarex.app.product.beans

import com.raldarex.webservicev2.response.QueryVehicleFuncResponseBean

data class ProductFunc(
    val alias : String = "",
    val name : String = "",
    val sn: String = "",
    val func: Int? = null,
    var vciConnect: MutableList<String> = mutableListOf(),
    val vehicleFunc: List<QueryVehicleFuncResponseBean.DataBean.VehicleFuncDetailBean>? = null,
    var market: String = "OnLine",
    var modules: String = "",
    var productType: Int = 0,
    /**
     * 语言代码,以数字字符串表示
     */
    var defaultLanguage: String = "4",
    var isDomestic: String = "-1"
) {
    /**
     * Leaves out defaultLanguage, so two instances can print alike yet still differ under equals.
     */
    override fun toString(): String {
        return "ProductFunc(alias=${alias}" +
                ", name=${name}" +
                ", sn=${sn}" +
                ", func=${func}" +
                ", vciConnect=${vciConnect}" +
                ", vehicleFunc=${vehicleFunc}" +
                ", productType=${productType}" +
                " ,market=${market}" +
                ", isDomestic=${isDomestic}" +
                " ,modules=${modules}" +
                ")"
    }
}
