/*
 * Holds the state of a language picker: the rows to list, the value picked for switching, and a
 * flag that opens a confirmation dialog. LoadData has to run inside composition because every
 * label comes from stringResource, and it rebuilds the list from scratch each time. selectLanguage
 * compares the value it is given with the type derived from the app's current locale. Only when
 * the two differ does it record the value and raise the dialog flag. No code in this class changes
 * the locale; the screen acts on selectedIndex and showLanguageDialog.
 */
package com.raldarex.foxscan.phone.mine.vm

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel

import res.AppDrawables
import res.AppStrings
import com.blankj.utilcode.util.Utils
import com.raldarex.businesslib.ui.stringResource
import com.raldarex.common.utils.LocaleUtils
import item.model.ItemBean
import java.util.Locale

class LanguageVM : ViewModel() {
    @Composable
    fun LoadData() {
        // Clearing first keeps repeated compositions from stacking duplicate rows; after each call
        // the list holds 24 rows whose first arguments cover 0 through 23 once each.
        languages.clear()
        // Row position and the first argument differ: this first row carries 4 and the next
        // carries 0. A value passed to selectLanguage is compared with getLanguageType, so it must
        // be in that numbering and not a row position.
        languages.add(
            ItemBean(
                4,
                AppDrawables.icon_lan_en,
                stringResource(AppStrings.lan_name_English), null
            )
        )
        languages.add(
            ItemBean(
                0,
                AppDrawables.icon_lan_zh,
                stringResource(AppStrings.lan_name_Chinese), null
            )
        )
        languages.add(
            ItemBean(
                1,
                AppDrawables.icon_lan_zh_hk,
                stringResource(AppStrings.lan_name_Chinese_traditional), null
            )
        )
        languages.add(
            ItemBean(
                2,
                AppDrawables.icon_lan_de,
                stringResource(AppStrings.lan_name_German), null
            )
        )
        languages.add(
            ItemBean(
                5,
                AppDrawables.icon_lan_fr,
                stringResource(AppStrings.lan_name_French), null
            )
        )
        languages.add(
            ItemBean(
                6,
                AppDrawables.icon_lan_hu,
                stringResource(AppStrings.lan_name_Hungarian), null
            )
        )
        languages.add(
            ItemBean(
                7,
                AppDrawables.icon_lan_it,
                stringResource(AppStrings.lan_name_Italian), null
            )
        )
        languages.add(
            ItemBean(
                8,
                AppDrawables.icon_lan_ja,
                stringResource(AppStrings.lan_name_Japanese), null
            )
        )
        languages.add(
            ItemBean(
                9,
                AppDrawables.icon_lan_kr,
                stringResource(AppStrings.lan_name_Korean), null
            )
        )
        languages.add(
            ItemBean(
                10,
                AppDrawables.icon_lan_pl,
                stringResource(AppStrings.lan_name_Polish), null
            )
        )
        languages.add(
            ItemBean(
                12,
                AppDrawables.icon_lan_es,
                stringResource(AppStrings.lan_name_Spanish), null
            )
        )
        languages.add(
            ItemBean(
                3,
                AppDrawables.icon_lan_nl,
                stringResource(AppStrings.lan_name_Dutch), null
            )
        )
        languages.add(
            ItemBean(
                11,
                AppDrawables.icon_lan_pt,
                stringResource(AppStrings.lan_name_Portuguese), null
            )
        )
        languages.add(
            ItemBean(
                15,
                AppDrawables.icon_lan_ru,
                stringResource(AppStrings.lan_name_Russian), null
            )
        )
        languages.add(
            ItemBean(
                13,
                AppDrawables.icon_lan_se,
                stringResource(AppStrings.lan_name_Swedish), null
            )
        )
        languages.add(
            ItemBean(
                14,
                AppDrawables.icon_lan_th,
                stringResource(AppStrings.lan_name_Thai), null
            )
        )
        languages.add(
            ItemBean(
                16,
                AppDrawables.icon_lan_sk,
                stringResource(AppStrings.lan_name_Slovak), null
            )
        )
        languages.add(
            ItemBean(
                18,
                AppDrawables.icon_lan_el,
                stringResource(AppStrings.lan_name_Greece), null
            )
        )
        languages.add(
            ItemBean(
                17,
                AppDrawables.icon_lan_czech,
                stringResource(AppStrings.lan_name_Czech), null
            )
        )
        languages.add(
            ItemBean(
                19,
                AppDrawables.icon_lan_ro,
                stringResource(AppStrings.lan_name_Romania), null
            )
        )
        languages.add(
            ItemBean(
                20,
                AppDrawables.icon_lan_tr,
                stringResource(AppStrings.lan_name_Turkic), null
            )
        )
        languages.add(
            ItemBean(
                21,
                AppDrawables.icon_lan_in,
                stringResource(AppStrings.lan_name_Indonesia), null
            )
        )

        languages.add(
            ItemBean(
                22,
                AppDrawables.icon_lan_slovenian,
                stringResource(AppStrings.lan_name_Slovenian), null
            )
        )

        languages.add(
            ItemBean(
                23,
                AppDrawables.icon_lan_croatian,
                stringResource(AppStrings.lan_name_Croatian), null
            )
        )

    }

    /**
     * Empty until LoadData first runs; only non-null rows are ever added, despite the nullable
     * element type.
     */
    val languages: SnapshotStateList<ItemBean?> = SnapshotStateList<ItemBean?>()
    /**
     * -1 means nothing has been picked yet; only selectLanguage changes it, and only to a value
     * that differs from the current locale's type.
     */
    var selectedIndex = -1
        private set
    /**
     * Set to true by selectLanguage; nothing in this class sets it back to false.
     */
    val showLanguageDialog: MutableState<Boolean> =
        mutableStateOf<Boolean>(false)

    /**
     * Because of the early return, picking the active language neither opens the dialog nor
     * overwrites an earlier selectedIndex.
     */
    fun selectLanguage(index: Int) {
        if (isCurrentLanguage(index)) return
        showLanguageDialog.value = true
        selectedIndex = index
    }

    /**
     * Reads the locale fresh on each call. Example: if getLanguageType returns 4 for the current
     * locale, isCurrentLanguage(4) is true and every other value gives false.
     */
    fun isCurrentLanguage(index: Int): Boolean {
        val locale: Locale = LocaleUtils.getLocale(Utils.getApp())
        val current: Int = LocaleUtils.getLanguageType(locale)
        return current == index
    }
}
