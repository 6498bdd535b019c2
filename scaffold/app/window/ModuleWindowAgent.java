// Scaffold twin of another part's class (diag, app/window/ModuleWindowAgent): signatures only, until the real class lands.
package app.window;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.navigation.FragmentNavigator;
import app.navigation.NavigationHost;
import app.navigation.TitleBarController;

public abstract class ModuleWindowAgent implements FragmentNavigator {
    public final int containerId;
    public Fragment currentFragment;
    public NavigationHost window;

    public ModuleWindowAgent(int containerId) {
        this.containerId = containerId;
    }

    public abstract Activity getActivity();

    public abstract FragmentManager getFragmentManager();

    @Override
    public void attachListener(NavigationHost navigationHost) { window = navigationHost; }

    public boolean dispatchTouchToWindow(MotionEvent ev) { return false; }

    public boolean dispatchEventToWindow(int what, Class target) { return false; }

    public boolean handleKeyDown(int keyCode, KeyEvent event) { return false; }

    public synchronized void pushDefaultFragment(String fragmentClazz, Bundle bundle) { }

    public void setCurrentFragmentWithArgs(Fragment fragment, Bundle args) { }

    @Override
    public synchronized Fragment pushFragment(String fragmentClazz, boolean isAddBack, Bundle args) { return null; }

    @Override
    public void setCurrentFragment(Fragment currentFragment) { this.currentFragment = currentFragment; }
}
