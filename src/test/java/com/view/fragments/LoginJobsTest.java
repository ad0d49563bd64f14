/*
 * Robolectric tests of the login screen that AppHost.launch opens when no credentials are stored,
 * run against a local BackendServer that is stopped after each test. E-mail sign-in fills the
 * operator spinner and the form, clicks sign in, and takes the activity AppHost.proceed returns,
 * either the login screen again or MainActivity. Web sign-in is played by handing redirect URLs to
 * the shown web view's client, first the provider's redirect and then the app's auth redirect on
 * the next screen. Tests check the activity class, the tenant and auto-login flags in
 * AppPreferences, toasts, dialogs and the form's state.
 */
package com.view.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.olatv.mobile.R;
import com.view.activities.LoginActivity;
import com.view.activities.MainActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.resources.ApiConfig;
import app.ui.helpers.AppPreferences;
import backend.BackendServer;
import host.AppHost;

/** The login screen the app opens for a device without a user; e-mail and web sign-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * The operator is a spinner position; in these tests position 1 signs into tenant "2".
     */
    private Activity signIn(Activity login, int operator, String email, String password) {
        ((Spinner) login.findViewById(R.id.operatorsSpinner)).setSelection(operator);
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.email_sign_in_button).performClick();
        // Returns whichever activity is in front after the request: MainActivity on success, the
        // login screen otherwise.
        return AppHost.proceed(login);
    }

    private static WebView shownWebView(View view) {
        // Only a web view that is shown counts, so a hidden one elsewhere in the tree is passed
        // over.
        if (view instanceof WebView && view.isShown()) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = shownWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The redirect the provider's page sends the shown web view to, as the web view hands it to the app. */
    private Activity webRedirect(Activity activity, String redirectUrl) {
        WebView webView = shownWebView(activity.getWindow().getDecorView());
        // Calls the app's WebViewClient as the page's redirect would; each request method returns
        // a fixed value for a top-level GET redirect without a gesture.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(redirectUrl); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
        return AppHost.proceed(activity);
    }

    @Test
    public void signInWithEmailOpensTheDashboard() {
        Activity login = AppHost.launch(backend);
        // No stored credentials, so launch stops at the login screen.
        assertEquals(LoginActivity.class, login.getClass());

        Activity main = signIn(login, 0, "anna@olatv.example", "anna1234");

        assertEquals(MainActivity.class, main.getClass());
        assertEquals("DashboardFragment", MainActivity.currentFragmentTag);
        assertTrue(AppHost.textsShown(main.getWindow().getDecorView()).contains("Movies"));
    }

    @Test
    public void theChosenOperatorIsTheTenantSignedInto() {
        Activity main = signIn(AppHost.launch(backend), 1, "jonas@olatv.example", "jonas1234");

        assertEquals(MainActivity.class, main.getClass());
        assertEquals("2", AppPreferences.getTenantId());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAsking() {
        Activity login = signIn(AppHost.launch(backend), 0, "anna@olatv.example", "");

        assertEquals(LoginActivity.class, login.getClass());
        // An empty password shows its error and never leaves the login screen.
        assertEquals(View.VISIBLE, login.findViewById(R.id.password_error_layout).getVisibility());
    }

    @Test
    public void wrongPasswordShowsItsMessageAndTheFormAgain() {
        Activity login = signIn(AppHost.launch(backend), 0, "anna@olatv.example", "wrong");

        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("Wrong e-mail or password.", ShadowToast.getTextOfLatestToast());
        // The sign-in button is enabled again, so the form can be sent once more.
        assertTrue(login.findViewById(R.id.email_sign_in_button).isEnabled());
    }

    @Test
    public void unreachableServerGivesTheFormBackToTryAgain() {
        Activity login = AppHost.launch(backend);
        // Stopped after the screen opened, so only the sign-in request fails.
        backend.stop();

        login = signIn(login, 0, "anna@olatv.example", "anna1234");

        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(View.GONE, login.findViewById(R.id.login_progress).getVisibility());
        assertTrue(login.findViewById(R.id.email_sign_in_button).isEnabled());
    }

    @Test
    public void facebookSignInOpensTheDashboard() {
        Activity login = AppHost.launch(backend);
        login.findViewById(R.id.facebook_login_button).performClick();

        // The provider's redirect carries the code; the screen that follows is the one that signs
        // in again through its own web view.
        Activity splash = webRedirect(login, ApiConfig.facebookRedirectUrl + "?code=fb-anna");
        // The app signs in again through the web view of its start, for an account signed in with Facebook.
        Activity main = webRedirect(splash, ApiConfig.authRedirectPrefix + "?code=fb-anna");

        assertEquals(MainActivity.class, main.getClass());
        assertTrue(AppPreferences.isFacebookAutoLogin());
    }

    @Test
    public void googleSignInOpensTheAccountsTenantDashboard() {
        Activity login = AppHost.launch(backend);
        login.findViewById(R.id.google_login_button).performClick();

        Activity splash = webRedirect(login, ApiConfig.googleRedirectUrl + "?code=g-jonas");
        Activity main = webRedirect(splash, ApiConfig.authRedirectPrefix + "?code=g-jonas");

        assertEquals(MainActivity.class, main.getClass());
        // The Google account belongs to tenant "2", and sign-in switches to it without the spinner
        // being touched.
        assertEquals("2", AppPreferences.getTenantId());
    }

    @Test
    public void webSignInOfAnUnknownAccountShowsItsMessageAndTheForm() {
        Activity login = AppHost.launch(backend);
        login.findViewById(R.id.facebook_login_button).performClick();

        // The code "nobody" matches no account, so the app stays on the login screen.
        login = webRedirect(login, ApiConfig.facebookRedirectUrl + "?code=nobody");

        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_form).getVisibility());
        // The message is read from the latest dialog's own window, not the activity's.
        assertTrue(AppHost.textsShown(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("No account was found for this e-mail."));
    }
}
