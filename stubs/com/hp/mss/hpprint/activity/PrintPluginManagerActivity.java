// Stand-in for the HP mobile print SDK's plugin screen (no registry serves the SDK): lists the print
// services installed on the device, which Android's print service prints through; a tap opens the
// system print settings, where a service is switched on.
package com.hp.mss.hpprint.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class PrintPluginManagerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : getPackageManager().queryIntentServices(new Intent("android.printservice.PrintService"), 0)) {
            names.add(String.valueOf(info.loadLabel(getPackageManager())));
        }
        if (names.isEmpty()) {
            names.add("No print service installed");
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(Settings.ACTION_PRINT_SETTINGS)));
        setContentView(list);
    }
}
