/*
 * Opens a web search for the item's dtcId through the fragment: when the app locale's language
 * type is 0 it builds a Baidu query, and otherwise a Google query.
 */
package com.raldarex.app.diag.fragments

import com.raldarex.common.utils.LocaleUtils
import com.raldarex.diag.datas.DTCDiagData
import com.raldarex.foxscan.phone.FXPhoneApp

class ListContentAreaSearchAction(
    private val item: DTCDiagData.ItemInfo,
    private val fragment: DTCPhoneFragment
) : () -> Unit {
    override fun invoke() {
        val url = if (LocaleUtils.getLanguageType(LocaleUtils.getLocale(FXPhoneApp.getApplication())) == 0) {
            "https://www.baidu.com/s?wd=${item.dtcId}"
        } else {
            "https://www.google.com/search?q=${item.dtcId}"
        }
        fragment.openUrl(url)
    }
}
