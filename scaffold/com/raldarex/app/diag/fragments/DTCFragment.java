// Scaffold twin of another part's class (P9, DTCFragment.java): signatures only, until the real class lands.
package com.raldarex.app.diag.fragments;

import androidx.fragment.app.Fragment;

import com.raldarex.diag.datas.DTCDiagData;

import mvp.BaseView;

public class DTCFragment extends Fragment implements BaseView {
    public void showHelp(DTCDiagData.ItemInfo item, long id) { throw new UnsupportedOperationException(); }
    public void showFreezeFrame(DTCDiagData.ItemInfo item, long id) { throw new UnsupportedOperationException(); }
    public void setButtonsEnabled(boolean help, boolean freezeFrame) { throw new UnsupportedOperationException(); }
}
