// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.foxscan.phone.mine.vm;

public class AboutVM extends androidx.lifecycle.ViewModel {
    public AboutVM(about.AboutRepository repository) { }
}
