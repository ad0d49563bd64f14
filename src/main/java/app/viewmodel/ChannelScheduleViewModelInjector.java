/*
 * Static setter that writes the package-private api field of a ChannelScheduleViewModel directly.
 */
package app.viewmodel;

import network.ServiceLocator;

public abstract class ChannelScheduleViewModelInjector {

    public static void setApi(ChannelScheduleViewModel viewModel, ServiceLocator api) {
        viewModel.api = api;
    }
}
