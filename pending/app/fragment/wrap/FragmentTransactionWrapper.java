package app.fragment.wrap;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * Forwards every call to the delegate. The builder methods return whatever the delegate returns,
 * not this wrapper, so a chain continues on that object and the guarded j() is reached only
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
    public FragmentTransaction A(@NonNull Fragment fragment) {
        return delegate.A(fragment);
    }

    @Override
    public FragmentTransaction b(int containerViewId, @NonNull Fragment fragment) {
        return delegate.b(containerViewId, fragment);
    }

    @Override
    public FragmentTransaction c(int containerViewId, @NonNull Fragment fragment, @Nullable String tag) {
        return delegate.c(containerViewId, fragment, tag);
    }

    @Override
    public FragmentTransaction f(@NonNull Fragment fragment, String tag) {
        return delegate.f(fragment, tag);
    }

    @Override
    public FragmentTransaction h(@Nullable String name) {
        return delegate.h(name);
    }

    @Override
    public FragmentTransaction i(@NonNull Fragment fragment) {
        return delegate.i(fragment);
    }

    // Commits through the delegate's k(); failures are logged and reported as -1.
    @Override
    public int j() {
        // Only Exception subclasses are caught; an Error still propagates. The tag is 23
        // characters, the longest Log accepted before API 26.
        try {
            return delegate.k();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DialogFragmentTransacti", "commit: ", e);
        }
        return -1;
    }

    /**
     * Unlike j(), exceptions from this commit reach the caller.
     */
    @Override
    public int k() {
        return delegate.k();
    }

    @Override
    public void l() {
        delegate.l();
    }

    @Override
    public FragmentTransaction o(@NonNull Fragment fragment) {
        return delegate.o(fragment);
    }

    @Override
    public FragmentTransaction r(@NonNull Fragment fragment) {
        return delegate.r(fragment);
    }

    @Override
    public boolean s() {
        return delegate.s();
    }

    @Override
    public FragmentTransaction t(@NonNull Fragment fragment) {
        return delegate.t(fragment);
    }

    @Override
    public FragmentTransaction u(int containerViewId, @NonNull Fragment fragment) {
        return delegate.u(containerViewId, fragment);
    }

    @Override
    public FragmentTransaction v(int containerViewId, @NonNull Fragment fragment, @Nullable String tag) {
        return delegate.v(containerViewId, fragment, tag);
    }

    @Override
    public FragmentTransaction w(int enter, int exit, int popEnter, int popExit) {
        return delegate.w(enter, exit, popEnter, popExit);
    }

    @Override
    public FragmentTransaction y(@NonNull Fragment fragment) {
        return delegate.y(fragment);
    }

    @Override
    public FragmentTransaction z(boolean allowAddToBackStack) {
        return delegate.z(allowAddToBackStack);
    }

    @Override
    public void m() {
        delegate.m();
    }
}
