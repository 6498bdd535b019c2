package com.raldarex.businesslib.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

// Signature-only twin of BaseFragment (P4, pending); deleted when the real class lands.
public class BaseFragment extends Fragment {
    public Context context;

    public Bundle getBundle() { return null; }
    public void setPageTitle(String title) { }
    public final Fragment pushFragment(Class<? extends Fragment> fragmentClass) { return null; }
    public final Fragment pushFragmentAddToBackStack(Class<? extends Fragment> fragmentClass, boolean addToBackStack) { return null; }
    public final Fragment pushFragmentWithArgs(Class<? extends Fragment> fragmentClass, boolean addToBackStack, Bundle bundle) { return null; }
    public boolean popBackStackIfPossible() { return false; }
    public final synchronized void dismissLoading() { }
    public final void setBackButtonVisible(boolean visible) { }
    public final void showError(String message) { }
}
