// Scaffold twin of another part's class (P11, ImmobilizerProgrammingFragment): signatures only, until the real class lands.
package com.raldarex.app.home;

import androidx.fragment.app.Fragment;

public class ImmobilizerProgrammingFragment extends Fragment {
}
