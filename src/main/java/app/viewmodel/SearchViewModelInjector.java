/*
 * Writes the given database, session and service locator into a SearchViewModel's package-private
 * fields; the local-library searches need the database, and the carousel searches need the other
 * two.
 */
package app.viewmodel;

import com.dorraro.AppDatabase;

import network.ServiceLocator;
import app.ui.helpers.UserSession;

/**
 * Static member injection helpers for {@link SearchViewModel}.
 */

public abstract class SearchViewModelInjector {
    public static void injectDatabase(SearchViewModel instance, AppDatabase value) {
        instance.database = value;
    }

    public static void injectUserRepository(SearchViewModel instance, UserSession value) {
        instance.userRepository = value;
    }

    public static void injectServices(SearchViewModel instance, ServiceLocator value) {
        instance.services = value;
    }
}
