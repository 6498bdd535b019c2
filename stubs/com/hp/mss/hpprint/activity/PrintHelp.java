// Stand-in for the HP mobile print SDK's help screen (no registry serves the SDK): how a print job
// reaches a printer through Android's print service.
package com.hp.mss.hpprint.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PrintHelp extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText("Printing goes through Android's print service. Install a print service plugin for your"
                + " printer, switch it on in Settings > Printing, and keep the printer on the same network;"
                + " then choose the printer and the paper size in the print dialog.");
        setContentView(text);
    }
}
