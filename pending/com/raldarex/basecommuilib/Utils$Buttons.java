package com.raldarex.basecommuilib;

import android.widget.Button;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder for a list of buttons; the list is kept as given, not copied.
 */
public class Utils$Buttons implements Serializable {
    List<Button> buttons;


    public Utils$Buttons(List<Button> buttons) {
        this.buttons = buttons;
    }

    public List<Button> getButtons() {
        return buttons;
    }
}
