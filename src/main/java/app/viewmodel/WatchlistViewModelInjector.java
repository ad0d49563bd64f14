/*
 * Static setters that write the package-private database, userSession and api fields of a
 * WatchlistViewModel directly, replacing what AppComponent injected in its constructor.
 */
package app.viewmodel;

import com.dorraro.AppDatabase;

import network.ServiceLocator;
import app.ui.helpers.UserSession;

public abstract class WatchlistViewModelInjector {

    public static void setDatabase(WatchlistViewModel viewModel, AppDatabase database) {
        viewModel.database = database;
    }

    public static void setUserSession(WatchlistViewModel viewModel, UserSession userSession) {
        viewModel.userSession = userSession;
    }

    public static void setApi(WatchlistViewModel viewModel, ServiceLocator api) {
        viewModel.api = api;
    }
}
