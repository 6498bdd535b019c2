/*
 * Shows a print-settings list whose items share one click listener that dispatches on the clicked
 * position. Depending on the position, it opens a detail fragment, the print plugin manager or the
 * print help screen, or it prints a PDF from the app directory and sets a flag in the key-value
 * store. Both screen launchers reset the shared print job data before starting their activity.
 */
package com.raldarex.app.setting;

import android.content.Intent;
import android.view.View;

import com.raldarex.common.utils.StorageUtil;
import com.raldarex.foxscan.phone.R;
import com.raldarex.foxscan.phone.activity.MainActivity;
import com.hp.mss.hpprint.activity.PrintHelp;
import com.hp.mss.hpprint.activity.PrintPluginManagerActivity;
import com.hp.mss.hpprint.util.PrintUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.preference.PreferenceClickListener;
import app.preference.PreferenceItem;
import app.preference.PreferenceListFragment;
import quasaza.QuasaZaUtil;
import app.storage.KvStore;

/**
 * 打印设置
 */
public class PrintSettingFragment extends PreferenceListFragment {

    /**
     * Every item shares this one listener, so only the position passed in decides the action.
     */
    public final PreferenceClickListener itemClickListener = position -> handleItemClick(position);

    public PrintSettingFragment() {
    }

    /**
     * Returns true for every position, including positions with no matching case.
     */
    private boolean handleItemClick(int position) {
        switch (position) {
            case 3:
                QuasaZaUtil.printFile(StorageUtil.getAppDir() + "MopriaAndroid9PressReleaseFinal.pdf"
                        , new WeakReference<>(MainActivity.Companion.getAppContext()), getActivity());
                // Set right after the print call is issued; nothing here ever resets this key to
                // false.
                KvStore.getKv().putBoolean("SP_PRINT_LIVE_CYCLE", true);
                break;
            case 0:
                pushFragmentAddToBackStack(PrintSettingDetailFragment.class, true);
                break;
            case 1:
                openPluginManager(null);
                break;
            case 2:
                openPrintHelp(null);
                break;
        }
        return true;
    }

    public void openPluginManager(View view) {
        // Both launchers clear the job data first, so each screen starts with no print job
        // attached.
        PrintUtil.setPrintJobData(null);
        Intent intent = new Intent(getActivity(), PrintPluginManagerActivity.class);
        startActivity(intent);
    }

    public void openPrintHelp(View view) {
        PrintUtil.setPrintJobData(null);
        final Intent intent = new Intent(getActivity(), PrintHelp.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        showError(getString(R.string.title_setting_print));
    }

    @Override
    public List loadItems() {
        // Builds two items with ids 1 and 2, listed in that order, both wired to
        // itemClickListener.
        List items = new ArrayList();
        items.add(new PreferenceItem(1, R.string.print_plugin, R.drawable.icon_plugin)
                .setClickListener(itemClickListener));
        items.add(new PreferenceItem(2, R.string.print_help, R.drawable.icon_help)
                .setClickListener(itemClickListener));
        return items;
    }
}
