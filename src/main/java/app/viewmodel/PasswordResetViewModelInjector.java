/*
 * Static setters write the package-private @Inject fields of PasswordResetViewModel directly, so
 * code in this package can supply session and serviceFactory.
 */
package app.viewmodel;

import network.ServiceLocator;
import app.ui.helpers.UserSession;

public abstract class PasswordResetViewModelInjector {

    public static void injectSession(PasswordResetViewModel viewModel, UserSession session) {
        viewModel.session = session;
    }

    public static void injectServiceFactory(PasswordResetViewModel viewModel, ServiceLocator serviceFactory) {
        viewModel.serviceFactory = serviceFactory;
    }
}
