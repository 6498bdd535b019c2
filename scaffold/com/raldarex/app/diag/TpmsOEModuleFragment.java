// Scaffold twin of another part's class (P8, TpmsOEModuleFragment): signatures only, until the real class lands.
package com.raldarex.app.diag;

import androidx.fragment.app.Fragment;

public class TpmsOEModuleFragment extends Fragment {
}
