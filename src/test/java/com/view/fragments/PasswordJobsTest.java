/*
 * Drives the app under Robolectric against a BackendServer that is started for each test and
 * stopped after it. The tests cover resetting a forgotten password with an e-mailed or SMS code, a
 * change forced at sign-in and a change chosen from settings. Helpers type into fields, fill the
 * six-box code entry and submit the new-password form. After each UI action, AppHost.proceed is
 * called and the activity it returns becomes the one the test keeps using. Codes are read back
 * with backend.latestCode, so no code is hard-coded.
 */
package com.view.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;

import com.olatv.mobile.R;
import com.view.activities.LoginActivity;
import com.view.activities.MainActivity;
import com.view.activities.ShouldChangePasswordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.helpers.AppPreferences;
import backend.BackendServer;
import host.AppHost;

/** Forgotten password reset, forced changes and chosen changes from settings. */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobsTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own backend and no
     * state carries over.
     */
    private final BackendServer backend = BackendServer.start();

    @After
    public void stopBackend() {
        // Runs after every test, so the server is stopped even when an assertion failed.
        backend.stop();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void enterCode(Activity activity, String code) {
        ViewGroup fields = activity.findViewById(R.id.send_code_layout);
        // The code screen has six single-character boxes, so code needs at least six characters or
        // substring throws.
        for (int i = 0; i < 6; i++) {
            ((EditText) fields.getChildAt(i).findViewById(R.id.send_code_input_field)).setText(code.substring(i, i + 1));
        }
    }

    /**
     * Returns a six-digit code that differs from the real one: "111111" when the real code is
     * "000000", and "000000" otherwise.
     */
    private static String otherCode(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    private static Activity newPassword(Activity activity, String oldPassword, String password) {
        // Null skips the old-password field, as in the reset flow, where only the new password is
        // asked for.
        if (oldPassword != null) {
            type(activity, R.id.oldPassword, oldPassword);
        }
        type(activity, R.id.password, password);
        // The same text goes into the repeat field, so the form's match check passes.
        type(activity, R.id.repeatePassword, password);
        activity.findViewById(R.id.continue_button).performClick();
        return AppHost.proceed(activity);
    }

    /** The success message, confirmed: the app starts again. */
    private static Activity confirmSuccess(Activity activity) {
        // Reads the latest AlertDialog Robolectric recorded, so call it right after the step that
        // shows the success message.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your password has been changed.", String.valueOf(shadowOf(dialog).getMessage()));
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        return AppHost.proceed(activity);
    }

    private Activity signIn(String email, String password) {
        // Starts at login, and the returned activity is wherever sign-in leads, such as
        // MainActivity or ShouldChangePasswordActivity.
        Activity login = AppHost.launch(backend);
        type(login, R.id.email, email);
        type(login, R.id.password, password);
        login.findViewById(R.id.email_sign_in_button).performClick();
        return AppHost.proceed(login);
    }

    private Activity resetCodeSent(String emailOrPhone) {
        // Opens the forgot-password screen from login and submits the address or number, so the
        // returned activity shows the code fields.
        Activity login = AppHost.launch(backend);
        login.findViewById(R.id.txt_forgot_password).performClick();
        login = AppHost.proceed(login);
        type(login, R.id.email, emailOrPhone);
        login.findViewById(R.id.continue_button).performClick();
        return AppHost.proceed(login);
    }

    @Test
    public void forgottenPasswordIsResetWithTheEmailedCodeAndSignsIn() {
        Activity login = resetCodeSent("anna@olatv.example");
        String code = backend.latestCode("anna@olatv.example");

        // A wrong code comes first: it must show the error dialog and keep the code screen, so the
        // right code can be entered on the same activity.
        enterCode(login, otherCode(code));
        AppHost.proceed(login);
        assertEquals("The code is wrong or has expired.", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        enterCode(login, code);
        login = newPassword(AppHost.proceed(login), null, "anna5678");

        // Once the reset is done the login activity finishes, and a fresh sign-in with the new
        // password shows that the backend took it.
        assertEquals(true, login.isFinishing());
        assertEquals(MainActivity.class, signIn("anna@olatv.example", "anna5678").getClass());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        // The number is typed without the leading 370, but latestCode is looked up by the full
        // number.
        Activity login = resetCodeSent("61111111");

        enterCode(login, backend.latestCode("37061111111"));
        newPassword(AppHost.proceed(login), null, "anna5678");

        assertEquals(MainActivity.class, signIn("anna@olatv.example", "anna5678").getClass());
    }

    @Test
    public void unknownAccountGetsNoCode() {
        Activity login = resetCodeSent("nobody@olatv.example");

        assertEquals("ForgotPasswordFragment", ((LoginActivity) login).getSupportFragmentManager()
                .findFragmentById(R.id.login_container).getClass().getSimpleName());
        // The user stays on the forgot-password screen, and the backend's outbox holds nothing at
        // all.
        assertEquals(0, backend.outbox().size());
    }

    @Test
    public void forcedPasswordChangeLeadsToTheDashboard() {
        // This account must change its password, so sign-in lands on ShouldChangePasswordActivity
        // instead of MainActivity.
        Activity change = signIn("maria@olatv.example", "Temp1234");
        assertEquals(ShouldChangePasswordActivity.class, change.getClass());

        Activity main = confirmSuccess(newPassword(change, "Temp1234", "Maria2024"));

        assertEquals("signed in again with the new password", MainActivity.class, main.getClass());
    }

    @Test
    public void passwordChangedFromSettingsSignsIn() {
        Activity main = signIn("anna@olatv.example", "anna1234");
        main.findViewById(R.id.menuSettings).performClick();
        main = AppHost.proceed(main);
        main.findViewById(R.id.settings_item_change_pass).performClick();
        main = AppHost.proceed(main);

        // A wrong old password only shows the generic error toast, so the second try runs on the
        // same activity.
        newPassword(main, "not-my-password", "anna5678");
        assertEquals("Something went wrong on our side. Please try again later.", ShadowToast.getTextOfLatestToast());

        main = confirmSuccess(newPassword(main, "anna1234", "anna5678"));
        assertEquals("signed in again with the new password", MainActivity.class, main.getClass());
        // The stored credentials now hold the new password.
        assertEquals("anna5678", AppPreferences.getCredentials().second);
    }
}
