/*
 * Exposes that class-name string statically, passed through Dagger's not-null check for values
 * returned by provides methods.
 */
package com.raldarex.app.home.vm;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class OneStopServerViewModelProvider implements Factory {

    public static String getOneStopServerViewModel() {
        return (String) Preconditions.checkNotNullFromProvides(OneStopServerViewModelName.getViewModelClassName());
    }
}
