/*
 * Static setters that assign LoginViewModel's package-private dependency fields (session store,
 * login service and service locator), one per method, with no null checks.
 */
package app.viewmodel;

import app.ui.helpers.UserSession;
import network.ServiceLocator;
import repository.ApiErrorHandler;

public abstract class LoginViewModelInjector {
    public static void injectSessionStore(LoginViewModel viewModel, UserSession sessionStore) {
        viewModel.sessionStore = sessionStore;
    }

    public static void injectLoginService(LoginViewModel viewModel, ApiErrorHandler service) {
        viewModel.loginService = service;
    }

    public static void injectApiFactory(LoginViewModel viewModel, ServiceLocator serviceLocator) {
        viewModel.apiFactory = serviceLocator;
    }
}
