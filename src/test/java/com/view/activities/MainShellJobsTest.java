/*
 * Drives the main screen end to end against a local BackendServer, signed in and as a guest. It
 * covers dashboard content, drawer and toolbar navigation, the inactivity countdown, session
 * renewal, connection loss, language restart and the cast button. Each test signs in with
 * storeCredentials and launch, acts on views, then calls AppHost.proceed and keeps the activity it
 * returns, because the app may have replaced it. Screens are identified by the static
 * MainActivity.currentFragmentTag, so it is read only after proceed has let pending work run.
 */
package com.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.framework.CastContext;
import com.olatv.mobile.R;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.helpers.AppPreferences;
import backend.BackendServer;
import host.AppHost;
import host.Steps;
import network.ServiceLocator;

/** The main shell and browsing. */
@RunWith(RobolectricTestRunner.class)
public class MainShellJobsTest {
    /**
     * JUnit creates a new test instance per test, so each test starts its own backend, which
     * stopBackend stops.
     */
    private final BackendServer backend = BackendServer.start();
    private Activity activity;

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void homeDashboardShowsTopBlockCarouselsAndBanner() {
        signIn();

        assertEquals("DashboardFragment", MainActivity.currentFragmentTag);
        List<String> texts = texts();
        // The list itself is the failure message, so a missing title is reported along with
        // everything that was shown.
        assertTrue(texts.toString(), texts.containsAll(List.of("The Long Road", "Movies", "TV shows", "Live TV", "OLA Sport")));
        assertNotNull(activity.findViewById(R.id.rounded_image_view));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbarImage).getVisibility());
        // Signed in, the drawer lists Live TV; the guest test asserts the opposite.
        assertTrue(drawerTitles().contains("Live TV"));
    }

    @Test
    public void liveCarouselItemsShowTheProgrammesStartAndEnd() {
        signIn();

        // Picks the first text shaped as a two-digit day and month, a start time and an end time;
        // orElseThrow fails the test if no live item shows one.
        String times = texts().stream().filter(t -> t.matches("\\d\\d/\\d\\d \\d\\d:\\d\\d - \\d\\d:\\d\\d")).findFirst().orElseThrow();
        // Dropping the first six characters removes the five-character date and its space, leaving
        // "HH:MM - HH:MM", which splits into start and end.
        String[] startEnd = times.substring(6).split(" - ");
        // The whole string is the message; an equal start and end would mean the item shows no
        // time span.
        assertNotEquals(times, startEnd[0], startEnd[1]);
    }

    @Test
    public void guestSeesThePublicDashboardWithoutLiveTv() {
        // The guest launch goes through Steps and stores no credentials, unlike signIn.
        activity = Steps.launchAsGuest(backend);

        assertEquals("DashboardFragment", MainActivity.currentFragmentTag);
        assertTrue(texts().contains("Movies"));
        assertFalse(drawerTitles().contains("Live TV"));
    }

    @Test
    public void drawerSwitchesDashboardAndOpensSettings() {
        signIn();
        openDrawerItem("Movies");

        // The toolbar takes the chosen section's title, and that section's own rows, such as
        // Clips, are shown.
        assertEquals("Movies", ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString());
        assertTrue(texts().contains("Clips"));

        tap(R.id.menuSettings);
        assertEquals("SettingsFragment", MainActivity.currentFragmentTag);
    }

    @Test
    public void seeMoreOpensTheCarouselsFullList() {
        signIn();
        // The carousel is taken as the grandparent of its title text, so the see-more button
        // looked up inside it belongs to the Movies carousel and to no other.
        ViewGroup carousel = (ViewGroup) findText("Movies").getParent().getParent();
        carousel.findViewById(R.id.carousel_see_more).performClick();
        activity = AppHost.proceed(activity);

        assertEquals("MovieListFragment", MainActivity.currentFragmentTag);
        assertEquals("Movies", ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString());
        // The full list must hold the five items the backend serves for this carousel.
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.fragment_movie_list_recycler_view)).getAdapter().getItemCount());

        // From the list, the left toolbar icon acts as back to the dashboard.
        tap(R.id.toolbarLeftIcon);
        assertEquals("DashboardFragment", MainActivity.currentFragmentTag);
    }

    @Test
    public void aCarouselItemOpensItsPlayer() {
        signIn();
        Steps.clickable(findText("Midnight Express Line")).performClick();
        activity = AppHost.proceed(activity);

        assertEquals("OpenVideoFragment", MainActivity.currentFragmentTag);
    }

    @Test
    public void theBannerOpensItsLink() {
        signIn();
        Steps.clickable(activity.findViewById(R.id.rounded_image_view)).performClick();

        // The banner leaves the app, so its link is read from the data of the next Intent the
        // application started.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://www.olatv.example/premium", opened.getDataString());
    }

    @Test
    public void toolbarOpensSearchAndUserSettingsAndBackReturnsHome() {
        signIn();
        tap(R.id.toolbarRightIcon);
        assertEquals("SearchFragment", MainActivity.currentFragmentTag);
        tap(R.id.toolbarLeftIcon);
        assertEquals("DashboardFragment", MainActivity.currentFragmentTag);

        tap(R.id.toolbarLogoutIcon);
        assertEquals("SettingsFragment", MainActivity.currentFragmentTag);
        // Hardware back from settings must also land on the dashboard, like the toolbar path
        // above.
        activity.onBackPressed();
        activity = AppHost.proceed(activity);
        assertEquals("DashboardFragment", MainActivity.currentFragmentTag);
    }

    @Test
    public void imageButtonsSayWhatTheyDoAndTheWordFollowsTheImage() {
        signIn();
        // The same left icon is described as Menu on the dashboard and as Back once search is
        // open.
        assertEquals("Menu", activity.findViewById(R.id.toolbarLeftIcon).getContentDescription().toString());

        tap(R.id.toolbarRightIcon);
        assertEquals("Back", activity.findViewById(R.id.toolbarLeftIcon).getContentDescription().toString());
        assertEquals("Clear", activity.findViewById(R.id.searchClear).getContentDescription().toString());
    }

    @Test
    public void liveTvToolbarOpensTheDatePicker() {
        signIn();
        openDrawerItem("Live TV");
        tap(R.id.toolbarTimePicker);

        assertNotNull(((MainActivity) activity).getSupportFragmentManager().findFragmentByTag("datePicker"));
    }

    @Test
    public void inactivityShowsTheCountdownThenReturnsHome() {
        signIn();
        openDrawerItem("Movies");

        // Advances the main looper's clock without real waiting; after this much idle time on a
        // section page the countdown dialog must be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(236));
        Dialog counter = ShadowDialog.getLatestDialog();
        assertTrue(counter.isShowing());
        assertTrue(((TextView) counter.findViewById(R.id.dialogCounter)).getText().toString().startsWith("Are you still there?"));

        // Five more idle minutes with no answer close the dialog and bring back the toolbar image
        // that the dashboard shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        activity = AppHost.proceed(activity);
        assertFalse(counter.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbarImage).getVisibility());
    }

    @Test
    public void sessionCheckSignsInAgainWhenTheSessionIsGone() {
        signIn();
        // ServiceLocator.cookie is static; a cookie the backend does not hold makes checkApiStatus
        // find the session gone.
        ServiceLocator.cookie = "SESSION=expired";

        ((MainActivity) activity).checkApiStatus();
        activity = AppHost.proceed(activity);

        // A new, non-null cookie shows that the app signed in again rather than just clearing the
        // session.
        assertNotEquals("SESSION=expired", ServiceLocator.cookie);
        assertNotNull(ServiceLocator.cookie);
    }

    @Test
    public void losingTheConnectionIsToldAndMobileDataCanBeAllowed() {
        signIn();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadowed ConnectivityManager reports no connection, and
        // the broadcast passes that to the activity's receiver.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        activity = AppHost.proceed(activity);
        assertEquals(activity.getString(R.string.communication_error), ShadowToast.getTextOfLatestToast());

        AppPreferences.setMobileDataDisabled(true); // as the settings switch turned off stores it
        assertTrue(AppPreferences.isMobileDataDisabled());
        ((MainActivity) activity).showSnackbar(R.string.fragment_open_video_disabled_mobile_data);
        activity = AppHost.proceed(activity);
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // The snackbar's action must reverse the stored setting and allow mobile data again.
        assertFalse(AppPreferences.isMobileDataDisabled());
    }

    @Test
    public void languageChangeRestartsOnSettings() {
        signIn();
        ((MainActivity) activity).restartForLanguage();
        // The restarted activity comes back from proceed and must reopen on settings, not the
        // dashboard.
        activity = AppHost.proceed(activity);

        assertEquals("SettingsFragment", MainActivity.currentFragmentTag);
    }

    @Test
    public void castButtonShowsOnceAReceiverIsConnected() {
        signIn();
        View castButton = activity.findViewById(R.id.media_route_button);
        // Hidden while there is no cast session.
        assertEquals(View.GONE, castButton.getVisibility());

        CastContext.connectSession();
        // Connecting changes the same button instance with no new activity, and MainActivity keeps
        // the session in a static field.
        assertEquals(View.VISIBLE, castButton.getVisibility());
        assertNotNull(MainActivity.castSession);
    }

    // Shared steps

    private void signIn() {
        // Credentials are stored before launch so that the start screen signs in with them; launch
        // returns the activity the app settles on.
        AppHost.storeCredentials("anna@olatv.example", "anna1234", "1");
        activity = AppHost.launch(backend);
    }

    private void tap(int viewId) {
        activity.findViewById(viewId).performClick();
        // proceed may return a different activity, so the field is reassigned after every tap.
        activity = AppHost.proceed(activity);
    }

    private List<String> drawerTitles() {
        ListView drawer = activity.findViewById(R.id.navigationItemsListView);
        List<String> titles = new java.util.ArrayList<>();
        // Each row is built through the adapter with no view to reuse, so a title is read for
        // every position, including rows not laid out on screen.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            titles.add(((TextView) drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.item_text)).getText().toString());
        }
        return titles;
    }

    private void openDrawerItem(String title) {
        activity = Steps.openDrawerItem(activity, title);
    }

    private List<String> texts() {
        return AppHost.textsShown(activity.getWindow().getDecorView());
    }

    private View findText(String text) {
        View view = Steps.findText(activity.getWindow().getDecorView(), text);
        // The searched text is the failure message, naming what was not found.
        assertNotNull(text, view);
        return view;
    }
}
