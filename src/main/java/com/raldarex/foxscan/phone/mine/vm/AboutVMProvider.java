package com.raldarex.foxscan.phone.mine.vm;

import dagger.internal.Factory;


/**
 * Hands out the AboutVM class name, checked not null.
 */
public abstract class AboutVMProvider implements Factory<String> {
    public static String resolveClassName() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(AboutVMClassName.resolveClassName());
    }
}
