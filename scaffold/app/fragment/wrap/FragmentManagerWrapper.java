package app.fragment.wrap;

import androidx.fragment.app.FragmentManager;

/** Scaffold twin of pending/app/fragment/wrap/FragmentManagerWrapper.java (part P1): signatures only. */
public class FragmentManagerWrapper extends FragmentManager {
    public FragmentManagerWrapper(FragmentManager delegate) { }
}
