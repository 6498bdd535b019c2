/*
 * Pairs a tab's fragment with the string resource id of its title and an int state that defaults
 * to 1.
 */
package com.raldarex.app.diag.models;

import android.content.Context;
import android.content.res.Resources;

import androidx.fragment.app.Fragment;

public final class TabInfo {
    public final Fragment fragment;
    public final int titleResId;
    public int state = 1;

    public Fragment getFragment() {
        return this.fragment;
    }

    /**
     * Returns null instead of throwing when no context is given or the resource id does not
     * resolve, so callers must handle a null title.
     */
    public String getTitle(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getResources().getString(this.titleResId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getTitleResId() {
        return this.titleResId;
    }

    public TabInfo(int titleResId, Fragment fragment, int state) {
        this.titleResId = titleResId;
        this.fragment = fragment;
        this.state = state;
    }

    /**
     * Leaves state at its default of 1.
     */
    public TabInfo(int titleResId, Fragment fragment) {
        this.titleResId = titleResId;
        this.fragment = fragment;
    }
}
