package com.raldarex.foxscan.phone.vm;

import di.ValueProvider;

/**
 * Hands out the RegisterVM class name after passing it through d_2.d.
 */
public abstract class RegisterVMProvider implements ValueProvider {
    public static String resolveClassName() {
        return (String) dagger.internal.d_2.d(RegisterVMClassName.resolveClassName());
    }
}
