package com.raldarex.foxscan.phone.vm;

import dagger.internal.Factory;

/**
 * Hands out the DownloadVM class name after passing it through Preconditions.checkNotNullFromProvides.
 */
public abstract class DownloadVMProvider implements Factory<String> {
    public static String resolveClassName() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(DownloadVMClassName.resolveClassName());
    }
}
