package com.raldarex.foxscan.phone.vm;

import dagger.internal.Factory;

/**
 * Hands out the LoginVM class name after passing it through Preconditions.checkNotNullFromProvides.
 */
public abstract class LoginVMProvider implements Factory<String> {
    public static String resolveClassName() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(LoginVMClassName.resolveClassName());
    }
}
