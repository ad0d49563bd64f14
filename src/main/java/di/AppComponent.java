/*
 * Holds one set of app-wide objects and hands them out: a UserSession, a ServiceLocator, an
 * ApiErrorHandler built on that same locator, and the AppDatabase. They go to view models, the
 * main activity, fragments, views and an adapter through each class's Injector helper. init must
 * run with the Application before any getInstance call, because getInstance only returns the
 * stored field and gives null until then. Each inject overload passes only what its receiver
 * takes, so all receivers share the same instances. Calling init again builds a new set, and
 * objects injected earlier keep the old one.
 */
package di;

import android.app.Application;

import com.dorraro.AppDatabase;
import com.obrora.CarouselView;
import com.obrora.CarouselViewInjector;
import com.obrora.TopBlockView;
import com.obrora.TopBlockViewInjector;
import com.obrora.TvShowEpisodesView;
import com.obrora.TvShowEpisodesViewInjector;
import com.player.CustomPlayerView;
import com.player.CustomPlayerViewInjector;
import com.player.LandscapeVideoPlayerView;
import com.player.LandscapeVideoPlayerViewInjector;
import com.player.VideoPlayerView;
import com.player.VideoPlayerViewInjector;
import com.view.activities.MainActivity;
import com.view.activities.MainActivityInjector;
import com.view.fragments.AddNewPasswordFragment;
import com.view.fragments.MovieListFragment;
import com.view.fragments.MovieListFragmentInjector;
import com.view.fragments.OpenVideoFragment;
import com.view.fragments.OpenVideoFragmentInjector;
import com.view.fragments.SettingsFragment;
import com.view.fragments.SettingsFragmentInjector;
import com.view.fragments.VideoPlayerFragment;
import com.view.fragments.VideoPlayerFragmentInjector;

import app.adapters.WatchlistAdapter;
import app.adapters.WatchlistAdapterInjector;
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
import app.viewmodel.SearchViewModel;
import app.viewmodel.SearchViewModelInjector;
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

/** The app's singletons, injected through each class's *Injector helper. */
public class AppComponent {
    /**
     * Set only by init and not guarded, so a second init replaces it and later getInstance callers
     * see the new component.
     */
    private static AppComponent instance;

    private final UserSession userSession = new UserSession();
    private final ServiceLocator serviceLocator = new ServiceLocator();
    /**
     * Field initializers run in textual order, so serviceLocator must stay declared above this
     * line; moved below, the handler would be built with null.
     */
    private final ApiErrorHandler apiErrorHandler = new ApiErrorHandler(serviceLocator);
    private final AppDatabase database;

    private AppComponent(Application application) {
        // The database is the only member that needs the Application, so it alone is set here; the
        // other three already exist, since field initializers run before the constructor body.
        database = AppDatabase.getInstance(application);
    }

    /**
     * Any getInstance().inject(...) made before this call throws NullPointerException on the null
     * instance.
     */
    public static void init(Application application) {
        instance = new AppComponent(application);
    }

    public static AppComponent getInstance() {
        return instance;
    }

    /**
     * The slot the injector calls the auth repository receives the ApiErrorHandler, which wraps
     * the same ServiceLocator passed in as the API.
     */
    public void inject(SplashViewModel viewModel) {
        SplashViewModelInjector.injectUserPrefs(viewModel, userSession);
        SplashViewModelInjector.injectAuthRepository(viewModel, apiErrorHandler);
        SplashViewModelInjector.injectApi(viewModel, serviceLocator);
    }

    /**
     * Same split as splash: the login service slot takes the ApiErrorHandler, the API factory slot
     * takes the ServiceLocator and the session store takes the UserSession. The tests check that
     * the last two are the very objects the dashboard gets.
     */
    public void inject(LoginViewModel viewModel) {
        LoginViewModelInjector.injectSessionStore(viewModel, userSession);
        LoginViewModelInjector.injectLoginService(viewModel, apiErrorHandler);
        LoginViewModelInjector.injectApiFactory(viewModel, serviceLocator);
    }

    /**
     * Registration and password reset take only the session and the locator, with neither the
     * error handler nor the database.
     */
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

    /**
     * View models that read or write stored rows get the database along with the session and API,
     * while ChannelSchedule, Episodes and Terms get only the ServiceLocator.
     */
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

    public void inject(SearchViewModel viewModel) {
        SearchViewModelInjector.injectDatabase(viewModel, database);
        SearchViewModelInjector.injectUserRepository(viewModel, userSession);
        SearchViewModelInjector.injectServices(viewModel, serviceLocator);
    }

    /**
     * Apart from the splash and login view models, MainActivity is the only receiver of the
     * ApiErrorHandler.
     */
    public void inject(MainActivity activity) {
        MainActivityInjector.injectUserSession(activity, userSession);
        MainActivityInjector.injectApiErrorHandler(activity, apiErrorHandler);
        MainActivityInjector.injectServiceLocator(activity, serviceLocator);
    }

    public void inject(AddNewPasswordFragment fragment) {
        // Nothing to inject: the fragment reaches the session through its view models.
    }

    public void inject(SettingsFragment fragment) {
        SettingsFragmentInjector.injectUserSession(fragment, userSession);
    }

    public void inject(MovieListFragment fragment) {
        MovieListFragmentInjector.injectUserSession(fragment, userSession);
        MovieListFragmentInjector.injectServiceLocator(fragment, serviceLocator);
    }

    /**
     * The fragments that open or play video get the session and the database but no
     * ServiceLocator.
     */
    public void inject(OpenVideoFragment fragment) {
        OpenVideoFragmentInjector.injectUserSession(fragment, userSession);
        OpenVideoFragmentInjector.injectDatabase(fragment, database);
    }

    public void inject(VideoPlayerFragment fragment) {
        VideoPlayerFragmentInjector.injectUserSession(fragment, userSession);
        VideoPlayerFragmentInjector.injectDatabase(fragment, database);
    }

    /**
     * Content views get the API and the session; CustomPlayerView below gets only the session.
     */
    public void inject(CarouselView view) {
        CarouselViewInjector.setApi(view, serviceLocator);
        CarouselViewInjector.setUserSession(view, userSession);
    }

    public void inject(TopBlockView view) {
        TopBlockViewInjector.setApi(view, serviceLocator);
        TopBlockViewInjector.setUserSession(view, userSession);
    }

    public void inject(TvShowEpisodesView view) {
        TvShowEpisodesViewInjector.setApi(view, serviceLocator);
        TvShowEpisodesViewInjector.setUserSession(view, userSession);
    }

    public void inject(CustomPlayerView view) {
        CustomPlayerViewInjector.setUserSession(view, userSession);
    }

    /**
     * Both player views and the watchlist adapter take all three shared objects: database, session
     * and API.
     */
    public void inject(LandscapeVideoPlayerView view) {
        LandscapeVideoPlayerViewInjector.setDatabase(view, database);
        LandscapeVideoPlayerViewInjector.setUserSession(view, userSession);
        LandscapeVideoPlayerViewInjector.setApi(view, serviceLocator);
    }

    public void inject(VideoPlayerView view) {
        VideoPlayerViewInjector.setDatabase(view, database);
        VideoPlayerViewInjector.setUserSession(view, userSession);
        VideoPlayerViewInjector.setApi(view, serviceLocator);
    }

    public void inject(WatchlistAdapter adapter) {
        WatchlistAdapterInjector.setApi(adapter, serviceLocator);
        WatchlistAdapterInjector.setDatabase(adapter, database);
        WatchlistAdapterInjector.setUserSession(adapter, userSession);
    }
}
