// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.foxscan.phone.vm;

public class DownloadVM extends androidx.lifecycle.ViewModel {
    public DownloadVM(app.account.UserRegistrationService repository) { }
}
