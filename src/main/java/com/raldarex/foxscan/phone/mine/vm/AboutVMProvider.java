package com.raldarex.foxscan.phone.mine.vm;

import dagger.internal.Factory;


/**
 * Hands out the AboutVM class name after passing it through d_2.d.
 */
public abstract class AboutVMProvider implements Factory<String> {
    public static String resolveClassName() {
        return (String) dagger.internal.Preconditions.checkNotNullFromProvides(AboutVMClassName.resolveClassName());
    }
}
