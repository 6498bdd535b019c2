/*
 * Declares the injector that fills a OneStopServerWindow's dependencies, invoked from
 * InjectableConstraintLayout.inject.
 */
package com.raldarex.app.widgets;

public interface WindowComponent {
    void inject(OneStopServerWindow window);
}
