/*
 * Sets the package-private dependency fields of SplashViewModel, one static method per field. Each
 * method simply overwrites its field, so the calls may come in any order but must finish before
 * the view model sends requests.
 */
package app.viewmodel;

import repository.ApiErrorHandler;
import network.ServiceLocator;
import app.ui.helpers.UserSession;

public abstract class SplashViewModelInjector {
    public static void injectUserPrefs(SplashViewModel viewModel, UserSession userSession) {
        viewModel.userPrefs = userSession;
    }

    public static void injectAuthRepository(SplashViewModel viewModel, ApiErrorHandler errorHandler) {
        viewModel.authRepository = errorHandler;
    }

    public static void injectApi(SplashViewModel viewModel, ServiceLocator serviceLocator) {
        viewModel.api = serviceLocator;
    }
}
