/*
 * Writes the given session and service locator into an AccountViewModel's package-private fields,
 * which its requests and session-backed getters need set first.
 */
package app.viewmodel;

import network.ServiceLocator;
import app.ui.helpers.UserSession;

/**
 * Static member injection helpers for {@link AccountViewModel}.
 */

public abstract class AccountViewModelInjector {

    public static void injectUserRepository(AccountViewModel instance, UserSession value) {
        instance.authManager = value;
    }

    public static void injectServices(AccountViewModel instance, ServiceLocator value) {
        instance.services = value;
    }
}
