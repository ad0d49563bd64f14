package app.viewmodel;

import h8.ServiceLocator;

public abstract class TermsViewModelInjector {
    public static void injectApi(TermsViewModel viewModel, ServiceLocator serviceLocator) {
        viewModel.api = serviceLocator;
    }
}
