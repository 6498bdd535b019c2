package com.raldarex.foxscan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import com.raldarex.app.AppUiController;
import com.raldarex.app.MainActivity;
import com.raldarex.app.setting.SettingsHubTest;
import com.raldarex.businesslib.constans.Constans;
import com.raldarex.db.table.UserInfoTable;
import com.raldarex.foxscan.phone.R;
import com.raldarex.foxscan.phone.mine.activity.AboutActivity;
import com.raldarex.foxscan.phone.service.AccountService;
import com.raldarex.foxscan.phone.vm.LoginVM;
import com.raldarex.updatemodule.activity.UpdateActivity;
import com.raldarex.webservicev2.action.UserAction;
import com.raldarex.webservicev2.param.CAPTCHAParam;
import com.raldarex.webservicev2.param.ResetPasswordParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import account.AccountAuthenticator;
import app.dialog.MessageDialog;
import app.error.ErrorCodeMessages;
import app.firmware.LoginUtils;
import app.storage.KvStore;
import host.Host;
import product.config.ProductConfig2;
import vendorserver.ServerSetting;
import vendorserver.VendorServer;

import static vendorserver.ServerSetting.waitFor;

/** The account (log in, register, log out, close account, a session the server ends) on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private VendorServer server;
    private Application app;
    private final String name = ProductConfig2.getInstance().isChinaRegion() ? "13800138000" : "driver@example.com";
    private final int nameHint = ProductConfig2.getInstance().isChinaRegion() ? R.string.title_telephone : R.string.title_email;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ServerSetting.standIn(tmp.newFolder("files"));
    }

    @After
    public void tearDown() {
        server.stop();
        ServerSetting.clear();
    }

    private boolean sent(String action) {
        return shadowOf(app).getBroadcastIntents().stream().map(Intent::getAction).anyMatch(action::equals);
    }

    /** Opens the log-in screen and signs in there; returns the screen once the server has answered. */
    private LoginPhoneActivity logIn(String password) throws InterruptedException {
        LoginPhoneActivity screen = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        signIn(screen, password);
        return screen;
    }

    /** Types the name and password over what the screen shows and taps sign-in, as the user does; waits for the answer. */
    private void signIn(LoginPhoneActivity screen, String password) throws InterruptedException {
        signIn(screen, name, password);
    }

    private void signIn(LoginPhoneActivity screen, String user, String password) throws InterruptedException {
        LoginVM vm = screen.getVm();
        int before = vm.getResultCode().getIntValue();
        Host.INSTANCE.settle(200);
        Host.INSTANCE.clearFields();
        Host.INSTANCE.settle(200);
        Host.INSTANCE.type(app.getString(nameHint), user);
        Host.INSTANCE.type(app.getString(R.string.phone_hint_password), password);
        Host.INSTANCE.settle(200);
        Host.INSTANCE.click(app.getString(R.string.login_sign_in));
        waitFor(() -> vm.getResultCode().getIntValue() != before);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logInRefusesAWrongPasswordThenTheRightOneStoresTheSession() throws Exception {
        server.addUser(name, name, "Secret123");

        LoginPhoneActivity screen = logIn("Secret124");
        assertEquals(-1311, screen.getVm().getResultCode().getIntValue());
        assertEquals(ErrorCodeMessages.getInstance().getMessage(app, -1311), LoginPhoneActivityTest.latestToastText());
        assertFalse(screen.isFinishing());
        assertFalse(LoginUtils.isLoggedIn(app));

        // the user types the right password on the same screen
        signIn(screen, "Secret123");
        assertTrue(screen.isFinishing());
        String token = KvStore.getKv().getString("USER_TOKEN", "");
        assertTrue(server.tokens.containsKey(token));
        assertEquals(server.users.get(name).id, KvStore.getKv().getLong("USER_ID", 0));
        assertTrue(LoginUtils.isLoggedIn(app));
        assertEquals(name, AccountManager.get(app).getAccountsByType(AccountAuthenticator.Companion.getAccountType())[0].name);
        assertEquals(server.users.get(name).passwordMd5, UserInfoTable.getInstance(app).getPassword(name));
        assertTrue(sent(Constans.loginAction));
    }

    /** Opens the register screen, asks for a code, fills the form with the code [code] makes of the sent one and registers, agreeing to the terms. */
    private RegisterPhoneActivity register(java.util.function.UnaryOperator<String> code) throws InterruptedException {
        RegisterPhoneActivity screen = Robolectric.buildActivity(RegisterPhoneActivity.class).setup().get();
        Host.INSTANCE.settle(200);
        Host.INSTANCE.type(app.getString(nameHint), name);
        Host.INSTANCE.settle(200);
        Host.INSTANCE.click(app.getString(R.string.register_user_button_request_verification_code));
        waitFor(() -> server.captchas.containsKey(name));
        Host.INSTANCE.type(app.getString(R.string.phone_hint_verification_code), code.apply(server.captchas.get(name)));
        Host.INSTANCE.type(app.getString(R.string.phone_hint_password), "Secret123");
        Host.INSTANCE.type(app.getString(R.string.phone_hint_confirm_password), "Secret123");
        Host.INSTANCE.settle(1500);
        // the agreements are not ticked yet: registering asks for them, and agreeing registers
        Host.INSTANCE.click(app.getString(R.string.login_registration));
        Host.INSTANCE.settle(1500);
        Host.INSTANCE.click(app.getString(R.string.agree));
        return screen;
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() throws Exception {
        RegisterPhoneActivity screen = register(sent -> sent.equals("1111") ? "2222" : "1111");
        String refused = ErrorCodeMessages.getInstance().getMessage(app, -1220);
        waitFor(() -> refused.equals(LoginPhoneActivityTest.latestToastText()));
        assertFalse(screen.isFinishing());
        assertFalse(server.users.containsKey(name));
    }

    @Test
    public void registerWithTheMailedCodeThenResetThePassword() throws Exception {
        RegisterPhoneActivity screen = register(sent -> sent);
        waitFor(screen::isFinishing);
        assertTrue(server.users.containsKey(name));
        assertTrue(server.tokens.containsKey(KvStore.getKv().getString("USER_TOKEN", "")));

        // a new password, with a fresh code; a code used once is refused
        CAPTCHAParam ask = new CAPTCHAParam();
        ask.setUserName(name);
        ask.setType(2);
        assertEquals(1, new UserAction().sendCAPTCHA(ask, ProductConfig2.getInstance().isChinaRegion()).getCode());
        ResetPasswordParam reset = new ResetPasswordParam();
        reset.setEmail(name);
        reset.setPassword("Secret456");
        reset.setYzm(server.captchas.get(name));
        assertEquals(1, new UserAction().resetPassword(reset).getCode());
        assertEquals(-1320, new UserAction().resetPassword(reset).getCode());
        assertTrue(logIn("Secret456").isFinishing());
    }

    /** Logging out from the mine page: its exit button asks first, and the OK ends the session, also for the next start from the launcher. */
    @Test
    public void logOutEndsTheSession() throws Exception {
        server.addUser(name, name, "Secret123");
        logIn("Secret123");
        ActivityController<com.raldarex.foxscan.phone.activity.MainActivity> started = Robolectric.buildActivity(com.raldarex.foxscan.phone.activity.MainActivity.class).setup();
        com.raldarex.foxscan.phone.activity.MainActivity main = started.get();
        Host.INSTANCE.settle(500);
        Host.INSTANCE.click(main.getString(R.string.title_mine));
        Host.INSTANCE.settle(500);
        main.findViewById(R.id.btn_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MessageDialog confirm = (MessageDialog) SettingsHubTest.find(main.getSupportFragmentManager(), MessageDialog.class);
        assertTrue(LoginUtils.isLoggedIn(app));
        SettingsHubTest.click(confirm.getDialog().getWindow().getDecorView(), app.getString(R.string.ok));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LoginUtils.isLoggedIn(app));
        assertEquals("", KvStore.getKv().getString("USER_TOKEN", ""));
        assertTrue(sent("com.raldarex.action.USER_LOGOUT"));
        assertTrue(sent(Constans.logoutAction));

        // the app's process ends; the next start from the launcher opens the main screen signed out
        started.pause().stop().destroy();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        assertEquals(com.raldarex.foxscan.phone.activity.MainActivity.class.getName(), Host.INSTANCE.settle(3000).getComponent().getClassName());
        assertFalse(LoginUtils.isLoggedIn(app));
    }

    /** The mine page shows the signed-in account masked, also a mail whose name is one letter. */
    @Test
    public void theMinePageShowsAShortMailMasked() throws Exception {
        String mail = "a@example.com";
        server.addUser(mail, mail, "Secret123");
        signIn(Robolectric.buildActivity(LoginPhoneActivity.class).setup().get(), mail, "Secret123");
        com.raldarex.foxscan.phone.activity.MainActivity main = Robolectric.buildActivity(com.raldarex.foxscan.phone.activity.MainActivity.class).setup().get();
        Host.INSTANCE.settle(500);
        Host.INSTANCE.click(main.getString(R.string.title_mine));
        Host.INSTANCE.settle(500);
        assertEquals("a****@example.com", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
    }

    /** Closing the account from the about screen is in AboutActivityTest; here the rule behind it: an account the server no longer knows. */
    @Test
    public void anAccountClosedElsewhereIsDroppedAtLogIn() throws Exception {
        KvStore.getKv().putString("USER_NAME", name);
        // the server does not know the user: the app drops the stored name and says the account is gone
        assertEquals(-1310, logIn("Secret123").getVm().getResultCode().getIntValue());
        assertEquals(ErrorCodeMessages.getInstance().getMessage(app, -1310), LoginPhoneActivityTest.latestToastText());
        waitFor(() -> sent(Constans.deleteAccountAction));
        assertEquals("", KvStore.getKv().getString("USER_NAME", ""));
    }

    /** The account closed on the about screen reaches the open main screen, which drops the account; its account receivers take the app's own broadcasts only. */
    @Test
    public void theMainScreenDropsTheAccountClosedInTheApp() throws Exception {
        server.addUser(name, name, "Secret123");
        logIn("Secret123");
        Robolectric.buildActivity(com.raldarex.foxscan.phone.activity.MainActivity.class).setup();
        Host.INSTANCE.settle(500);
        Robolectric.buildActivity(AboutActivity.class).setup();
        Host.INSTANCE.settle(500);
        Host.INSTANCE.click(app.getString(R.string.close_an_account));
        Host.INSTANCE.settle(500);
        Host.INSTANCE.click(app.getString(R.string.ok));
        waitFor(() -> AccountManager.get(app).getAccountsByType(AccountAuthenticator.Companion.getAccountType()).length == 0);
        // the main screen starts again, signed out
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        long notExported = shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction(Constans.deleteAccountAction) || r.intentFilter.hasAction(Constans.logoutAction))
                .filter(r -> (r.flags & (Context.RECEIVER_EXPORTED | Context.RECEIVER_NOT_EXPORTED)) == Context.RECEIVER_NOT_EXPORTED).count();
        assertEquals(2, notExported);
    }

    @Test
    public void aSessionTheServerEndedLogsTheUserOut() throws Exception {
        server.addUser(name, name, "Secret123");
        logIn("Secret123");
        server.expireTokens();
        KvStore.setChannelId(app, "AB12CD34EF567");

        // the desktop's Upgrade module asks the server about the serial number with the dead session
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppUiController.getInstance().openModule(main, 9);
        Robolectric.buildActivity(UpdateActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitFor(() -> sent(Constans.logoutAction));
        assertEquals("", KvStore.getKv().getString("USER_TOKEN", ""));
        assertFalse(LoginUtils.isLoggedIn(app));
    }

    /** Adding the account from the system's account settings: the system gets the log-in screen to open, carried back in a parcel. */
    @Test
    public void addingTheAccountFromTheSystemSettingsOpensTheLogIn() throws Exception {
        shadowOf(app).grantPermissions("android.permission.ACCOUNT_MANAGER");
        IBinder authenticator = Robolectric.buildService(AccountService.class).create().get()
                .onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT));
        Bundle[] answer = new Bundle[1];
        IAccountAuthenticator.Stub.asInterface(authenticator).addAccount(new IAccountAuthenticatorResponse.Stub() {
            @Override public void onResult(Bundle value) { answer[0] = value; }
            @Override public void onRequestContinued() { }
            @Override public void onError(int code, String message) { }
        }, AccountAuthenticator.ACCOUNT_TYPE, null, null, new Bundle());
        // the answer crosses from the app's process to the system's
        Parcel parcel = Parcel.obtain();
        answer[0].writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent login = Bundle.CREATOR.createFromParcel(parcel).getParcelable(AccountManager.KEY_INTENT);
        assertEquals(LoginPhoneActivity.class.getName(), login.getComponent().getClassName());
    }
}
