/*
 * Shows one current fragment at a time in the container containerId, switching with replace
 * transactions through the FragmentManager the subclass supplies. pushFragment finds a fragment by
 * its class-name tag, reuses it or instantiates a new one, and special-cases the DiagnoseFragment
 * class to the instance held by DiagnoseUIControl. setCurrentFragmentWithArgs records the current
 * fragment, attaches it as the NavigationHost when it is one, and hands it the arguments. Touch,
 * event and key handling go first to the attached host; an unconsumed back key pops the back
 * stack. Both push methods are synchronized on the agent.
 */
package app.window;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.log.Logger;
import app.navigation.FragmentNavigator;
import app.navigation.NavigationHost;
import app.navigation.StateRestorable;

import com.raldarex.app.AppUiController;
import com.raldarex.foxscan.phone.fragment.DiagnoseFragment;
import com.raldarex.foxscan.phone.util.DiagnoseUIControl;

public abstract class ModuleWindowAgent implements FragmentNavigator {
    public final int containerId;

    /**
     * Set before any transaction commits, so it can refer to a fragment that is not yet added.
     */
    public Fragment currentFragment;

    /**
     * While null, dispatchTouchToWindow, dispatchEventToWindow and the host step of handleKeyDown
     * all report false.
     */
    public NavigationHost window;

    public ModuleWindowAgent(int containerId) {
        this.containerId = containerId;
    }

    public abstract Activity getActivity();

    public abstract FragmentManager getFragmentManager();

    /**
     * This also registers the agent on the host as its navigator; a null host clears window
     * without that call.
     */
    @Override
    public void attachListener(NavigationHost navigationHost) {
        window = navigationHost;
        if (window != null) {
            window.setNavigator(ModuleWindowAgent.this);
        }
    }

    public boolean dispatchTouchToWindow(MotionEvent ev) {
        return window != null && window.dispatchTouchEvent(ev);
    }

    public boolean dispatchEventToWindow(int what, Class target) {
        return window != null && window.matchesClass(what, target);
    }

    /**
     * The host gets first chance; only an unconsumed BACK with at least one back-stack entry pops,
     * and any other key returns false so the caller can handle it.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (window != null && window.onKeyDown(keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    /**
     * With no current fragment this delegates to pushFragment without a back-stack entry;
     * otherwise the bundle is re-delivered to the existing fragment, which is placed again only if
     * it is no longer added.
     */
    public synchronized void pushDefaultFragment(String fragmentClazz, Bundle bundle) {
        Logger.info("ModuleWindowAgent", "pushDefaultFragment: " + fragmentClazz + ",mCurrentChildFragment=" + currentFragment);
        if (currentFragment == null) {
            pushFragment(fragmentClazz, false, bundle);
        } else {
            setCurrentFragmentWithArgs(currentFragment, bundle);
            if (currentFragment.isAdded()) {
                return;
            }
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            AppUiController.getInstance().onFragmentDetached(currentFragment);
            Log.e("ModuleWindowAgent", "pushDefaultFragment: " + currentFragment.getClass().getName() + ", " + currentFragment.getTag());

            // The tag is the class name, so a later pushFragment with the same name finds this
            // fragment by tag.
            fragmentTransaction.replace(containerId, currentFragment, currentFragment.getClass().getName());
            // commitAllowingStateLoss lets the commit go ahead after state is saved, at the price
            // of losing the change if the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * StateRestorable fragments get the bundle through restoreState, which also works once they
     * are added; others use setArguments, whose IllegalStateException after state saving is caught
     * and logged.
     */
    public void setCurrentFragmentWithArgs(Fragment fragment, Bundle args) {
        setCurrentFragment(fragment);
        if (currentFragment instanceof NavigationHost) {
            attachListener((NavigationHost) currentFragment);
        }
        if (StateRestorable.class.isInstance(currentFragment)) {
            ((StateRestorable) currentFragment).restoreState(args);
        } else {
            try {
                if (currentFragment != null) {
                    currentFragment.setArguments(args);
                }
            } catch (IllegalStateException e) {
                Log.e("ModuleWindowAgent", "setCurrentFragment: " + e.toString());
            }
        }
    }

    /**
     * 压入Fragment,对外提供的接口
     * @param fragmentClazz 类名
     * @param args 参数
     * @return the new fragment
     */
    @Override
    public synchronized Fragment pushFragment(String fragmentClazz, boolean isAddBack, Bundle args) {
        Fragment fragmentWillAdd;
        // A null or empty class name returns null before any transaction is begun.
        if (fragmentClazz == null || TextUtils.isEmpty(fragmentClazz)) {
            return null;
        }
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        // The tag lookup works because every replace in this class tags the fragment with its
        // class name.
        fragmentWillAdd = getFragmentManager().findFragmentByTag(fragmentClazz);
        if (null == fragmentWillAdd) {
            if (TextUtils.equals(fragmentClazz, DiagnoseFragment.class.getName())) {
                fragmentWillAdd = DiagnoseUIControl.INSTANCE.getDiagnoseFragment();
            } else {
                fragmentWillAdd = Fragment.instantiate(getActivity(), fragmentClazz);
            }
        } else {
            // This keeps DiagnoseUIControl's instance the same as the one the FragmentManager
            // already holds.
            if (TextUtils.equals(fragmentClazz, DiagnoseFragment.class.getName()) && fragmentWillAdd != DiagnoseUIControl.INSTANCE.getDiagnoseFragment()) {
                DiagnoseUIControl.INSTANCE.setDiagnoseFragment((DiagnoseFragment) fragmentWillAdd);
            }
            // 如果已经在栈顶
            if (currentFragment != null && currentFragment.getClass().getName().equalsIgnoreCase(fragmentClazz) && currentFragment.isAdded()) {
                // When the current fragment has the same class name (ignoring case) and is added,
                // only the arguments are refreshed and no transaction runs.
                setCurrentFragmentWithArgs(fragmentWillAdd, args);
                return fragmentWillAdd;
            }
        }
        // Arguments are applied before the transaction, so the fragment has them when it is
        // created.
        setCurrentFragmentWithArgs(fragmentWillAdd, args);
        // An already-added fragment becomes current but is not replaced again.
        if (fragmentWillAdd.isAdded()) {
            Log.e("ModuleWindowAgent", "pushFragment: has add:" + fragmentWillAdd.getClass());
            // 如果已经添加的情况
        } else {
            // With a null or destroyed activity this returns null, yet currentFragment has already
            // been switched by the call above.
            if (getActivity() == null || getActivity().isDestroyed()) {
                Log.e("ModuleWindowAgent", "pushFragment: java.lang.IllegalStateException-Activity has been destroyed");
                return null;
            } else {
                AppUiController.getInstance().onFragmentDetached(fragmentWillAdd);
                fragmentTransaction.replace(containerId, fragmentWillAdd, fragmentWillAdd.getClass().getName());
                // With isAddBack true, the back key in handleKeyDown can pop this entry.
                if (isAddBack) {
                    fragmentTransaction.addToBackStack(fragmentWillAdd.getClass().getName());
                }
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
        return fragmentWillAdd;
    }

    /**
     * This changes only the reference; no transaction is started.
     */
    @Override
    public void setCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }
}
