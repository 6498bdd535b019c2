// Scaffold twin of another part's class (P9, GuidePictureListFragment.java): signatures only, until the real class lands.
package com.raldarex.app.diag.fragments;

import androidx.fragment.app.Fragment;

import mvp.BaseView;

public class GuidePictureListFragment extends Fragment implements BaseView {
}
