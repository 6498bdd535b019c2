/*
 * Reads the login state at construction and publishes it through three observable fields: a flag,
 * a name and an account action label. loadLoginState is public, so calling it again refreshes all
 * three from the current state.
 */
package com.raldarex.foxscan.phone.module.mine.vm;

import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.Utils;
import com.raldarex.businesslib.CommonUtilsKt;
import com.raldarex.foxscan.phone.FXPhoneApp;
import com.raldarex.foxscan.phone.R;

import app.firmware.LoginUtils;
import app.storage.KvStore;

/**
 * ViewModel exposing the user name and account action label for the current login state.
 */
public final class MineViewModel extends ViewModel {
    public final ObservableField userName = new ObservableField<String>();
    public final ObservableField actionLabel = new ObservableField<String>();
    /**
     * Starts false and is overwritten by loadLoginState during construction.
     */
    public final ObservableField loggedIn = new ObservableField<Boolean>(false);

    public MineViewModel() {
        loadLoginState();
    }

    public final ObservableField getUserName() {
        return userName;
    }

    public final ObservableField getActionLabel() {
        return actionLabel;
    }

    public final ObservableField getLoggedIn() {
        return loggedIn;
    }

    public final void loadLoginState() {
        boolean isLoggedIn = LoginUtils.isLoggedIn(Utils.getApp());
        loggedIn.set(isLoggedIn);
        if (isLoggedIn) {
            // A missing USER_NAME entry yields an empty string, which is still passed through
            // maskSensitive before display.
            String name = KvStore.getKv().getString("USER_NAME", "");
            userName.set(CommonUtilsKt.maskSensitive(name));
            actionLabel.set(FXPhoneApp.getApplication().getString(R.string.title_mine_logout));
        } else {
            // When logged out, the name field and the action label both show the sign-in string.
            userName.set(FXPhoneApp.getApplication().getString(R.string.login_sign_in));
            actionLabel.set(FXPhoneApp.getApplication().getString(R.string.login_sign_in));
        }
    }
}
