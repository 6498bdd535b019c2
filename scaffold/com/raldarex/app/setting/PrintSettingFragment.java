// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.app.setting;

public class PrintSettingFragment extends androidx.fragment.app.Fragment {
}
