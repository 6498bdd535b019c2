/*
 * Assigns the given OneStopServerRepository directly to a OneStopServerWindow's repository field.
 */
package com.raldarex.app.widgets;

import com.raldarex.app.home.repository.OneStopServerRepository;

public abstract class WindowInjector {
    public static void injectRepository(OneStopServerWindow window, OneStopServerRepository repository)
    {
        window.repository=repository;
    }
}
