// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.app.widgets;

public class OneStopServiceViewAgent {
    public static OneStopServiceViewAgent getInstance() {
        return new OneStopServiceViewAgent();
    }

    public boolean isAvailable() {
        return false;
    }

    public void show() {
    }

    public void hide() {
    }
}
