// Scaffold twin of another part's class (frags, SpecialMainFragment): signatures only, until the real class lands.
package com.raldarex.app.diag.fragments;

import com.raldarex.businesslib.fragment.BaseFragment;

public class SpecialMainFragment extends BaseFragment {
}
