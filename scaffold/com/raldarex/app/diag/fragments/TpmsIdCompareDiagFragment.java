// Scaffold twin of another part's class (P9, TpmsIdCompareDiagFragment.kt): signatures only, until the real class lands.
package com.raldarex.app.diag.fragments;

import androidx.fragment.app.Fragment;

import mvp.BaseView;

public class TpmsIdCompareDiagFragment extends Fragment implements BaseView {
}
