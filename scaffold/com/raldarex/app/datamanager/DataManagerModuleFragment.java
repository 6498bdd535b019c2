// Scaffold twin of another part's class (P10, DataManagerModuleFragment): signatures only, until the real class lands.
package com.raldarex.app.datamanager;

import androidx.fragment.app.Fragment;

public class DataManagerModuleFragment extends Fragment {
}
