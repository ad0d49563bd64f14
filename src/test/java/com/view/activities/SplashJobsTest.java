/*
 * Checks where the app's start leads for each kind of stored account. Credentials are stored
 * before launch, and the class of the activity that launch ends on shows the outcome. Each test
 * starts its own backend and stops it afterwards.
 */
package com.view.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import host.AppHost;

/** The app's start with the credentials a device keeps. */
@RunWith(RobolectricTestRunner.class)
public class SplashJobsTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void userWhoMustChangeThePasswordGetsTheChangeScreen() {
        // The backend flags this account as needing a new password, so the start leads to the
        // change screen instead of the dashboard.
        AppHost.storeCredentials("maria@olatv.example", "Temp1234", "1");

        Activity activity = AppHost.launch(backend);

        assertEquals(ShouldChangePasswordActivity.class, activity.getClass());
    }

    @Test
    public void wrongStoredPasswordShowsItsMessageAndTheLoginScreen() {
        AppHost.storeCredentials("anna@olatv.example", "changed-elsewhere", "1");

        Activity activity = AppHost.launch(backend);

        assertEquals(LoginActivity.class, activity.getClass());
        // The server's rejection reaches the user as a toast as well as the login screen.
        assertEquals("Wrong e-mail or password.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void disabledAccountsStoredCredentialsLeadToTheLoginScreen() {
        AppHost.storeCredentials("petras@olatv.example", "petras1234", "2");

        assertEquals(LoginActivity.class, AppHost.launch(backend).getClass());
    }

    @Test
    public void unreachableServerAtStartLeadsToTheLoginScreen() {
        AppHost.storeCredentials("anna@olatv.example", "anna1234", "1");
        // Stopped before launch, so the sign-in request cannot connect and the login screen is the
        // fallback; stopBackend then calls stop again after the test.
        backend.stop();

        assertEquals(LoginActivity.class, AppHost.launch(backend).getClass());
    }
}
