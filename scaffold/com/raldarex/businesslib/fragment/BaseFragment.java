// Scaffold twin of pending/com/raldarex/businesslib/fragment/BaseFragment.java (part P4): signatures only, until the real class lands.
package com.raldarex.businesslib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.dialog.LoadingDialog;
import app.navigation.FragmentNavigator;

public class BaseFragment extends Fragment {
    public Context context;
    public Bundle bundle;
    public FragmentNavigator fragmentHost;
    public LoadingDialog loadingDialog;
    public View contentView;

    public void setNavigator(FragmentNavigator navigator) { throw new UnsupportedOperationException(); }
    public Bundle getBundle() { throw new UnsupportedOperationException(); }
    public final void setTitleWithSubtitle(String title, String subtitle) { throw new UnsupportedOperationException(); }
    public final synchronized void dismissLoading() { throw new UnsupportedOperationException(); }
    public boolean popBackStackIfPossible() { throw new UnsupportedOperationException(); }
    public final Fragment pushFragment(Class<? extends Fragment> fragmentClass) { throw new UnsupportedOperationException(); }
    public final Fragment pushFragmentAddToBackStack(Class<? extends Fragment> fragmentClass, boolean addToBackStack) { throw new UnsupportedOperationException(); }
    public final Fragment pushFragmentWithArgs(Class<? extends Fragment> fragmentClass, boolean addToBackStack, Bundle bundle) { throw new UnsupportedOperationException(); }
    public void setContentVisibility(int value) { throw new UnsupportedOperationException(); }
    public void setErrorVisibility(int value) { throw new UnsupportedOperationException(); }
    public boolean onKeyDown(int keyCode, KeyEvent event) { throw new UnsupportedOperationException(); }
    public final void showErrorPage(String message) { throw new UnsupportedOperationException(); }
    public final void showError(String message) { throw new UnsupportedOperationException(); }
    public final void showErrorMessage(String message) { throw new UnsupportedOperationException(); }
    public synchronized void showLoading2(LoadingDialog.Builder builder) { throw new UnsupportedOperationException(); }
    public final void setBackButtonVisible(boolean visible) { throw new UnsupportedOperationException(); }
    public final void showErrorPageWithTitle(String title, String subtitle) { throw new UnsupportedOperationException(); }
}
