/*
 * Switches the app's locale and supplies language choices and locale-related values, taking the
 * interface language from AppPreferences. applyLanguage is the entry point: it resolves the "off"
 * choice and sets the JVM default locale. It then either builds a new configured context or
 * updates the existing resources in place, depending on the Android version.
 */
package app.ui.helpers;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.olatv.mobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class LocaleUtils {
    /**
     * A null language returns the context unchanged. From Android N on, the result is a new
     * context, and the caller must use the returned one. Below N, the same context comes back with
     * its shared Resources configuration changed in place.
     */
    public static Context applyLanguage(Context context, String language) {

        if (language == null) {
            return context;
        }


        // The "off" label offered by getLanguageOptions maps to the lower-cased interface
        // language, so "off" itself never becomes a Locale.
        if (language.equals(context.getString(R.string.language_off))) {
            language = getInterfaceLanguageLower(context);
        }

        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context = createLocaleContext(context, locale);
        } else {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        return context;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context createLocaleContext(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        // Sets the default again, so this method on its own also leaves the JVM default on the new
        // locale.
        Locale.setDefault(locale);
        configuration.setLocale(locale);
        // Layout direction follows the locale, so right-to-left languages flip the layout.
        configuration.setLayoutDirection(locale);

        return context.createConfigurationContext(configuration);
    }

    /**
     * Puts the "off" label first when requested, then "EN" and "ES"; true gives three entries and
     * false gives two.
     */
    public static List getLanguageOptions(boolean shouldDisplayOffLanguage, Context context) {
        List languages = new ArrayList();

        if (shouldDisplayOffLanguage) {
            languages.add(context.getString(R.string.language_off));
        }

        languages.add("EN");
        languages.add("ES");

        return languages;
    }

    /**
     * Ignores the context and returns the stored interface language, which is "EN" by default.
     */
    public static String getDefaultLanguage(Context context) {
        return AppPreferences.getInterfaceLanguage();
    }

    public static String getDefaultCountry() {
        return "ES";
    }

    public static String getMobilePhoneCode(Context context) {
        return context.getString(R.string.mobile_phone_code);
    }

    public static int getCountryCodeMarker(Context context) {
        String countryCode = context.getString(R.string.country_code);

        int countryCodeMarker;
        // Every case, including default, yields 1, so the result is 1 whatever the country_code
        // string holds.
        switch (countryCode.hashCode()) {
            default:
            case 1:
                countryCodeMarker = 1;
                break;
        }
        return countryCodeMarker;
    }

    public static String getInterfaceLanguage() {
        return AppPreferences.getInterfaceLanguage();
    }

    public static String getInterfaceLanguageLower(Context context) {
        return AppPreferences.getInterfaceLanguage().toLowerCase();
    }
}
