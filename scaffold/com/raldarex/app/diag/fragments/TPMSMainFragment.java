// Scaffold twin of another part's class (P9, TPMSMainFragment.kt): signatures only, until the real class lands.
package com.raldarex.app.diag.fragments;

import androidx.fragment.app.Fragment;

import mvp.BaseView;

public class TPMSMainFragment extends Fragment implements BaseView {
}
