/*
 * Static setters that write VodDetailsViewModel's package-private dependency fields (database,
 * session store and service locator), one per method, without null checks.
 */
package app.viewmodel;

import com.dorraro.AppDatabase;

import app.ui.helpers.UserSession;
import network.ServiceLocator;

public abstract class VodDetailsViewModelInjector {
    public static void injectDatabase(VodDetailsViewModel viewModel, AppDatabase database) {
        viewModel.database = database;
    }

    public static void injectSessionStore(VodDetailsViewModel viewModel, UserSession sessionStore) {
        viewModel.sessionStore = sessionStore;
    }

    public static void injectApiFactory(VodDetailsViewModel viewModel, ServiceLocator serviceLocator) {
        viewModel.apiFactory = serviceLocator;
    }
}
