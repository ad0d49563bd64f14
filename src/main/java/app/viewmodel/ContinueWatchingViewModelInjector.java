/*
 * Static setters that write the package-private database, userSession and api fields of a
 * ContinueWatchingViewModel directly, replacing what AppComponent injected in its constructor.
 */
package app.viewmodel;

import com.dorraro.AppDatabase;

import network.ServiceLocator;
import app.ui.helpers.UserSession;

public abstract class ContinueWatchingViewModelInjector {

    public static void setDatabase(ContinueWatchingViewModel viewModel, AppDatabase database) {
        viewModel.database = database;
    }

    public static void setUserSession(ContinueWatchingViewModel viewModel, UserSession userSession) {
        viewModel.userSession = userSession;
    }

    public static void setApi(ContinueWatchingViewModel viewModel, ServiceLocator api) {
        viewModel.api = api;
    }
}
