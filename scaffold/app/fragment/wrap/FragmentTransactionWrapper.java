package app.fragment.wrap;

import androidx.fragment.app.FragmentTransaction;

/** Scaffold twin of pending/app/fragment/wrap/FragmentTransactionWrapper.java (part P1): signatures only. */
public class FragmentTransactionWrapper extends FragmentTransaction {
    public FragmentTransactionWrapper(FragmentTransaction delegate) { }
    @Override public int commit() { return 0; }
    @Override public int commitAllowingStateLoss() { return 0; }
    @Override public void commitNow() { }
    @Override public void commitNowAllowingStateLoss() { }
}
