/*
 * Static setters write the package-private @Inject fields of RegistrationViewModel directly, so
 * code in this package can supply session and serviceFactory.
 */
package app.viewmodel;

import network.ServiceLocator;
import app.ui.helpers.UserSession;

public abstract class RegistrationViewModelInjector {

    public static void injectSession(RegistrationViewModel viewModel, UserSession session) {
        viewModel.session = session;
    }

    public static void injectServiceFactory(RegistrationViewModel viewModel, ServiceLocator serviceFactory) {
        viewModel.serviceFactory = serviceFactory;
    }
}
