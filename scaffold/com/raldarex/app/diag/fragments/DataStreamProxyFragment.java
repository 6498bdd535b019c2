// Scaffold twin of another part's class (P9, DataStreamProxyFragment.java): signatures only, until the real class lands.
package com.raldarex.app.diag.fragments;

import android.view.View;

import app.ui.callbacks.DiagSessionView;

import com.raldarex.app.diag.fragments.base.BaseDiagFragment;

import mvp.BaseView;

public class DataStreamProxyFragment extends BaseDiagFragment<DiagSessionView> implements BaseView {
    public boolean isReplay = false;
    public View extraView;

    public void setButtonVisibility(int id, int visibility) {
    }
}
