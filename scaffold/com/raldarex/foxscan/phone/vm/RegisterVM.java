// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.foxscan.phone.vm;

public class RegisterVM extends androidx.lifecycle.ViewModel {
    public RegisterVM(app.account.UserRegistrationService repository) { }
}
