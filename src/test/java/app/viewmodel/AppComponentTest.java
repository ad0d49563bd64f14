/*
 * Builds three view models from the test application and checks what injection gave them. The same
 * ServiceLocator, database and UserSession instances must appear under each view model's own field
 * names, because AppComponent passes one set to every receiver.
 */
package app.viewmodel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.TVPlayApplication;

@RunWith(RobolectricTestRunner.class)
public class AppComponentTest {

    @Test
    public void viewModelsGetTheApplicationsSingletons() {
        TVPlayApplication application = (TVPlayApplication) RuntimeEnvironment.getApplication();

        DashboardViewModel dashboard = new DashboardViewModel(application);
        WatchlistViewModel watchlist = new WatchlistViewModel(application);
        LoginViewModel login = new LoginViewModel(application);

        assertNotNull(dashboard.api);
        assertNotNull(dashboard.database);
        assertNotNull(dashboard.userSession);
        // assertSame rather than assertEquals, so a second ServiceLocator or database built per
        // view model would fail even if equal.
        assertSame(dashboard.api, watchlist.api);
        assertSame(dashboard.database, watchlist.database);
        assertSame(dashboard.userSession, login.sessionStore);
        assertSame(dashboard.api, login.apiFactory);
        assertNotNull(login.loginService);
    }
}
