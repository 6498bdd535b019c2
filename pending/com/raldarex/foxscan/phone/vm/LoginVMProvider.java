package com.raldarex.foxscan.phone.vm;

import di.ValueProvider;

/**
 * Hands out the LoginVM class name after passing it through d_2.d.
 */
public abstract class LoginVMProvider implements ValueProvider {
    public static String resolveClassName() {
        return (String) dagger.internal.d_2.d(LoginVMClassName.resolveClassName());
    }
}
