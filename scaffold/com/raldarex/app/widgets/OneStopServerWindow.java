// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.app.widgets;

public class OneStopServerWindow {
    public com.raldarex.app.home.repository.OneStopServerRepository repository;
}
