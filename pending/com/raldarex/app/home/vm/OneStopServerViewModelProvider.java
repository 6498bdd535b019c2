package com.raldarex.app.home.vm;

import dagger.internal.Preconditions;
import di.ValueProvider;

public abstract class OneStopServerViewModelProvider implements ValueProvider {

    public static String getOneStopServerViewModel() {
        // Wraps the name from OneStopServerViewModelName; the result is cast back to String.
        return (String) Preconditions.d(OneStopServerViewModelName.getViewModelClassName());
    }
}
