/*
 * Static setters that write the package-private database, userSession and api fields of a
 * DashboardViewModel directly, replacing what AppComponent injected in its constructor.
 */
package app.viewmodel;

import com.dorraro.AppDatabase;

import network.ServiceLocator;
import app.ui.helpers.UserSession;

public abstract class DashboardViewModelInjector {

    public static void setDatabase(DashboardViewModel viewModel, AppDatabase database) {
        viewModel.database = database;
    }

    public static void setUserSession(DashboardViewModel viewModel, UserSession userSession) {
        viewModel.userSession = userSession;
    }

    public static void setApi(DashboardViewModel viewModel, ServiceLocator api) {
        viewModel.api = api;
    }
}
