// Scaffold twin of another part's class (P9, EIAReportFragment.kt): signatures only, until the real class lands.
package com.raldarex.app.diag.fragments;

import androidx.fragment.app.Fragment;

import mvp.BaseView;

public class EIAReportFragment extends Fragment implements BaseView {
}
