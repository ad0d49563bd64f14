/*
 * Static setters that write the three package-private dependency fields of a WatchlistAdapter, one
 * field per method, with no checks.
 */
package app.adapters;

import com.dorraro.AppDatabase;

import app.ui.helpers.UserSession;
import network.ServiceLocator;

public abstract class WatchlistAdapterInjector {

    public static void setApi(WatchlistAdapter adapter, ServiceLocator api) {
        adapter.api = api;
    }

    public static void setDatabase(WatchlistAdapter adapter, AppDatabase database) {
        adapter.database = database;
    }

    public static void setUserSession(WatchlistAdapter adapter, UserSession userSession) {
        adapter.userSession = userSession;
    }
}
