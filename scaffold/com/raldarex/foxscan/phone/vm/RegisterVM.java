// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.foxscan.phone.vm;

import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.StateFlow;
import state.ViewState;

public class RegisterVM extends androidx.lifecycle.ViewModel {
    public RegisterVM() { }
    public RegisterVM(app.account.UserRegistrationService repository) { }
    public final MutableState<String> getEmail() { return null; }
    public final MutableState<String> getCaptcha() { return null; }
    public final MutableState<String> getSendCodeText() { return null; }
    public final MutableState<String> getPassword() { return null; }
    public final MutableState<String> getConfirmPassword() { return null; }
    public final MutableState<Boolean> getProtocolAccepted() { return null; }
    public final MutableState<Boolean> getUserChecked() { return null; }
    public final MutableState<Boolean> getPasswordValid() { return null; }
    public final MutableState<AccountState> getAccountState() { return null; }
    public final MutableState<PasswordState> getPasswordStrength() { return null; }
    public final MutableState<PasswordState> getPasswordMatch() { return null; }
    public final StateFlow<ViewState> getSendCodeResultFlow() { return null; }
    public final SharedFlow<Integer> getSendCodeEventsFlow() { return null; }
    public final StateFlow<ViewState> getRegisterResultFlow() { return null; }
    public final SharedFlow<Integer> getRegisterEventsFlow() { return null; }
    public final boolean isResultDialogShown() { return false; }
    public final void hideResultDialog() { }
    public final void register() { }
    public final void sendCode() { }
    public final void updateCode() { }
    public final void acceptProtocolAndRegister() { }
    public final void dismissResultDialog() { }
    public final void checkPasswordStrength() { }
    public final void checkPasswordMatch() { }
    public final void checkUser() { }
    public enum AccountState { INIT, AVAILABLE, EXISTS }
    public enum PasswordState { INIT, WEAK, MODERATE, STRONG, DIFFERENT }
}
