/*
 * Bound service that creates a new AccountAuthenticator on each onBind call and returns that
 * authenticator's binder.
 */
package com.raldarex.foxscan.phone.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import account.AccountAuthenticator;

public final class AccountService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        AccountAuthenticator authenticator = new AccountAuthenticator(this);
        return authenticator.getIBinder();
    }
}
