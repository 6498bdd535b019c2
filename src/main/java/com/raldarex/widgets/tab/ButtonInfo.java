/*
 * Holds an id, an image resource and a click listener for one image tab; FXTabLayout stores the id
 * as the tab's tag and passes it back to the listener on click.
 */
package com.raldarex.widgets.tab;

import android.view.View;

public class ButtonInfo {
    public final int id;
    public final int imageRes;
    public final ButtonClickListener listener;

    public interface ButtonClickListener {
        void onClick(View view, int id);
    }

    public ButtonInfo(int id, int imageRes, ButtonClickListener listener) {
        this.id = id;
        this.imageRes = imageRes;
        this.listener = listener;
    }

    public int getId() {
        return id;
    }

    public ButtonClickListener getListener() {
        return listener;
    }

    public int getImageRes() {
        return imageRes;
    }
}
