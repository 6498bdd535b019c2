package com.raldarex.foxscan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.raldarex.foxscan.phone.R;
import com.raldarex.foxscan.phone.vm.LoginVM;
import product.config.ProductConfig2;

/** The login screen gets its view model from the app's DI graph and checks the input before any request. */
@RunWith(RobolectricTestRunner.class)
public class LoginPhoneActivityTest {

    @Test
    public void loginRefusesMissingNameOrPassword() {
        LoginPhoneActivity activity = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        LoginVM vm = activity.getVm();

        vm.getUserName().setValue("");
        vm.login();
        int nameError = ProductConfig2.getInstance().isChinaRegion()
                ? R.string.user_register_param_error_2_telephone : R.string.user_login_name_error;
        assertEquals(activity.getString(nameError), latestToastText());

        vm.getUserName().setValue("driver@example.com");
        vm.getPassword().setValue("");
        vm.login();
        assertEquals(activity.getString(R.string.user_login_password_error), latestToastText());

        // No request went out: the result code is still the initial one and the screen stays open.
        assertEquals(99999, vm.getResultCode().getIntValue());
        assertFalse(activity.isFinishing());
    }

    static String latestToastText() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : findText(toast.getView());
    }

    private static String findText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = findText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
