/*
 * Offers six font scale buttons and, when the user picks a scale different from the stored one,
 * asks whether to restart the app to apply it. getFontOptions supplies pairs of button id and
 * scale, bindFontButtons finds each button, labels it and draws it at its own scale, and onResume
 * marks the stored FONT_SIZE value as selected. updateSelection keeps currentFontSize in step with
 * the highlighted button, and showRestartDialog compares that value with savedFontSize. The new
 * scale is written to storage only when the user chooses to restart now.
 */
package com.raldarex.app.setting;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;

import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.ApplicationUtil;
import com.raldarex.foxscan.phone.R;

import app.dialog.ButtonClickHandler;
import app.dialog.MessageDialog;
import app.firmware.RestartAppUtils;
import app.storage.KvStore;
import app.constants.AppThreads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@ContentLayout(resId = R.layout.fragment_setting_font_size)
public class FontSettingFragment extends BaseFragment {

    public List fontSizeOptions;
    public final Map buttonsById = new HashMap();
    /**
     * Value read from FONT_SIZE on each resume; stays -1 until the first onResume.
     */
    public float savedFontSize = -1.0F;
    /**
     * Scale of the currently highlighted button, set by updateSelection; it can differ from
     * savedFontSize until the user restarts.
     */
    public float currentFontSize;

    public final List getFontOptions() {
        // Built lazily once and then reused; the pairs run from 1.6 on the first row-2 button down
        // to 1.0 on the last row-3 button.
        if (this.fontSizeOptions == null) {
            this.fontSizeOptions = new ArrayList();
            this.fontSizeOptions.add(new Pair(R.id.btn_row2_1, 1.6F));
            this.fontSizeOptions.add(new Pair(R.id.btn_row2_2, 1.5F));
            this.fontSizeOptions.add(new Pair(R.id.btn_row2_3, 1.4F));
            this.fontSizeOptions.add(new Pair(R.id.btn_row3_1, 1.2F));
            this.fontSizeOptions.add(new Pair(R.id.btn_row3_2, 1.1F));
            this.fontSizeOptions.add(new Pair(R.id.btn_row3_3, 1.0F));
        }

        return this.fontSizeOptions;
    }

    public final void bindFontButtons(View view) {
        // Clearing first keeps buttons from an earlier view out of the map when the view is
        // created again.
        this.buttonsById.clear();
        List options = this.getFontOptions();
        Iterator iterator = options.iterator();

        while (true) {
            Pair option;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                option = (Pair) iterator.next();
            } while (option == null);

            int buttonId = (Integer) option.first;
            float fontSize = (Float) option.second;
            Button button = view.findViewById(buttonId);
            // Options whose button is not in this layout are skipped and never enter buttonsById.
            if (button != null) {
                buttonsById.put(buttonId, button);
                // The label is built from the float, so 1.4F gives "Font x1.4", and the button's
                // own text is drawn at that scale as a preview.
                button.setText("Font x" + fontSize);
                ApplicationUtil.resetFontSize(button, fontSize);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is updated before the dialog so showRestartDialog sees the
                        // newly chosen scale; with savedFontSize 1.0, a tap on 1.4 shows the
                        // dialog and a tap on 1.0 does not.
                        FontSettingFragment.this.updateSelection(fontSize);
                        FontSettingFragment.this.showRestartDialog();
                    }
                });
            }
        }
    }

    public final void showRestartDialog() {
        if (this.savedFontSize != this.currentFontSize) {
            (new MessageDialog())
                    .setNegativeButton(R.string.restart_app_later, new ButtonClickHandler() {
                        @Override
                        public boolean onButtonClick(int dialogId) {
                            // Choosing later only answers the dialog; FONT_SIZE is not written, so
                            // the next onResume restores the old selection.
                            return true;
                        }
                    })
                    .setPositiveButton(R.string.restart_app_right_now, new ButtonClickHandler() {
                        @Override
                        public boolean onButtonClick(int dialogId) {
                            // The scale is persisted first, and the relaunch is posted to the main
                            // handler 100 ms later instead of running inside the click handler.
                            KvStore.getKv().putFloat("FONT_SIZE", FontSettingFragment.this.currentFontSize);
                            AppThreads.mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    RestartAppUtils.relaunchApplication(FontSettingFragment.this.getActivity());
                                }
                            }, 100L);
                            return true;
                        }
                    })
                    .setMessageRes(R.string.restart_msg_font_size)
                    .setTitleRes(R.string.title_font_setting)
                    .showSafely(this.getFragmentManager());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        this.setPageTitle(this.getString(R.string.title_font_setting));
        // The default of 1.0 matches the last option, so a value that was never stored still
        // highlights a button.
        this.savedFontSize = KvStore.getKv().getFloat("FONT_SIZE", 1.0F);
        this.updateSelection(this.savedFontSize);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.bindFontButtons(view);
    }

    /**
     * Marks each button whose scale equals fontSize by exact float comparison, which matches
     * because stored values come from these same option literals or the 1.0 default; it relies on
     * buttonsById being filled in onViewCreated, which runs before onResume, and it records
     * fontSize as currentFontSize even when no option matched.
     */
    public final void updateSelection(float fontSize) {
        List options = this.getFontOptions();
        Iterator iterator = options.iterator();

        while (iterator.hasNext()) {
            Pair option = (Pair) iterator.next();
            if (option != null) {
                float optionValue = (Float) option.second;
                int buttonId = (Integer) option.first;
                View button = (View) this.buttonsById.get(buttonId);
                button.setSelected(optionValue == fontSize);
            }
        }

        this.currentFontSize = fontSize;
    }
}
