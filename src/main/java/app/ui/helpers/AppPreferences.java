/*
 * Persists user settings and sign-in state as key/value pairs in the private "shared_prefs"
 * SharedPreferences file of the Application passed to setApplication. Every accessor reopens that
 * file through the static application field. setApplication must therefore run before any other
 * method, or the call fails with a NullPointerException. Setters write through an Editor and
 * apply(), which updates the in-memory values at once and writes to disk in the background, so a
 * getter called right after a setter already sees the new value. Getters supply a fallback when a
 * key is absent.
 */
package app.ui.helpers;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import java.util.UUID;

public abstract class AppPreferences {
    /**
     * Set only by setApplication and read by every other method; it holds the application for the
     * life of the process.
     */
    private static Application application;

    /**
     * The token is stored until clearCredentials removes it. Passing null acts as a removal, which
     * is how SharedPreferences.Editor.putString treats null.
     */
    public static void setAutoProvisionToken(String token) {
        SharedPreferences shp = application.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        editor.putString("auto_provision_token", token);
        editor.apply();
    }

    /**
     * Returns null when no token has been stored, or after clearCredentials has run.
     */
    public static String getAutoProvisionToken() {
        SharedPreferences shp = application.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
        return shp.getString("auto_provision_token", null);
    }

    /**
     * Builds a raw Pair whose first element is the stored e-mail and whose second is the stored
     * password. Either element is null when its key is missing, but the Pair itself is never null.
     */
    public static Pair getCredentials() {
        SharedPreferences shp = application.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
        return new Pair(shp.getString("email", null), shp.getString("password", null));
    }

    /**
     * The stored login (e-mail) of the user who signed in with e-mail and password; null if none is stored.
     */
    public static String getUserName() {
        SharedPreferences shp = application.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
        return shp.getString("email", null);
    }

    /**
     * Removes the e-mail, the password, both auto-login flags, the auto-login URL and the
     * auto-provision token in one apply(). Tenant id, device id, language and mobile-data settings
     * survive, so the same device id is kept across sign-outs.
     */
    public static void clearCredentials() {
        SharedPreferences shp = application.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        editor.remove("email");
        editor.remove("password");
        editor.remove("facebook_auto_login");
        editor.remove("google_auto_login");
        editor.remove("facebook_google_auto_login_url");
        editor.remove("auto_provision_token");
        editor.apply();
    }

    public static void setCredentials(String email, String password) {
        SharedPreferences sharedPreferences = application.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("email", email);
        editor.putString("password", password);
        editor.apply();
    }

    /**
     * Falls back to the string "0", not null, when no tenant has been stored.
     */
    public static String getTenantId() {
        SharedPreferences shp = application.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
        return shp.getString("tenant_id", "0");
    }

    public static void setTenantId(String tenantId) {
        SharedPreferences sharedPreferences = application.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("tenant_id", tenantId);
        editor.apply();
    }

    public static String getDeviceId() {
        SharedPreferences shp = application.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
        return shp.getString("device_id", null);
    }

    /**
     * Generates a random UUID only when none is stored, so repeated calls keep the first id.
     * clearCredentials leaves this id in place.
     */
    public static void ensureDeviceId() {
        if (getDeviceId() == null) {
            SharedPreferences sharedPreferences = application.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("device_id", UUID.randomUUID().toString());
            editor.apply();
        }
    }

    /**
     * When no subtitle language is stored, the fallback is computed on each call through
     * LocaleUtils.getDefaultLanguage, which returns the interface language. The result therefore
     * follows later interface-language changes until a subtitle language is set explicitly.
     */
    public static String getSubtitleLanguage() {
        SharedPreferences shp = application.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
        return shp.getString("subtitle_language", LocaleUtils.getDefaultLanguage(application));
    }

    public static void setSubtitleLanguage(String subtitleLanguage) {
        SharedPreferences sharedPreferences = application.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("subtitle_language", subtitleLanguage);
        editor.apply();
    }

    /**
     * Uses the same interface-language fallback as getSubtitleLanguage.
     */
    public static String getAudioLanguage() {
        SharedPreferences shp = application.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
        return shp.getString("audio_language", LocaleUtils.getDefaultLanguage(application));
    }

    public static void setAudioLanguage(String audioLanguage) {
        SharedPreferences sharedPreferences = application.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("audio_language", audioLanguage);
        editor.apply();
    }

    /**
     * Falls back to upper-case "EN". LocaleUtils.getInterfaceLanguageLower lower-cases this value
     * before it is used as a locale.
     */
    public static String getInterfaceLanguage() {
        SharedPreferences shp = application.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
        return shp.getString("interface_language", "EN");
    }

    public static void setInterfaceLanguage(String interfaceLanguage) {
        SharedPreferences sharedPreferences = application.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("interface_language", interfaceLanguage);
        editor.apply();
    }

    public static void setMobileDataDisabled(boolean mobileDataDisabled) {
        SharedPreferences shp = application.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        editor.putBoolean("disable_mobile_data", mobileDataDisabled);
        editor.apply();
    }

    /**
     * Returns false until setMobileDataDisabled(true) has been called.
     */
    public static boolean isMobileDataDisabled() {
        SharedPreferences shp = application.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
        return shp.getBoolean("disable_mobile_data", false);
    }

    /**
     * The Facebook and Google flags are independent keys, so both can be true at once.
     * clearCredentials resets both to their false default.
     */
    public static void setFacebookAutoLogin(boolean facebookAutoLogin) {
        SharedPreferences shp = application.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        editor.putBoolean("facebook_auto_login", facebookAutoLogin);
        editor.apply();
    }

    public static void setGoogleAutoLogin(boolean googleAutoLogin) {
        SharedPreferences shp = application.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        editor.putBoolean("google_auto_login", googleAutoLogin);
        editor.apply();
    }

    /**
     * Stored alongside the two auto-login flags and removed together with them by
     * clearCredentials.
     */
    public static void setFacebookGoogleAutoLoginUrl(String facebookGoogleAutoLoginUrl) {
        SharedPreferences shp = application.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        editor.putString("facebook_google_auto_login_url", facebookGoogleAutoLoginUrl);
        editor.apply();
    }

    public static boolean isFacebookAutoLogin() {
        SharedPreferences shp = application.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
        return shp.getBoolean("facebook_auto_login", false);
    }

    public static boolean isGoogleAutoLogin() {
        SharedPreferences shp = application.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
        return shp.getBoolean("google_auto_login", false);
    }

    /**
     * Must be called before any other method here, since each one dereferences the stored
     * application.
     */
    public static void setApplication(Application newApplication) {
        application = newApplication;
    }
}
