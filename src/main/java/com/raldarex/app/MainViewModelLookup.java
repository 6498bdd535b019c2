package com.raldarex.app;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

/**
 * Supplies the main view model key string, passed through Preconditions.checkNotNullFromProvides.
 */
public abstract class MainViewModelLookup implements Factory<String> {
    public static String provideMainViewModelKey() {
        return (String) Preconditions.checkNotNullFromProvides(MainViewModelNames.getMainViewModelClassName());
    }
}
