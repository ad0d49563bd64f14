/*
 * Static setter that writes the package-private api field of an EpisodesViewModel directly.
 */
package app.viewmodel;

import network.ServiceLocator;

public abstract class EpisodesViewModelInjector {

    public static void setApi(EpisodesViewModel viewModel, ServiceLocator api) {
        viewModel.api = api;
    }
}
