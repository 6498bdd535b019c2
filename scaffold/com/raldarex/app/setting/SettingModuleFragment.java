// Scaffold twin of another part's class (P10, SettingModuleFragment): signatures only, until the real class lands.
package com.raldarex.app.setting;

import androidx.fragment.app.Fragment;

public class SettingModuleFragment extends Fragment {
}
