package com.raldarex.app;

import dagger.internal.Preconditions;

import inject.ValueProvider;

/**
 * Supplies the main view model key string, passed through Preconditions.d.
 */
public abstract class MainViewModelLookup implements ValueProvider {
    public static String provideMainViewModelKey() {
        return (String) Preconditions.d(MainViewModelNames.getMainViewModelClassName());
    }
}
