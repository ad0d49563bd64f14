/*
 * Static setters that write the package-private injected fields of a CarouselDetailsViewModel
 * directly, replacing what AppComponent supplied in its constructor.
 */
package app.viewmodel;

import network.ServiceLocator;
import app.ui.helpers.UserSession;

public abstract class CarouselDetailsViewModelInjector {

    public static void setUserSession(CarouselDetailsViewModel viewModel, UserSession userSession) {
        viewModel.userSession = userSession;
    }

    public static void setApi(CarouselDetailsViewModel viewModel, ServiceLocator api) {
        viewModel.api = api;
    }
}
