/*
 * Runs registration from the login screen under Robolectric against a BackendServer that is
 * started for each test and stopped after it. It covers the e-mail form, its terms link and its
 * validation, and the partner flow, where a phone number gets an SMS code before the account form.
 * screen returns the simple class name of the fragment in registration_container, and the tests
 * use it to check each step of the flow. Dialog helpers read and confirm the latest AlertDialog,
 * and SMS codes are read from the backend by full number.
 */
package com.view.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.olatv.mobile.R;
import com.view.activities.MainActivity;
import com.view.activities.RegistrationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ui.helpers.AppPreferences;
import backend.BackendServer;
import host.AppHost;

/** Registration with e-mail ("AMB") and as a partner's customer, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobsTest {
    /**
     * JUnit makes a new instance for each test method, so each test has its own backend.
     */
    private final BackendServer backend = BackendServer.start();

    @After
    public void stopBackend() {
        // Runs after every test, failed or not.
        backend.stop();
    }

    private Activity openRegistration() {
        // Each call starts a fresh launch, and every test is checked to begin on
        // RegistrationActivity.
        Activity login = AppHost.launch(backend);
        login.findViewById(R.id.txt_create_account).performClick();
        Activity registration = AppHost.proceed(login);
        assertEquals(RegistrationActivity.class, registration.getClass());
        return registration;
    }

    private static String screen(Activity activity) {
        // If the container holds no fragment, findFragmentById returns null and getClass throws a
        // NullPointerException.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.registration_container)
                .getClass().getSimpleName();
    }

    /**
     * Sets all four inputs on each call, so a later fill replaces every value from an earlier one.
     */
    private static void fillForm(Activity activity, String email, String password, String repeat, boolean terms) {
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        ((EditText) activity.findViewById(R.id.repeatePassword)).setText(repeat);
        ((CheckBox) activity.findViewById(R.id.checkbox_terms_and_conditions)).setChecked(terms);
    }

    private static String latestDialogMessage() {
        // String.valueOf turns the dialog's CharSequence message into a String, so assertEquals
        // can compare it with a String.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    private static void confirmLatestDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button is clicked when visible, and otherwise the neutral one, so the
        // helper confirms a dialog whose action is on either button.
        View button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        (button.getVisibility() == View.VISIBLE ? button : dialog.getButton(DialogInterface.BUTTON_NEUTRAL)).performClick();
    }

    private static void enterCode(Activity activity, String code) {
        ViewGroup fields = activity.findViewById(R.id.send_code_layout);
        // The code screen has six single-character boxes, so code needs at least six characters.
        for (int i = 0; i < 6; i++) {
            ((EditText) fields.getChildAt(i).findViewById(R.id.send_code_input_field)).setText(code.substring(i, i + 1));
        }
    }

    private Activity partnerNumberEntered(int tile, String phone) {
        // tile picks the partner. A null phone keeps the number the screen filled in and checks
        // that it is "62222222"; any other value is typed over it.
        Activity registration = openRegistration();
        registration.findViewById(tile).performClick();
        registration = AppHost.proceed(registration);
        assertEquals("PartnerRegistrationFragment", screen(registration));
        EditText phoneField = registration.findViewById(R.id.phone);
        if (phone != null) {
            phoneField.setText(phone);
        } else {
            assertEquals("the number the partner's network detected", "62222222", phoneField.getText().toString());
        }
        registration.findViewById(R.id.continue_button).performClick();
        return AppHost.proceed(registration);
    }

    @Test
    public void emailAccountIsCreatedSignedInAndAskedForContactData() {
        Activity registration = openRegistration();
        // A valid address, a nine-character password repeated exactly, and the terms ticked, so
        // every check passes.
        fillForm(registration, "new@olatv.example", "secret123", "secret123", true);

        registration.findViewById(R.id.continue_button).performClick();
        registration = AppHost.proceed(registration);

        assertEquals("Your account has been created.", latestDialogMessage());
        // The credentials are already stored while the success dialog is still open.
        assertEquals("new@olatv.example", AppPreferences.getCredentials().first);
        confirmLatestDialog();
        AppHost.proceed(registration);
        assertEquals("ContactDataFragment", screen(registration));

        // This dialog is kept so the test can compare against it after going back.
        AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
        // Back from contact data returns to the form. The latest dialog must still be this same
        // object, which shows that no second success dialog appeared.
        registration.onBackPressed();
        AppHost.proceed(registration);
        assertEquals("RegistrationFragment", screen(registration));
        assertEquals("no second success message", success, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theFormsTermsLinkShowsTheBackendsTermsOnThisScreen() {
        Activity registration = openRegistration();
        // The link is followed by calling onClick on the first URLSpan in its text. The terms are
        // expected in registration_container and not in a browser.
        TextView link = registration.findViewById(R.id.termsAndConditionsLink);

        ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class)[0].onClick(link);
        AppHost.proceed(registration);

        assertEquals("TermsAndConditionsFragment", screen(registration));
        assertEquals("Terms and Conditions", ((TextView) registration.findViewById(R.id.terms_title)).getText().toString());
        // The WebView's content is checked through the data last loaded into it.
        assertTrue(shadowOf((WebView) registration.findViewById(R.id.terms_description)).getLastLoadData().data
                .contains("OLA TV Spain"));
    }

    @Test
    public void registrationFormRefusesMissingTermsWeakPasswordAndAnotherRepeat() {
        Activity registration = openRegistration();

        // Each attempt breaks one input and expects its own error layout: terms unticked, a
        // five-character password, a repeat that differs, and an address with no @.
        fillForm(registration, "new@olatv.example", "secret123", "secret123", false);
        registration.findViewById(R.id.continue_button).performClick();
        assertEquals(View.VISIBLE, registration.findViewById(R.id.terms_and_conditions_error_layout).getVisibility());

        fillForm(registration, "new@olatv.example", "short", "short", true);
        registration.findViewById(R.id.continue_button).performClick();
        assertEquals(View.VISIBLE, registration.findViewById(R.id.password_error_layout).getVisibility());

        fillForm(registration, "new@olatv.example", "secret123", "secret124", true);
        registration.findViewById(R.id.continue_button).performClick();
        assertEquals(View.VISIBLE, registration.findViewById(R.id.repeat_password_error_layout).getVisibility());

        fillForm(registration, "new.olatv.example", "secret123", "secret123", true);
        registration.findViewById(R.id.continue_button).performClick();
        assertEquals(View.VISIBLE, registration.findViewById(R.id.email_error_layout).getVisibility());

        // After the four refusals the form is still shown and no AlertDialog has appeared at all.
        AppHost.proceed(registration);
        assertEquals("RegistrationFragment", screen(registration));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void partnerCustomerRegistersWithTheDetectedNumberAndTheSmsCode() {
        // A null phone keeps the detected number, so the code goes to that number.
        Activity registration = partnerNumberEntered(R.id.tele_2_layout, null);
        assertEquals("SendCodeFragment", screen(registration));
        // The code is looked up under the number with 370 in front, the form the refusal message
        // below also uses ("+37069999999" for "69999999").
        String code = backend.latestCode("37062222222");

        // The same trick as in the reset test: a code certain to differ from the real one, which
        // must raise the error dialog.
        enterCode(registration, code.equals("000000") ? "111111" : "000000");
        AppHost.proceed(registration);
        assertEquals("The code is wrong or has expired.", latestDialogMessage());

        enterCode(registration, code);
        AppHost.proceed(registration);
        assertEquals("RegistrationFormFragment", screen(registration));
        fillForm(registration, "tele2fan@olatv.example", "secret123", "secret123", true);
        // The partner form submits with create_account_button, not continue_button.
        registration.findViewById(R.id.create_account_button).performClick();
        AppHost.proceed(registration);
        assertEquals("Your account has been created.", latestDialogMessage());
        confirmLatestDialog();

        // Confirming the success dialog opens MainActivity, and the stored login is the address
        // entered on the form.
        Activity main = AppHost.proceed(registration);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("tele2fan@olatv.example", AppPreferences.getCredentials().first);
    }

    @Test
    public void backFromTheCodeScreenShowsTheNumberScreen() {
        Activity registration = partnerNumberEntered(R.id.tele_2_layout, null);
        assertEquals("SendCodeFragment", screen(registration));

        // Back before any code is entered returns to the number screen.
        registration.onBackPressed();
        AppHost.proceed(registration);
        assertEquals("PartnerRegistrationFragment", screen(registration));
    }

    @Test
    public void backOnTheCodeScreenTakesANewCode() {
        Activity registration = partnerNumberEntered(R.id.tele_2_layout, null);
        // The right code leads to the account form, and back from there returns to the code screen
        // instead of the number screen.
        enterCode(registration, backend.latestCode("37062222222"));
        AppHost.proceed(registration);
        registration.onBackPressed();
        AppHost.proceed(registration);
        assertEquals("SendCodeFragment", screen(registration));

        // Resend makes the backend send another code; latestCode then returns it, and it leads on
        // to the form.
        registration.findViewById(R.id.txt_resend_code).performClick();
        AppHost.proceed(registration);
        enterCode(registration, backend.latestCode("37062222222"));
        AppHost.proceed(registration);
        assertEquals("RegistrationFormFragment", screen(registration));
    }

    @Test
    public void numbersOfOtherCustomersOrRegisteredOnesAreRefused() {
        // A number that is not the partner's customer is refused, and the message shows it with
        // its 370 prefix.
        Activity registration = partnerNumberEntered(R.id.bite_layout, "69999999");
        assertEquals("The number +37069999999 is not a customer of this operator.", latestDialogMessage());

        // partnerNumberEntered launches again from login, so this second check starts from a fresh
        // flow.
        registration = partnerNumberEntered(R.id.bite_layout, "64444444");
        assertEquals("This number is already registered. Please log in.", latestDialogMessage());
        assertEquals("PartnerRegistrationFragment", screen(registration));
    }
}
