package di;

import android.app.Application;

import com.dorraro.AppDatabase;

import app.ui.helpers.UserSession;
import app.viewmodel.AccountViewModel;
import app.viewmodel.AccountViewModelInjector;
import app.viewmodel.CarouselDetailsViewModel;
import app.viewmodel.CarouselDetailsViewModelInjector;
import app.viewmodel.ChannelScheduleViewModel;
import app.viewmodel.ChannelScheduleViewModelInjector;
import app.viewmodel.ContinueWatchingViewModel;
import app.viewmodel.ContinueWatchingViewModelInjector;
import app.viewmodel.DashboardViewModel;
import app.viewmodel.DashboardViewModelInjector;
import app.viewmodel.EpisodesViewModel;
import app.viewmodel.EpisodesViewModelInjector;
import app.viewmodel.LoginViewModel;
import app.viewmodel.LoginViewModelInjector;
import app.viewmodel.PasswordResetViewModel;
import app.viewmodel.PasswordResetViewModelInjector;
import app.viewmodel.RegistrationViewModel;
import app.viewmodel.RegistrationViewModelInjector;
import app.viewmodel.SplashViewModel;
import app.viewmodel.SplashViewModelInjector;
import app.viewmodel.TermsViewModel;
import app.viewmodel.TermsViewModelInjector;
import app.viewmodel.VodDetailsViewModel;
import app.viewmodel.VodDetailsViewModelInjector;
import app.viewmodel.WatchlistViewModel;
import app.viewmodel.WatchlistViewModelInjector;
import network.ServiceLocator;
import repository.ApiErrorHandler;

/**
 * The app's singletons, created once with the application, and the injection of each class's fields through its
 * *Injector helper.
 */
public class AppComponent {
    private static AppComponent instance;

    private final UserSession userSession = new UserSession();
    private final ServiceLocator serviceLocator = new ServiceLocator();
    private final ApiErrorHandler apiErrorHandler = new ApiErrorHandler(serviceLocator);
    private final AppDatabase database;

    private AppComponent(Application application) {
        database = AppDatabase.getInstance(application);
    }

    public static void init(Application application) {
        instance = new AppComponent(application);
    }

    public static AppComponent getInstance() {
        return instance;
    }

    public void inject(SplashViewModel viewModel) {
        SplashViewModelInjector.injectUserPrefs(viewModel, userSession);
        SplashViewModelInjector.injectAuthRepository(viewModel, apiErrorHandler);
        SplashViewModelInjector.injectApi(viewModel, serviceLocator);
    }

    public void inject(LoginViewModel viewModel) {
        LoginViewModelInjector.injectSessionStore(viewModel, userSession);
        LoginViewModelInjector.injectLoginService(viewModel, apiErrorHandler);
        LoginViewModelInjector.injectApiFactory(viewModel, serviceLocator);
    }

    public void inject(RegistrationViewModel viewModel) {
        RegistrationViewModelInjector.injectSession(viewModel, userSession);
        RegistrationViewModelInjector.injectServiceFactory(viewModel, serviceLocator);
    }

    public void inject(PasswordResetViewModel viewModel) {
        PasswordResetViewModelInjector.injectSession(viewModel, userSession);
        PasswordResetViewModelInjector.injectServiceFactory(viewModel, serviceLocator);
    }

    public void inject(TermsViewModel viewModel) {
        TermsViewModelInjector.injectApi(viewModel, serviceLocator);
    }

    public void inject(AccountViewModel viewModel) {
        AccountViewModelInjector.injectUserRepository(viewModel, userSession);
        AccountViewModelInjector.injectServices(viewModel, serviceLocator);
    }

    public void inject(DashboardViewModel viewModel) {
        DashboardViewModelInjector.setDatabase(viewModel, database);
        DashboardViewModelInjector.setUserSession(viewModel, userSession);
        DashboardViewModelInjector.setApi(viewModel, serviceLocator);
    }

    public void inject(CarouselDetailsViewModel viewModel) {
        CarouselDetailsViewModelInjector.setUserSession(viewModel, userSession);
        CarouselDetailsViewModelInjector.setApi(viewModel, serviceLocator);
    }

    public void inject(ChannelScheduleViewModel viewModel) {
        ChannelScheduleViewModelInjector.setApi(viewModel, serviceLocator);
    }

    public void inject(ContinueWatchingViewModel viewModel) {
        ContinueWatchingViewModelInjector.setDatabase(viewModel, database);
        ContinueWatchingViewModelInjector.setUserSession(viewModel, userSession);
        ContinueWatchingViewModelInjector.setApi(viewModel, serviceLocator);
    }

    public void inject(EpisodesViewModel viewModel) {
        EpisodesViewModelInjector.setApi(viewModel, serviceLocator);
    }

    public void inject(VodDetailsViewModel viewModel) {
        VodDetailsViewModelInjector.injectDatabase(viewModel, database);
        VodDetailsViewModelInjector.injectSessionStore(viewModel, userSession);
        VodDetailsViewModelInjector.injectApiFactory(viewModel, serviceLocator);
    }

    public void inject(WatchlistViewModel viewModel) {
        WatchlistViewModelInjector.setDatabase(viewModel, database);
        WatchlistViewModelInjector.setUserSession(viewModel, userSession);
        WatchlistViewModelInjector.setApi(viewModel, serviceLocator);
    }
}
