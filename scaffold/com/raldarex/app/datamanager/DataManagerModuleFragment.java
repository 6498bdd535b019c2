// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.app.datamanager;

public class DataManagerModuleFragment extends androidx.fragment.app.Fragment {
}
