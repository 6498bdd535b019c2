package com.raldarex.foxscan.phone.vm;

import dagger.internal.Factory;

/**
 * Hands out the RegisterVM class name after passing it through Preconditions.checkNotNullFromProvides.
 */
public abstract class RegisterVMProvider implements Factory<String> {
    public static String resolveClassName() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(RegisterVMClassName.resolveClassName());
    }
}
