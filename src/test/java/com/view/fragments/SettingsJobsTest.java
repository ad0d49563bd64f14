/*
 * Opens settings from the drawer of a signed-in app under Robolectric, against a BackendServer
 * that is started for each test and stopped after it. It checks what each setting shows, keeps
 * locally and sends. Values sent to the backend are read back with backendUser, a direct HTTP GET
 * using the app's session cookie from ServiceLocator. Links that leave the app are checked through
 * the ACTION_VIEW intent that AppHost.settle returns, and choice dialogs are driven through
 * ShadowAlertDialog.
 */
package com.view.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.olatv.mobile.R;
import com.view.activities.LoginActivity;
import com.view.activities.MainActivity;
import com.view.activities.SplashScreenActivity;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ui.helpers.AppPreferences;
import backend.BackendServer;
import host.AppHost;
import network.ServiceLocator;

/** Settings of a signed-in user, opened from the navigation drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stopBackend() {
        backend.stop();
    }

    private Activity openSettings() {
        // The default account uses tenant "1".
        return openSettings("anna@olatv.example", "anna1234", "1");
    }

    private Activity openSettings(String email, String password, String tenant) {
        // Stored credentials make the launch come up signed in on MainActivity, whose drawer holds
        // the settings entry.
        AppHost.storeCredentials(email, password, tenant);
        Activity main = AppHost.launch(backend);
        main.findViewById(R.id.menuSettings).performClick();
        main = AppHost.proceed(main);
        // currentFragmentTag is a static field of MainActivity, read to tell which screen is
        // shown.
        assertEquals("SettingsFragment", MainActivity.currentFragmentTag);
        return main;
    }

    private static String valueOf(Activity main, int item) {
        // Returns the value text inside the settings row with the given id, for example "ES" once
        // that audio language is chosen.
        return ((TextView) main.findViewById(item).findViewById(R.id.settings_item_value_text_view)).getText().toString();
    }

    private static Activity choose(Activity main, int item, String option) {
        main.findViewById(item).performClick();
        // Taps the row and then the list item whose text equals option, comparing each item
        // through String.valueOf.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<?> options = java.util.Arrays.asList(shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(options.stream().map(String::valueOf).toList().indexOf(option));
        return AppHost.proceed(main);
    }

    /** The page the app hands to the browser after a click. */
    private static String openedUrl(Runnable click) {
        click.run();
        // The click must make the app start an ACTION_VIEW intent, and its data string is the page
        // opened.
        Intent intent = AppHost.settle();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /** The signed-in user as the backend keeps it. */
    private JsonObject backendUser() throws Exception {
        // Reads the backend's customer record with the app's own session cookie, so it sees the
        // user the app signed in, and takes the first entry of users.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + "sb/customer").openConnection();
        connection.setRequestProperty("Cookie", ServiceLocator.cookie);
        try (InputStreamReader body = new InputStreamReader(connection.getInputStream())) {
            return new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("users").get(0).getAsJsonObject();
        }
    }

    @Test
    public void accountAndSubscriptionAreShownAndManagedOnThePartnersPage() {
        Activity main = openSettings();

        List<String> texts = AppHost.textsShown(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Anna Garcia", "anna@olatv.example", "OLA Premium", "Active")));
        // Tapping the subscription row shows a dialog whose positive button opens the partner's
        // shop. Only the start of the URL is checked.
        main.findViewById(R.id.settings_subscription_layout).performClick();
        AppHost.proceed(main);
        String url = openedUrl(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertTrue(url, url.startsWith("https://shop.t2.example/olatv?redirectPage="));
    }

    @Test
    public void languagesAreKeptSentAndTheInterfaceRestartsInTheChosenOne() throws Exception {
        // Options are named by the texts the dialog lists.
        Activity main = choose(openSettings(), R.id.settings_item_audio_language, "ES");
        main = choose(main, R.id.settings_item_subtitle_language, "EN");

        assertEquals("ES", valueOf(main, R.id.settings_item_audio_language));
        assertEquals("ES", AppPreferences.getAudioLanguage());
        // Each backendUser call is a new GET, so these checks show what the backend holds now.
        assertEquals("ES", backendUser().getAsJsonObject("userSettings").getAsJsonObject("streamingPreferences").get("audioLanguage").getAsString());
        assertEquals("EN", backendUser().getAsJsonObject("userSettings").getAsJsonObject("streamingPreferences").get("subtitlesLanguage").getAsString());

        // Changing the interface language keeps the settings screen and switches the resources'
        // locale to "es".
        main = choose(main, R.id.settings_item_interface_language, "ES");
        assertEquals("SettingsFragment", MainActivity.currentFragmentTag);
        assertEquals("es", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("ES", backendUser().get("language").getAsString());
    }

    @Test
    public void mobileDataIsKeptLocallyAndNotificationsAreSent() throws Exception {
        Activity main = openSettings();
        // The starting value is read first, so the check works from either state.
        boolean mobileDataDisabled = AppPreferences.isMobileDataDisabled();

        // Each switch row is toggled through its inner settings_item_switch view.
        main.findViewById(R.id.settings_switch_item_mobile_data).findViewById(R.id.settings_item_switch).performClick();
        main.findViewById(R.id.settings_switch_item_notify_updates).findViewById(R.id.settings_item_switch).performClick();
        AppHost.proceed(main);

        // Mobile data is only a local preference: it flips, and the switch shows the opposite of
        // "disabled".
        assertEquals(!mobileDataDisabled, AppPreferences.isMobileDataDisabled());
        assertEquals(((Checkable) main.findViewById(R.id.settings_switch_item_mobile_data).findViewById(R.id.settings_item_switch)).isChecked(), !AppPreferences.isMobileDataDisabled());
        // The notification switch is sent to the backend, which then holds allowNotification as
        // false.
        assertFalse(backendUser().getAsJsonObject("userSettings").getAsJsonObject("notificationPreferences").get("allowNotification").getAsBoolean());
    }

    @Test
    public void logoutEndsTheSessionAndOpensTheLoginScreen() {
        Activity main = openSettings();

        main.findViewById(R.id.settings_logout_button).performClick();
        Activity login = AppHost.proceed(main);

        assertEquals(LoginActivity.class, login.getClass());
        // Logout clears both the stored user name and the static session cookie.
        assertNull(AppPreferences.getUserName());
        assertNull(ServiceLocator.cookie);
    }

    @Test
    public void logoutAfterComingBackFromTheFaqStartsTheAppOnce() {
        Activity main = openSettings("jonas@olatv.example", "jonas1234", "2");
        main.findViewById(R.id.settings_item_frequently_asked_questions).performClick();
        main = AppHost.proceed(main);
        // Back from the FAQ returns to the settings screen, as the tag check confirms.
        main.onBackPressed();
        main = AppHost.proceed(main);
        assertEquals("SettingsFragment", MainActivity.currentFragmentTag);

        main.findViewById(R.id.settings_logout_button).performClick();
        // Logout after coming back from the FAQ must start SplashScreenActivity once; a second
        // settle must return null.
        assertEquals(SplashScreenActivity.class.getName(), AppHost.settle().getComponent().getClassName());
        assertNull("started once", AppHost.settle());
    }

    @Test
    public void legalPagesOpenTheDictionarysUrlsOrTheFallbacks() {
        Activity main = openSettings();

        // While the backend runs, the legal links come from its data.
        assertEquals("https://www.olatv.example/t1/en/terms", openedUrl(main.findViewById(R.id.settings_item_terms_and_conditions)::performClick));
        assertEquals("https://help.olatv.example/t1/en/faq", openedUrl(main.findViewById(R.id.settings_item_frequently_asked_questions)::performClick));
        // With the backend stopped, the cookie policy opens the app's fallback URL instead.
        backend.stop();
        assertEquals("https://www.tv-provider.example/cookie.html", openedUrl(main.findViewById(R.id.settings_item_cookie_policy)::performClick));
    }

    @Test
    public void withoutAFaqLinkForEveryLanguageTheAppsOwnFaqOpensAndItsAnswersExpandAndCollapse() {
        // For this account, with tenant "2", the FAQ opens inside the app as FaqFragment instead
        // of in a browser.
        Activity main = openSettings("jonas@olatv.example", "jonas1234", "2");

        main.findViewById(R.id.settings_item_frequently_asked_questions).performClick();
        main = AppHost.proceed(main);
        assertEquals("FaqFragment", MainActivity.currentFragmentTag);
        RecyclerView questions = main.findViewById(R.id.recycler_view);
        // The list shows four questions, and the first row's subtitle view holds its answer.
        assertEquals(4, questions.getAdapter().getItemCount());
        View first = questions.getChildAt(0);
        View answer = first.findViewById(R.id.subtitle);

        // Each tap on a question toggles its answer between VISIBLE and GONE.
        first.performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        first.performClick();
        assertEquals(View.GONE, answer.getVisibility());
    }
}
