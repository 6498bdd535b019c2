package com.raldarex.basecommuilib;

import android.widget.Button;

import java.io.Serializable;
import java.util.List;

/**
 * Holders passed to the common dialogs.
 */
public class Utils {

    /**
     * Serializable holder for a list of buttons; the list is kept as given, not copied.
     */
    public static class Buttons implements Serializable {
        List<Button> buttons;


        public Buttons(List<Button> buttons) {
            this.buttons = buttons;
        }

        public List<Button> getButtons() {
            return buttons;
        }
    }
}
