// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.foxscan.phone.vm;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.flow.StateFlow;
import state.ViewState;

public class LoginVM extends androidx.lifecycle.ViewModel {
    public LoginVM() { }
    public final MutableState<String> getUserName() { return null; }
    public final MutableState<String> getPassword() { return null; }
    public final MutableState<Boolean> getRememberPassword() { return null; }
    public final StateFlow<ViewState> getLoginState() { return null; }
    public final MutableIntState getResultCode() { return null; }
    public final void login() { }
    public final void onRememberPasswordChanged(boolean checked) { }
}
