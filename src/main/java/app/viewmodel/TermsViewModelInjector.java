/*
 * Sets the package-private api field of TermsViewModel from outside the class.
 */
package app.viewmodel;

import network.ServiceLocator;

public abstract class TermsViewModelInjector {
    public static void injectApi(TermsViewModel viewModel, ServiceLocator serviceLocator) {
        viewModel.api = serviceLocator;
    }
}
