/*
 * Writes a UserSession into a SettingsFragment field that is named tenantManager.
 */
package com.view.fragments;

import app.ui.helpers.UserSession;

public abstract class SettingsFragmentInjector {
    
    public static void injectUserSession(SettingsFragment target, UserSession tenantManager) {
        target.tenantManager = tenantManager;
    }
}
