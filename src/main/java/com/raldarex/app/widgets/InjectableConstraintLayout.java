/*
 * Base ConstraintLayout that injects its own dependencies as soon as it is constructed. The
 * constructor calls inject, which lazily creates a ViewComponentManager, takes its generated
 * component as a WindowComponent and passes this view, cast to OneStopServerWindow, to it. The
 * cast means every concrete subclass must be a OneStopServerWindow, or construction fails with a
 * ClassCastException. The injected flag limits injection to one run per instance.
 */
package com.raldarex.app.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectableConstraintLayout extends ConstraintLayout implements GeneratedComponentManager<Object> {
    public boolean injected;

    public InjectableConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inject();
    }

    public ViewComponentManager componentManager;

    /**
     * Created on first request and reused after that, so every generatedComponent call shares one
     * manager.
     */
    public final ViewComponentManager getComponentManager() {
        if (componentManager == null) {
            componentManager = createComponentManager();
        }
        return componentManager;
    }

    public ViewComponentManager createComponentManager() {
        return new ViewComponentManager(this, false);
    }

    public void inject() {
        // Guards against a second injection if inject is called again after construction.
        if (injected) {
            return;
        }
        injected = true;
        WindowComponent injector = (WindowComponent) generatedComponent();
        OneStopServerWindow window = (OneStopServerWindow) UnsafeCasts.unsafeCast(this);
        injector.inject(window);
    }


    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
