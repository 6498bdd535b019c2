package app.fragment.wrap;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * Forwards every call to the delegate. The builder methods return whatever the delegate returns,
 * not this wrapper, so a chain continues on that object and the guarded commit() is reached only
 * through the wrapper itself.
 */
public class FragmentTransactionWrapper extends FragmentTransaction {
    public FragmentTransaction delegate;

    public FragmentTransactionWrapper(FragmentTransaction delegate) {
        this.delegate = delegate;

        // A null delegate aborts construction, so the forwarding methods never need a null check.
        if (delegate == null) {
            throw new IllegalArgumentException("FragmentTransaction is null!");
        }
    }

    @Override
    public FragmentTransaction show(@NonNull Fragment fragment) {
        return delegate.show(fragment);
    }

    @Override
    public FragmentTransaction add(int containerViewId, @NonNull Fragment fragment) {
        return delegate.add(containerViewId, fragment);
    }

    @Override
    public FragmentTransaction add(int containerViewId, @NonNull Fragment fragment, @Nullable String tag) {
        return delegate.add(containerViewId, fragment, tag);
    }

    @Override
    public FragmentTransaction add(@NonNull Fragment fragment, String tag) {
        return delegate.add(fragment, tag);
    }

    @Override
    public FragmentTransaction addToBackStack(@Nullable String name) {
        return delegate.addToBackStack(name);
    }

    @Override
    public FragmentTransaction attach(@NonNull Fragment fragment) {
        return delegate.attach(fragment);
    }

    // Commits through the delegate's commitAllowingStateLoss(); failures are logged and reported as -1.
    @Override
    public int commit() {
        // Only Exception subclasses are caught; an Error still propagates. The tag is 23
        // characters, the longest Log accepted before API 26.
        try {
            return delegate.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DialogFragmentTransacti", "commit: ", e);
        }
        return -1;
    }

    /**
     * Unlike commit(), exceptions from this commit reach the caller.
     */
    @Override
    public int commitAllowingStateLoss() {
        return delegate.commitAllowingStateLoss();
    }

    @Override
    public void commitNow() {
        delegate.commitNow();
    }

    @Override
    public FragmentTransaction detach(@NonNull Fragment fragment) {
        return delegate.detach(fragment);
    }

    @Override
    public FragmentTransaction hide(@NonNull Fragment fragment) {
        return delegate.hide(fragment);
    }

    @Override
    public boolean isEmpty() {
        return delegate.isEmpty();
    }

    @Override
    public FragmentTransaction remove(@NonNull Fragment fragment) {
        return delegate.remove(fragment);
    }

    @Override
    public FragmentTransaction replace(int containerViewId, @NonNull Fragment fragment) {
        return delegate.replace(containerViewId, fragment);
    }

    @Override
    public FragmentTransaction replace(int containerViewId, @NonNull Fragment fragment, @Nullable String tag) {
        return delegate.replace(containerViewId, fragment, tag);
    }

    @Override
    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        return delegate.setCustomAnimations(enter, exit, popEnter, popExit);
    }

    @Override
    public FragmentTransaction setPrimaryNavigationFragment(@NonNull Fragment fragment) {
        return delegate.setPrimaryNavigationFragment(fragment);
    }

    @Override
    public FragmentTransaction setReorderingAllowed(boolean allowAddToBackStack) {
        return delegate.setReorderingAllowed(allowAddToBackStack);
    }

    @Override
    public void commitNowAllowingStateLoss() {
        delegate.commitNowAllowingStateLoss();
    }
}
