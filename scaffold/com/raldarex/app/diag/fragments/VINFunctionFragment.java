// Scaffold twin of pending/com/raldarex/app/diag/fragments/VINFunctionFragment.java (part P9): the type only, until the real class lands.
package com.raldarex.app.diag.fragments;

import androidx.fragment.app.Fragment;

public class VINFunctionFragment extends Fragment {
}
