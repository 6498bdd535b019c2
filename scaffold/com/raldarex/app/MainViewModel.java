// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.app;

public class MainViewModel extends androidx.lifecycle.ViewModel {
    public MainViewModel(com.raldarex.app.VehicleFunctionQuery repository) { }
}
