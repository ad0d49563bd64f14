/*
 * Checks ServiceLocator against a local JDK HttpServer: that it keeps the SESSION cookie the
 * server sets, sends it on later calls and drops it on logout, and that its static URL helpers add
 * the tenant and rewrite paths. The cookie lives in a static field, so it is cleared after each
 * test.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.ApiService;
import app.resources.ApiConfig;
import app.ui.helpers.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {
    /**
     * Created only by the test that needs it, hence the null check below.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
        // Static, so a cookie left here would reach later tests.
        ServiceLocator.cookie = null;
    }

    @Test
    public void keepsTheSessionCookieTheServerSetsAndSendsItBackUntilItIsCleared() throws Exception {
        List<String> cookiesReceived = new ArrayList<>();
        // Port 0 lets the system pick a free port, read back below for the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Records the Cookie header of each request in order, null when none was sent.
            cookiesReceived.add(exchange.getRequestHeaders().getFirst("Cookie"));
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/login")) {
                exchange.getResponseHeaders().add("Set-Cookie", "SESSION=abc123; Path=/; HttpOnly");
            } else if (path.endsWith("/logout")) {
                // An empty value with Max-Age=0 tells the client to drop the cookie.
                exchange.getResponseHeaders().add("Set-Cookie", "SESSION=; Max-Age=0; Path=/");
            }
            byte[] body = "{}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        ApiConfig.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The service is built after baseUrl is set, so its calls reach this server.
        ApiService api = new ServiceLocator().getService(ApiService.class);

        // Expected order below: login sends no cookie, status and logout send the one login set,
        // and the last status call sends none.
        api.loginAmbUser(1, "user@example.com", "secret").execute();
        assertEquals("SESSION=abc123", ServiceLocator.cookie);
        api.checkStatus().execute();
        api.logout().execute();
        assertNull(ServiceLocator.cookie);
        api.checkStatus().execute();

        assertEquals(null, cookiesReceived.get(0));
        assertEquals("SESSION=abc123", cookiesReceived.get(1));
        assertEquals("SESSION=abc123", cookiesReceived.get(2));
        assertEquals(null, cookiesReceived.get(3));
    }

    @Test
    public void buildsDetailsUrlsForTheTenantAndTheGuestPath() {
        // The single-argument buildUrl reads this stored tenant.
        AppPreferences.setTenantId("7");

        // With a query present the tenant is appended with "&"; an existing tenantId is left as
        // is; without a query the stored tenant 7 is added with "?".
        assertEquals("sb/asset/5?deviceType=MOBILE&tenantId=3", ServiceLocator.buildUrl("sb/asset/5?deviceType=MOBILE", 3));
        assertEquals("sb/asset/5?tenantId=9&vf=dash", ServiceLocator.buildUrl("sb/asset/5?tenantId=9&vf=dash", 3));
        assertEquals("sb/public/dashboard/2?tenantId=7", ServiceLocator.buildUrl("sb/public/dashboard/2"));
        // resolveUrl turns "{public}" into "public"; encodeUrl turns the space into %20.
        assertEquals("/sb/public/tvSeries/4?tenantId=7", ServiceLocator.resolveUrl("/sb/{public}/tvSeries/4?tenantId=7"));
        assertEquals("/sb/asset/search?f_metadata.title=Big%20Buck&page=0",
                ServiceLocator.encodeUrl("/sb/asset/search?f_metadata.title=Big Buck&page=0"));
    }
}
