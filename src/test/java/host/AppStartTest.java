/*
 * Checks where the app lands on start against a fresh BackendServer: with stored credentials it
 * signs in and shows tenant 1's dashboard, and without them it opens the login screen.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.view.activities.LoginActivity;
import com.view.activities.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * One server per test instance, stopped after each test.
     */
    private final BackendServer backend = BackendServer.start();

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void storedCredentialsSignInAndOpenTheTenantsDashboard() {
        // Saved before launch so the start finds a stored user to sign in.
        AppHost.storeCredentials("anna@olatv.example", "anna1234", "1");

        Activity activity = AppHost.launch(backend);

        assertEquals(MainActivity.class, activity.getClass());
        assertEquals("DashboardFragment", MainActivity.currentFragmentTag);
        List<String> texts = AppHost.textsShown(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Movies"));
        assertTrue(texts.toString(), texts.contains("TV shows"));
    }

    @Test
    public void withoutStoredUserTheLoginScreenOpens() {
        // Nothing is stored here, so the start has no user to sign in.
        Activity activity = AppHost.launch(backend);

        assertEquals(LoginActivity.class, activity.getClass());
    }
}
