/*
 * Lets the user pick the app language from a radio list and applies it by storing the choice and
 * relaunching the app. onResume copies the stored LANGUAGE value into both originalLanguage and
 * selectedLanguage and marks the matching row. A selection change updates selectedLanguage and
 * calls showRestartDialog, which does nothing while the choice equals the original. Only the
 * dialog's restart button writes the new language, so choosing "later" leaves the stored value
 * unchanged. getLanguageNameRes and getLanguageName map the same numeric codes to display names
 * for other screens.
 */
package com.raldarex.app.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.adapters.AdapterMode;

import app.dialog.ButtonClickHandler;
import app.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import app.recycler.listener.OnSelectionListener;

import app.preference.PreferenceAdapter;
import app.preference.PreferenceItem;
import app.preference.PreferenceListFragment;
import app.preference.RadioPreference;

import app.firmware.RestartAppUtils;

import app.storage.KvStore;

import app.constants.AppThreads;

public class LanguageSettingFragment extends PreferenceListFragment {

    /**
     * Id of the currently selected row, which equals the language code; -1 stands for the
     * automatic setting with no stored language.
     */
    public int selectedLanguage = -1;

    /**
     * Language stored when the page last resumed; showRestartDialog compares it with
     * selectedLanguage to decide whether a restart is offered.
     */
    public int originalLanguage = -1;

    /**
     * Maps a stored language code to its name string resource; any code outside 0 to 23 returns
     * -1, which getLanguageName turns into an empty string.
     */
    public static int getLanguageNameRes(int language) {
        switch (language) {
            case 0:
                return R.string.lan_name_Chinese;
            case 1:
                return R.string.lan_name_Chinese_traditional;
            case 2:
                return R.string.lan_name_German;
            case 3:
                return R.string.lan_name_Dutch;
            case 4:
                return R.string.lan_name_English;
            case 5:
                return R.string.lan_name_French;
            case 6:
                return R.string.lan_name_Hungarian;
            case 7:
                return R.string.lan_name_Italian;
            case 8:
                return R.string.lan_name_Japanese;
            case 9:
                return R.string.lan_name_Korean;
            case 10:
                return R.string.lan_name_Polish;
            case 11:
                return R.string.lan_name_Portuguese;
            case 12:
                return R.string.lan_name_Spanish;
            case 13:
                return R.string.lan_name_Swedish;
            case 14:
                return R.string.lan_name_Thai;
            case 15:
                return R.string.lan_name_Russian;
            case 16:
                return R.string.lan_name_Slovak;
            case 17:
                return R.string.lan_name_Czech;
            case 18:
                return R.string.lan_name_Greece;
            case 19:
                return R.string.lan_name_Romania;
            case 20:
                return R.string.lan_name_Turkic;
            case 21:
                return R.string.lan_name_Indonesia;
            case 22:
                return R.string.lan_name_Slovenian;
            case 23:
                return R.string.lan_name_Croatian;
            default:
                return -1;
        }
    }

    /**
     * Returns "" for unknown codes, including -1 (the automatic setting), or for a null context,
     * so ModuleSettingsFragment shows an empty trailing text in those cases.
     */
    public static String getLanguageName(Context context, int language) {
        int nameRes = getLanguageNameRes(language);
        if (nameRes == -1 || context == null) {
            return "";
        }

        return context.getString(nameRes);
    }

    @Override
    public void onResume() {
        super.onResume();

        setPageTitle(getString(R.string.title_setting_language));

        // Without the adapter's selection helper the stored choice cannot be marked, so the rows
        // are left as they are.
        if (getAdapter() == null || getAdapter().getSelectionHelper() == null) {
            return;
        }

        // Both fields are reset from the store on every resume, so a choice dismissed with "later"
        // is dropped and the stored language is marked again.
        originalLanguage = selectedLanguage = KvStore.getKv().getInt("LANGUAGE", -1);

        new StringBuilder().append("onResume: ").append(selectedLanguage);

        // -1 is the automatic case; it calls setSelectAll(true) instead of selecting a single id.
        if (selectedLanguage == -1) {
            // 自动的情况
            getAdapter().getSelectionHelper().setSelectAll(true);
        } else {
            getAdapter().getSelectionHelper().setSelectedId(selectedLanguage);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        PreferenceAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        adapter.setAdapterMode(AdapterMode.SELECT_ENABLE);
        adapter.setOnItemSelectListener(new OnSelectionListener() {
            @Override
            public void onSelectionChanged(int position, long viewHolderId, boolean isSelected) {
                new StringBuilder().append("onItemSelectionChanged: ").append(position);
                // The row id is the language code (see loadItems), so it becomes the pending
                // selection. If no item is selected, the previous value stays and the dialog check
                // still runs.
                PreferenceItem item = (PreferenceItem) adapter.getSelectedItem();
                if (item != null) {
                    selectedLanguage = item.getId();
                }

                showRestartDialog();
            }
        });
    }

    /**
     * Returns early when the selection matches the language read at resume; for example,
     * reselecting the current language shows no dialog.
     */
    public final void showRestartDialog() {
        if (originalLanguage == selectedLanguage)
            return;

        // The "later" button has no handler, so nothing is saved. The positive handler stores the
        // new language, zeroes the refresh timestamp, posts the relaunch to the main handler with
        // a 100 ms delay and returns true.
        new MessageDialog().setNegativeButton(R.string.restart_app_later, null).setPositiveButton(R.string.restart_app_right_now, new ButtonClickHandler() {


            @Override
            public boolean onButtonClick(int viewID) {
                KvStore.getKv().putInt("LANGUAGE", selectedLanguage);
                resetRefreshTimestamp();
                AppThreads.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RestartAppUtils.relaunchApplication(getActivity());
                    }
                }, 100);
                return true;
            }
        }).setMessageRes(R.string.restart_app_message).setTitleResId(R.string.restart_app_title).showSafely(getFragmentManager());
    }

    public final void resetRefreshTimestamp() {
        KvStore.getKv().putLong("REFRESH_TIMESTAMP", 0);
    }

    @Override
    public List<PreferenceItem> loadItems() {
        // Row ids equal the codes used by getLanguageNameRes, but the list order differs from code
        // order: for example, Spanish (12) follows Japanese (8), and Dutch (3) follows Korean (9).
        List<PreferenceItem> items = new ArrayList<>();
        items.add(new RadioPreference(0, R.string.lan_name_Chinese, R.drawable.icon_lan_zh));
        items.add(new RadioPreference(1, R.string.lan_name_Chinese_traditional, R.drawable.icon_lan_zh_hk));
        items.add(new RadioPreference(2, R.string.lan_name_German, R.drawable.icon_lan_de));
        items.add(new RadioPreference(4, R.string.lan_name_English, R.drawable.icon_lan_en));
        items.add(new RadioPreference(5, R.string.lan_name_French, R.drawable.icon_lan_fr));
        items.add(new RadioPreference(6, R.string.lan_name_Hungarian, R.drawable.icon_lan_hu));
        items.add(new RadioPreference(7, R.string.lan_name_Italian, R.drawable.icon_lan_it));
        items.add(new RadioPreference(8, R.string.lan_name_Japanese, R.drawable.icon_lan_ja));
        items.add(new RadioPreference(12, R.string.lan_name_Spanish, R.drawable.icon_lan_es));
        items.add(new RadioPreference(9, R.string.lan_name_Korean, R.drawable.icon_lan_kr));
        items.add(new RadioPreference(3, R.string.lan_name_Dutch, R.drawable.icon_lan_nl));
        items.add(new RadioPreference(10, R.string.lan_name_Polish, R.drawable.icon_lan_pl));
        items.add(new RadioPreference(11, R.string.lan_name_Portuguese, R.drawable.icon_lan_pt));
        items.add(new RadioPreference(15, R.string.lan_name_Russian, R.drawable.icon_lan_ru));
        items.add(new RadioPreference(13, R.string.lan_name_Swedish, R.drawable.icon_lan_se));
        items.add(new RadioPreference(14, R.string.lan_name_Thai, R.drawable.icon_lan_th));
        items.add(new RadioPreference(16, R.string.lan_name_Slovak,R.drawable.icon_lan_sk));
        items.add(new RadioPreference(18,R.string.lan_name_Greece,R.drawable.icon_lan_el));
        items.add(new RadioPreference(17,R.string.lan_name_Czech,R.drawable.icon_lan_czech));
        items.add(new RadioPreference(19,R.string.lan_name_Romania,R.drawable.icon_lan_ro));
        items.add(new RadioPreference(20,R.string.lan_name_Turkic,R.drawable.icon_lan_tr));
        items.add(new RadioPreference(21,R.string.lan_name_Indonesia,R.drawable.icon_lan_in));
        items.add(new RadioPreference(22,R.string.lan_name_Slovenian,R.drawable.icon_lan_slovenian));
        items.add(new RadioPreference(23,R.string.lan_name_Croatian,R.drawable.icon_lan_croatian));

        return items;
    }
}
