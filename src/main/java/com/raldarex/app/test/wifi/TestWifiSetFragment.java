package com.raldarex.app.test.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import app.preference.PreferenceItem;
import app.preference.PreferenceListFragment;

import com.raldarex.foxscan.phone.R;

/**
 * Factory mode's Wi-Fi row: shows the network the device is on and opens the system Wi-Fi
 * settings to choose the default hotspot.
 */
public class TestWifiSetFragment extends PreferenceListFragment {
    @Override
    public void onResume() {
        super.onResume();
        setPageTitle("默认WIFI热点");
        reloadData();
    }

    @Override
    public List<PreferenceItem> loadItems() {
        List<PreferenceItem> items = new ArrayList<>();
        WifiManager wifi = (WifiManager) requireContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        items.add(new PreferenceItem(0, R.string.test_wifi_network)
                .setLastText(info == null ? "" : info.getSSID())
                .setClickListener(id -> {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    return true;
                }));
        return items;
    }
}
