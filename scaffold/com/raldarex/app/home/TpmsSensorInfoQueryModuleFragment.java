// Scaffold twin of another part's class (P11, missing, TpmsSensorInfoQueryModuleFragment): signatures only, until the real class lands.
package com.raldarex.app.home;

import androidx.fragment.app.Fragment;

public class TpmsSensorInfoQueryModuleFragment extends Fragment {
}
