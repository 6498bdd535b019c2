// Scaffold twin of another part's class (P9, DataStreamDetailsFragment): signatures only, until the real class lands.
package com.raldarex.app.diag.fragments;

import androidx.fragment.app.Fragment;

public class DataStreamDetailsFragment extends Fragment {
}
