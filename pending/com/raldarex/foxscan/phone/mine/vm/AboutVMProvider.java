package com.raldarex.foxscan.phone.mine.vm;

import dagger.internal.d_2;

import di.ValueProvider;

/**
 * Hands out the AboutVM class name after passing it through d_2.d.
 */
public abstract class AboutVMProvider implements ValueProvider {
    public static String resolveClassName() {
        return (String) d_2.d(AboutVMClassName.resolveClassName());
    }
}
