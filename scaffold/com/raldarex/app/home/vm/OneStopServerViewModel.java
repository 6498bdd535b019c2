// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.app.home.vm;

public class OneStopServerViewModel extends androidx.lifecycle.ViewModel {
    public OneStopServerViewModel(com.raldarex.app.home.repository.OneStopServerRepository repository) { }
}
