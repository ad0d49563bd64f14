/*
 * Hosts the app's main screen: a drawer of public dashboards, a toolbar that reshapes itself for
 * whichever fragment is showing, and one content container whose fragment is swapped by
 * showFragment. A fragment's tag string is the key for everything else: findFragmentByTag lookups,
 * the static currentFragmentTag, back handling and the toolbar click handlers all switch on it.
 * onCreate builds the drawer and first dashboard from intent extras, then starts an inactivity
 * monitor, a five-minute API status poll and the DRM session. Cast listeners are added in onResume
 * and removed in onPause. Channels, schedule items and pending assets play by showing a
 * VideoPlayerFragment under the OpenVideoFragment tag.
 */
package com.view.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.util.Consumer;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.mediarouter.app.MediaRouteButton;

import app.adapters.NavigationDrawerAdapter;

import api.ApiService;

import base.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cast.CastSessionCallback;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.installations.FirebaseInstallations;
import com.model.AssetVod;
import com.model.CarouselElement;
import com.model.NavigationDrawerItem;
import com.model.PublicDashboard;
import com.model.SearchFilter;
import com.model.epg.Channel;
import com.model.epg.ChannelSchedule;
import com.model.epg.PlayableItem;
import com.model.epg.PlayableItemInteractable;
import com.network.requests.TrackingRequest;
import com.olatv.mobile.R;
import com.view.fragments.BaseFragment;
import com.view.fragments.ChannelsFragment;
import com.view.fragments.ContinueWatchingFragment;
import com.view.fragments.DashboardFragment;
import com.view.fragments.FilterFragment;
import com.view.fragments.MovieListFragment;
import com.view.fragments.SearchFragment;
import com.view.fragments.SettingsFragment;
import com.view.fragments.VideoPlayerFragment;
import com.view.fragments.WatchlistFragment;

import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;

import drm.DrmSessionFactory;

import di.AppComponent;

import dialogs.DatePickerDialog;

import repository.ApiErrorHandler;

import events.ContactDataSubmittedEvent;
import events.OpenAssetEvent;
import events.ShouldChangePasswordEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import receivers.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import network.ServiceLocator;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;

import app.ui.helpers.AppConfigurator;
import app.ui.helpers.AppPreferences;
import app.ui.helpers.BrowserLauncher;
import app.ui.helpers.DensityUtils;
import app.ui.helpers.DialogUtils;
import app.ui.helpers.KeyboardUtils;
import app.ui.helpers.LocaleUtils;
import app.ui.helpers.Logger;
import app.ui.helpers.NetworkErrorHandler;
import app.ui.helpers.RemoteInactivityMonitor;
import app.ui.helpers.UserSession;

import app.viewmodel.RegistrationViewModel;

/**
 * Receives EPG clicks through PlayableItemInteractable (onClick, onTimeChanged) and picked dates
 * through DatePickerDialog.OnDateSetListener (onDateSet).
 */
public class MainActivity extends BaseActivity
        implements PlayableItemInteractable<PlayableItem>, DatePickerDialog.OnDateSetListener {
    // Raw view bindings
    @BindView(R.id.contentLayout)
    FrameLayout contentLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.searchClear)
    AppCompatImageView searchClear;
    @BindView(R.id.navigationItemsListView)
    ListView navigationItemsListView;
    @BindView(R.id.toolbarLayout)
    AppBarLayout toolbarLayout;
    @BindView(R.id.navigationDrawerIcon)
    AppCompatImageView navigationDrawerIcon;
    @BindView(R.id.toolbarRightIcon)
    AppCompatImageView toolbarRightIcon;
    @BindView(R.id.toolbarRightText)
    TextView toolbarRightText;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.toolbarSearchContainer)
    LinearLayout toolbarSearchContainer;
    @BindView(R.id.toolbarSearch)
    EditText toolbarSearch;
    @BindView(R.id.toolbarImage)
    AppCompatImageView toolbarImage;
    @BindView(R.id.drawerLayout)
    public DrawerLayout drawerLayout;
    @BindView(R.id.toolbarTimePicker)
    TextView toolbarTimePicker;
    @BindView(R.id.toolbarTimePickerLayout)
    View toolbarTimePickerLayout;
    @BindView(R.id.media_route_button)
    MediaRouteButton mediaRouteButton;
    @BindView(R.id.toolbarLogoutIcon)
    AppCompatImageView toolbarLoginIcon;
    @BindView(R.id.toolbarLeftIcon)
    AppCompatImageView toolbarLeftIcon;
    /**
     * Static so the Cast context and current session are shared by every instance and can be read
     * from outside; initCastContext, registerCastListeners and castStateListener refresh them.
     */
    public static CastContext castContext;
    public static CastSession castSession;
    /**
     * Tag of the fragment the toolbar is set up for, written only by configureToolbarForFragment;
     * back, left-icon, right-icon and date-picker clicks branch on it, and the empty start value
     * matches none of their cases.
     */
    public static String currentFragmentTag = "";

    /**
     * Built eagerly, but onCreate and onStart still rebuild it if the field is null before
     * registering it for connectivity broadcasts; onStop unregisters it.
     */
    private ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Raw list of PublicDashboard in drawer order, set by setupNavigationDrawer; index 0 is
     * treated as the home dashboard by back handling, goBackOrHome and returnToDashboard.
     */
    private List dashboards = new ArrayList<>();
    private AssetVod pendingAsset;
    private CarouselElement pendingCarouselElement;
    /**
     * Index into dashboards of the drawer entry last opened; 0 means home, and goBackOrHome uses
     * that to decide between the default back action and returning home.
     */
    private long selectedDashboardIndex;
    /**
     * One behaviour instance, made in onCreate, that showToolbar reattaches to the content layout
     * each time hideToolbar has removed it.
     */
    private AppBarLayout.ScrollingViewBehavior scrollingBehavior;
    private SessionManagerListener<CastSession> sessionListener;
    private SessionManager sessionManager;
    /**
     * Drives the periodic checkApiStatus call; cancelled in onDestroy.
     */
    private Timer refreshTimer;
    /**
     * Start of the day picked in the EPG date picker, in epoch milliseconds, set by onDateSet.
     */
    public long selectedDate;
    /**
     * Created in onCreate only when the intent carries extras, so onUserInteraction has to
     * null-check it.
     */
    private RemoteInactivityMonitor inactivityMonitor;

    /**
     * The media route button is shown for NOT_CONNECTED and CONNECTED and hidden for every other
     * Cast state, such as no devices available or connecting; on CONNECTED the static castSession
     * is also refreshed from the session manager.
     */
    private CastStateListener castStateListener =
            new CastStateListener() {
                @Override
                public void onCastStateChanged(int state) {
                    switch (state) {
                        case CastState.NOT_CONNECTED:
                            mediaRouteButton.setVisibility(View.VISIBLE);
                            break;
                        case CastState.CONNECTED:
                            mediaRouteButton.setVisibility(View.VISIBLE);
                            castContext.addCastStateListener(castStateListener);
                            castSession = castContext.getSessionManager().getCurrentCastSession();
                            break;
                        default:
                            mediaRouteButton.setVisibility(View.GONE);
                            break;
                    }
                }
            };

    // Injected members
    @Inject ApiErrorHandler apiErrorHandler;
    /**
     * Gives checkApiStatus its ApiService instance.
     */
    @Inject ServiceLocator serviceLocator;
    @Inject
    public UserSession userSession;

    // Protected members
    protected RegistrationViewModel mainViewModel;

    /**
     * Filled by initDrmSession at the end of onCreate; stays null until then.
     */
    public DefaultDrmSessionManager drmSessionManager = null;

    /**
     * Raises the app bar by 4dp, converted to pixels; elevation exists only on API 21 and up, so
     * older devices skip it. flattenToolbar sets it back to 0.
     */
    private void elevateToolbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            this.toolbarLayout.setElevation(DensityUtils.dpToPixels(4f, this));
    }

    /**
     * Runs from onResume before super.onResume, pairing with the removals in onPause. If no
     * session is known yet, it reads the current one from the shared Cast context.
     */
    private void registerCastListeners() {
        castContext.removeCastStateListener(null);
        castContext.addCastStateListener(castStateListener);
        castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);
        if (castSession == null) {
            castSession = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        }
    }

    /**
     * No catchup URL, whether null or empty, marks the asset as live CHANNEL playback; any
     * non-empty URL marks it CATCHUP.
     */
    private void setAssetVideoType(AssetVod assetToPlay) {
        if (assetToPlay.getCatchupUrl() == null
                || assetToPlay.getCatchupUrl().isEmpty()) {
            assetToPlay.setVideoType(TrackingRequest.VideoType.CHANNEL);
        } else {
            assetToPlay.setVideoType(TrackingRequest.VideoType.CATCHUP);
        }
    }

    /**
     * The logo image, the text title and the search box share the toolbar's centre slot, so
     * showing one hides the other two.
     */
    private void showToolbarImage(int resourceId) {
        toolbarImage.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.GONE);
        toolbarSearchContainer.setVisibility(View.GONE);
        toolbarImage.setImageResource(resourceId);
    }

    /**
     * A resource id of 0 means no icon. INVISIBLE rather than GONE keeps the icon's space so the
     * rest of the toolbar does not shift.
     */
    private void setToolbarLeftIcon(int resourceId) {
        if (resourceId != 0) {
            toolbarLeftIcon.setImageResource(resourceId);
            toolbarLeftIcon.setVisibility(View.VISIBLE);
        } else {
            toolbarLeftIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Right-hand text is always hidden first. Search and filter ids go on toolbarRightIcon, while
     * the user id goes on the separate toolbarLoginIcon, so both can be visible at once. 0 hides
     * only toolbarRightIcon and leaves the login icon as it was; any other id changes nothing.
     */
    private void setToolbarRightIcon(int resourceId) {
        toolbarRightText.setVisibility(View.GONE);
        switch (resourceId) {
            case R.drawable.ic_search:
            case R.drawable.ic_filter:
                toolbarRightIcon.setImageResource(resourceId);
                toolbarRightIcon.setVisibility(View.VISIBLE);
                break;
            case R.drawable.ic_user:
                // A logged-in user whose tenant company equals one specific literal gets that
                // tenant's avatar, other logged-in users get the pink user icon, and logged-out
                // users keep the plain ic_user drawable.
                if (this.userSession.getUser() != null && this.userSession.getTenant() != null && this.userSession.getTenant().getCompany().equals("BITE")){
                    if (userSession.getUser() != null) {
                        resourceId = R.drawable.ic_avatar_bite;
                    }
                }

                else{
                    if (userSession.getUser() != null) {
                        resourceId = R.drawable.ic_user_pink;
                    }
                }

                toolbarLoginIcon.setImageResource(resourceId);
                toolbarLoginIcon.setVisibility(View.VISIBLE);
                // Whether the user is logged in is checked at click time rather than when the icon
                // was set: logged out opens LoginActivity, logged in shows the settings fragment.
                toolbarLoginIcon.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View view) {
                                if (userSession.getUser() == null) {
                                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                } else {
                                    showFragment(SettingsFragment.newInstance(), "SettingsFragment");
                                }
                            }
                        });
                break;
            case 0:
                toolbarRightIcon.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void setToolbarRightText(String text) {
        toolbarRightText.setText(text);
        toolbarRightIcon.setVisibility(View.GONE);
        toolbarRightText.setVisibility(View.VISIBLE);
    }

    /**
     * Only the day-of-month fields are compared. For example, with today the 12th and a selected
     * day that is also the 12th, the label is the "current" string; otherwise the milliseconds are
     * formatted with the localized EPG date pattern.
     */
    private void updateTimePickerLabel(long milliseconds) {
        String label;
        Calendar today = Calendar.getInstance(Locale.getDefault());
        Calendar selectedDate = Calendar.getInstance(Locale.getDefault());
        selectedDate.setTimeInMillis(milliseconds);
        if (today.get(Calendar.DAY_OF_MONTH) == selectedDate.get(Calendar.DAY_OF_MONTH)) {
            label = getString(R.string.channel_fragment_date_picker_current);
        } else {
            label =
                    new SimpleDateFormat(getString(R.string.format_calendar_epg_date), Locale.getDefault())
                            .format(milliseconds);
        }
        toolbarTimePicker.setText(label);
    }

    /**
     * Reverse of showToolbarImage: shows the text title and hides the logo and the search box.
     */
    private void setToolbarTitle(String title) {
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarImage.setVisibility(View.GONE);
        toolbarSearchContainer.setVisibility(View.GONE);
        toolbarTitle.setText(title);
    }

    /**
     * For each dashboard, the translation for the interface language is used when it is present
     * and not blank; otherwise the untranslated title is used. The list is stored in
     * this.dashboards so later clicks and back handling can index it.
     */
    private void setupNavigationDrawer(final List dashboards) {
        String localizedTitle;
        List<NavigationDrawerItem> dashboardsTitles = new ArrayList<>();
        this.dashboards = dashboards;
        for (PublicDashboard publicDashboard : (List<PublicDashboard>) dashboards) {
            // No translation map, or an empty one, falls straight back to the untranslated title.
            if (publicDashboard.getTitles() == null || publicDashboard.getTitles().size() <= 0) {
                dashboardsTitles.add(
                        createNavigationItem(publicDashboard.getTitle(), publicDashboard.getDashboardTag()));
            } else {
                localizedTitle = publicDashboard.getTitles().get(LocaleUtils.getInterfaceLanguage());
                if (localizedTitle == null || localizedTitle.trim().equals("")) {
                    dashboardsTitles.add(
                            createNavigationItem(publicDashboard.getTitle(), publicDashboard.getDashboardTag()));
                } else {
                    dashboardsTitles.add(
                            createNavigationItemWithTitle(
                                    publicDashboard.getTitle(),
                                    localizedTitle,
                                    publicDashboard.getDashboardTag()));
                }
            }
        }
        navigationItemsListView.setAdapter(
                new NavigationDrawerAdapter(this, dashboardsTitles));
        navigationItemsListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    // The row id l, not the position i, is saved as selectedDashboardIndex and
                    // used to index dashboards. A null dashboard tag is replaced by "" so the
                    // string comparisons below cannot throw.
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        MainActivity.this.selectedDashboardIndex = l;
                        String dashboardTag =
                                ((PublicDashboard) dashboards.get((int) MainActivity.this.selectedDashboardIndex))
                                                        .getDashboardTag()
                                        != null
                                ? ((PublicDashboard) dashboards.get((int) MainActivity.this.selectedDashboardIndex)).getDashboardTag()
                                : "";
                        if (dashboardTag != null) {
                            // Watchlist, continue-watching and live-TV tags open their own
                            // fragments and return; every other tag falls through to
                            // openDashboardItem, which builds a DashboardFragment for the saved
                            // index.
                            if (dashboardTag.equalsIgnoreCase("MY_WATCHLIST")) {
                                WatchlistFragment watchListFragment = WatchlistFragment.newInstance();
                                MainActivity.this.showFragment(watchListFragment, "WatchlistFragment");
                                return;
                            } else if (dashboardTag.equalsIgnoreCase("CONTINUE_WATCHING")) {
                                ContinueWatchingFragment continueWatchingFragment =
                                        ContinueWatchingFragment.newInstance();
                                MainActivity.this.showFragment(continueWatchingFragment, "ContinueWatchingFragment");
                                return;
                            } else if (dashboardTag.equalsIgnoreCase("LIVE_TV")) {

                                // Live TV opens only when the user session status is exactly
                                // "ACTIVE"; any other status gets the premium-content dialog
                                // instead.
                                if (userSession.getStatus().equals("ACTIVE") ){
                                    ChannelsFragment channelsFragment = ChannelsFragment.newInstance();
                                    MainActivity.this.showFragment(channelsFragment, "ChannelsFragment");
                                }else {
                                    showPremiumDialog(R.string.dialog_premium_content_button_open_web, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            mainViewModel.fetchOpenWebLink(userSession.getTenant().getCompany());
                                        }
                                    });

                                }

                                return;
                            }
                        }
                        MainActivity.this.openDashboardItem();
                    }
                });
    }

    /**
     * Restores what hideToolbar removed: scroll flags 5 on the toolbar, the scrolling behaviour on
     * the content so it lays out under the app bar, and a visible, fully expanded app bar with no
     * animation.
     */
    private void showToolbar() {
        ((AppBarLayout.LayoutParams) this.toolbar.getLayoutParams()).setScrollFlags(5);
        ((CoordinatorLayout.LayoutParams) this.contentLayout.getLayoutParams())
                .setBehavior(this.scrollingBehavior);
        this.toolbarLayout.setExpanded(true, false);
        this.toolbarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the static Cast context and session, builds the session callback around the session
     * current at this moment, and hooks the route button to the Cast framework. It needs the views
     * to be bound already, because it touches mediaRouteButton.
     */
    private void initCastContext() {
        castContext = CastContext.getSharedInstance(this);
        castSession = castContext.getSessionManager().getCurrentCastSession();
        sessionListener = new CastSessionCallback(castSession);
        if (castContext.getCastState() == CastState.CONNECTED) {
            mediaRouteButton.setVisibility(View.VISIBLE);
        }
        CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), mediaRouteButton);
    }

    /**
     * Null title and tag become "" so the case-insensitive comparisons cannot throw. The title is
     * checked against the localized "home" and "TV shows" strings, and the tag against fixed keys.
     * The first match wins, and unmatched items get the TV-shows icon; for example, a tag of
     * "sport" gets ic_sports.
     */
    private NavigationDrawerItem createNavigationItem(String title, String tag) {
        NavigationDrawerItem navigationDrawerItem = new NavigationDrawerItem();
        if (title == null) {
            title = "";
        }
        String tag2 = tag == null ? "" : tag;
        navigationDrawerItem.setTitle(title);
        if (title.equalsIgnoreCase(getString(R.string.navigation_drawer_home))
                || tag2.equalsIgnoreCase("HOME")) {
            navigationDrawerItem.setImageRes(R.drawable.ic_home);
        } else if (title.equalsIgnoreCase(getString(R.string.navigation_drawer_tv_shows))) {
            navigationDrawerItem.setImageRes(R.drawable.ic_tv_shows);
        } else if (tag2.equalsIgnoreCase("MOVIES")) {
            navigationDrawerItem.setImageRes(R.drawable.ic_movies);
        } else if (tag2.equalsIgnoreCase("SPORT")) {
            navigationDrawerItem.setImageRes(R.drawable.ic_sports);
        } else if (tag2.equalsIgnoreCase("LIVE_TV")) {
            navigationDrawerItem.setImageRes(R.drawable.ic_live_tv);
        } else if (tag2.equalsIgnoreCase("MY_WATCHLIST")) {
            navigationDrawerItem.setImageRes(R.drawable.ic_favorite_border_gray);
        } else if (tag2.equalsIgnoreCase("CONTINUE_WATCHING")) {
            navigationDrawerItem.setImageRes(R.drawable.ic_watching);
        } else {
            navigationDrawerItem.setImageRes(R.drawable.ic_tv_shows);
        }
        return navigationDrawerItem;
    }

    /**
     * The icon is still chosen from the untranslated title and the tag; only the displayed text is
     * swapped for the localized title afterwards.
     */
    private NavigationDrawerItem createNavigationItemWithTitle(String title, String localizedTitle, String tag) {
        NavigationDrawerItem navigationDrawerItem =
                this.createNavigationItem(title, tag);
        navigationDrawerItem.setTitle(localizedTitle);
        return navigationDrawerItem;
    }

    /**
     * Does nothing unless a SearchFragment with a text watcher is attached. The watcher is removed
     * before the text is cleared, so clearing the box does not reach the fragment as a new query.
     * The keyboard is then hidden from whichever view has focus.
     */
    private void hideSearch() {
        SearchFragment searchFragment = (SearchFragment) this.getSupportFragmentManager().findFragmentByTag("SearchFragment");
        if (this.toolbarSearch != null
                && searchFragment != null
                && searchFragment.getTextWatcher() != null) {
            this.toolbarSearch.removeTextChangedListener(searchFragment.getTextWatcher());
            this.toolbarSearch.setText("");
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }

    /**
     * Needs a SearchFragment already registered under the "SearchFragment" tag, because it wires
     * that fragment's clear button, text watcher and editor-action listener to the toolbar search
     * box. The keyboard is requested only when the box actually takes focus.
     */
    private void showSearch() {
        this.toolbarImage.setVisibility(View.GONE);
        this.toolbarTitle.setVisibility(View.GONE);
        this.toolbarSearchContainer.setVisibility(View.VISIBLE);
        SearchFragment searchFragment = (SearchFragment) this.getSupportFragmentManager().findFragmentByTag("SearchFragment");
        searchFragment.setClearSearchButton(this.searchClear);
        this.toolbarSearch.addTextChangedListener(searchFragment.getTextWatcher());
        this.toolbarSearch.setOnEditorActionListener(searchFragment.getEditorActionListener());
        if (this.toolbarSearch.requestFocus()) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(this.toolbarSearch, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Replaces the centre slot with the date picker and tints each compound drawable of the picker
     * text with the toolbar title colour, using SRC_IN so only the icon's shape takes the colour.
     */
    private void showTimePicker() {
        this.toolbarImage.setVisibility(View.GONE);
        this.toolbarTitle.setVisibility(View.GONE);
        this.toolbarSearchContainer.setVisibility(View.GONE);
        this.toolbarTimePickerLayout.setVisibility(View.VISIBLE);
        Drawable[] compoundDrawables = this.toolbarTimePicker.getCompoundDrawables();
        for (Drawable drawable : compoundDrawables) {
            if (drawable != null) {
                drawable.setColorFilter(
                        new PorterDuffColorFilter(
                                ContextCompat.getColor(
                                        this.toolbarTimePicker.getContext(),
                                        R.color.activity_main_toolbar_title_text),
                                PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Sets the scroll flags to 0, detaches the content's scrolling behaviour so the content fills
     * the space, and collapses and hides the app bar; showToolbar reverses each step.
     */
    private void hideToolbar() {
        ((AppBarLayout.LayoutParams) this.toolbar.getLayoutParams()).setScrollFlags(0);
        ((CoordinatorLayout.LayoutParams) this.contentLayout.getLayoutParams()).setBehavior(null);
        this.toolbarLayout.setExpanded(false, false);
        this.toolbarLayout.setVisibility(View.GONE);
    }

    /**
     * Receives values from the view model's open-web-link stream: a non-empty string is opened as
     * a URL in the browser, and null or empty shows the communication error.
     */
    private void handleMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            BrowserLauncher.openUrl(this, message);
        } else {
            NetworkErrorHandler.showCommunicationError(this);
        }
    }

    private void flattenToolbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.toolbarLayout.setElevation(0f);
        }
    }

    /**
     * Builds the DRM manager from this activity's intent and the application context, with the
     * user session attached, and keeps it in drmSessionManager. It must run after injection has
     * set userSession.
     */
    public void initDrmSession() {
        DrmSessionFactory drmSessionFactory = new DrmSessionFactory(this.getIntent(), this.getApplicationContext());
        drmSessionFactory.setUserSession(this.userSession);
        drmSessionManager = drmSessionFactory.openDrmSession();
    }

    /**
     * Relaunches this activity with its own intent and no animation. The change_language_extra
     * flag makes the new onCreate open Settings instead of the dashboard, and finish removes the
     * old instance.
     */
    public void restartForLanguage() {
        Intent intent = getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("change_language_extra", true);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Long snackbar on a red background. Only the mobile-data-disabled message gets an action,
     * which turns that preference off again.
     */
    public void showSnackbar(int messageId) {
        Snackbar snackbar =
                Snackbar.make(this.coordinatorLayout, messageId, Snackbar.LENGTH_LONG);
        snackbar
                .getView()
                .setBackgroundColor(ContextCompat.getColor(this, R.color.red_1));
        snackbar.setActionTextColor(Color.WHITE);
        if (messageId == R.string.fragment_open_video_disabled_mobile_data) {
            snackbar.setAction(R.string.fragment_open_video_disabled_mobile_data_action, new View.OnClickListener() {
                public void onClick(View view) {
                    AppPreferences.setMobileDataDisabled(false);
                }
            });
        }
        snackbar.show();
    }

    /**
     * Passes the filter to the SearchFragment found by tag; a SearchFragment must be attached.
     */
    public void applySearchFilter(SearchFilter filter) {
        ((SearchFragment)
                        getSupportFragmentManager().findFragmentByTag("SearchFragment"))
                .applyFilter(filter);
    }

    /**
     * hideSearch runs first on every press. An open drawer only closes. Settings always goes to
     * the home dashboard (index 0). Leaving the video player forces portrait and shows the channel
     * list. Everything else, search included, goes through goBackOrHome.
     */
    @Override
    public void onBackPressed() {
        hideSearch();
        if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            this.drawerLayout.closeDrawer(GravityCompat.START);
        } else if (currentFragmentTag.equals("SearchFragment")) {
            hideSearch();
            goBackOrHome();
        } else if (currentFragmentTag.equals("SettingsFragment")) {
            DashboardFragment dashboardFragment = DashboardFragment.newInstance((PublicDashboard) dashboards.get(0));
            selectedDashboardIndex = 0;
            showFragment(dashboardFragment, "DashboardFragment");
        } else if (currentFragmentTag.equals("ChannelsFragment")) {
            goBackOrHome();
        }

        else if (currentFragmentTag.equals("OpenVideoFragment")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            showFragment(ChannelsFragment.newInstance(), "ChannelsFragment");
        } else {
            goBackOrHome();
        }
    }

    /**
     * Order matters here. ButterKnife.bind has to run before any view field is used, and injection
     * before userSession is read. initCastContext needs the bound route button, and initDrmSession
     * runs last so it sees the injected session.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.sessionManager = CastContext.getSharedInstance(this).getSessionManager();
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //force Portrait mode
        FirebaseInstallations.getInstance().getId();
        AppConfigurator.configure(this);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        AppComponent.getInstance().inject(this);
        initCastContext();
        this.scrollingBehavior = new AppBarLayout.ScrollingViewBehavior();
        // A deep-link URI in the intent data is copied into the intent as DEEP_LINK_EXTRA.
        Bundle extras =  this.getIntent().getExtras();
        if(this.getIntent() != null && this.getIntent().getData() != null)
            this.getIntent().putExtra("DEEP_LINK_EXTRA", this.getIntent().getData().toString());

        if(extras != null)
            Log.d("DEEP_LINK", "deepLink" +  extras.getString("DEEP_LINK_EXTRA"));

        // Without extras, no drawer, first dashboard, pending asset or inactivity monitor is set
        // up.
        if (extras != null) {
            List dashboardList = (List) extras.getSerializable("public_dashboard_list_extra");
            List<PublicDashboard> filteredDashboardList = new ArrayList<>();
            // Logged-out users never see dashboards tagged exactly LIVE_TV; untagged dashboards
            // are kept.
            if (this.userSession.getUser() == null) {
                for (PublicDashboard publicDashboard : (List<PublicDashboard>) dashboardList) {
                    if (publicDashboard.getDashboardTag() == null || !publicDashboard.getDashboardTag().equals("LIVE_TV")) {
                        filteredDashboardList.add(publicDashboard);
                    }
                }
            } else {
                filteredDashboardList.addAll(dashboardList);
            }
            setupNavigationDrawer(filteredDashboardList);
            // The first dashboard is built from the element list passed in the extras and marked
            // selected, so its toolbar shows the logo instead of a title.
            DashboardFragment dashboardFragment =
                    DashboardFragment.newInstanceFromElements((List)
                            extras.getSerializable("dashboard_elements_list_extra"));
            dashboardFragment.setSelected(true);
            if (extras.getBoolean("change_language_extra")) {
                showFragment(SettingsFragment.newInstance(), "SettingsFragment");
            } else {
                showFragment(dashboardFragment, "DashboardFragment");
            }
            // An asset handed over in the extras, for example by onOpenAssetEvent through the
            // splash screen, starts playing right after the first fragment is shown.
            if (extras.containsKey("asset_title_extra")) {
                this.pendingAsset = (AssetVod) extras.getSerializable("asset_title_extra");
                this.pendingCarouselElement = (CarouselElement) extras.getSerializable("carousel_element_extra");
                this.playAsset(this.pendingAsset, this.pendingCarouselElement);
            }
            // The warning opens a countdown dialog tied to the monitor, and the timeout sends the
            // user back to the home dashboard; the time limit comes from the user session.
            inactivityMonitor = new RemoteInactivityMonitor(
                    new RemoteInactivityMonitor.RemoteInactivityListener() {
                        @Override
                        public void onWarning() {
                            DialogUtils.showCounterDialog(
                                    MainActivity.this,
                                    R.string.remote_not_active_counter_message,
                                    R.string.ok,
                                    inactivityMonitor);
                        }

                        @Override
                        public void onTimeout() {
                            returnToDashboard();
                        }
                    },
                    this.userSession.getSessionTimeout());
            inactivityMonitor.start();
        }
        this.searchClear.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        toolbarSearch.setText("");
                    }
                });
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (this.connectivityReceiver == null) {
            this.connectivityReceiver = new ConnectivityReceiver();
        }
        registerReceiver(connectivityReceiver, filter);
        // Polling starts only for a logged-in user: the first check after 300000 ms, then one
        // every 300000 ms on the timer's own thread.
        refreshTimer = new Timer();
        if (userSession.getUser() != null) {
            // Check the API status every five minutes.
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    checkApiStatus();
                }
            }, 300000, 300000);
        }
        // The view model's open-web-link results are handled by handleMessage while this
        // activity's lifecycle is active.
        this.mainViewModel = ViewModelProviders.of(this).get(RegistrationViewModel.class);
        this.mainViewModel.getOpenWebLink()
                .observe(
                        this,
                        message -> handleMessage(message));
        initDrmSession();
    }

    /**
     * The month is zero-based, as the DatePicker gives it, and the calendar keeps the current time
     * of day. The chosen instant updates the label and selectedDate and, when a ChannelsFragment
     * is attached, that fragment's time, its EPG time and its visible channels.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.set(year, month, dayOfMonth);
        updateTimePickerLabel(calendar.getTimeInMillis());
        selectedDate = calendar.getTimeInMillis();
        ChannelsFragment channelsFragment =
                (ChannelsFragment) this.getSupportFragmentManager().findFragmentByTag("ChannelsFragment");
        if (channelsFragment != null) {
            channelsFragment.currentTime = calendar.getTimeInMillis();
            channelsFragment.epg.setTime(calendar.getTimeInMillis());
            channelsFragment.refreshVisibleChannels(calendar.getTimeInMillis());
        }
    }

    /**
     * Cancels the status-poll timer and drops the EventBus registration made in onResume.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        refreshTimer.cancel();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Opening an asset goes back through SplashScreenActivity, with the asset and carousel element
     * as extras, and this activity finishes; the same extra keys are read in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenAssetEvent(OpenAssetEvent openAssetEvent) {
        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.putExtra("asset_title_extra", openAssetEvent.getAsset());
        intent.putExtra("carousel_element_extra", openAssetEvent.getCarouselElement());
        startActivity(intent);
        finish();
    }

    /**
     * Removes the Cast state and session listeners that registerCastListeners added in onResume.
     */
    @Override
    protected void onPause() {
        castContext.removeCastStateListener(this.castStateListener);
        castContext
                .getSessionManager()
                .removeSessionManagerListener(this.sessionListener, CastSession.class);
        super.onPause();
    }

    /**
     * Re-adds the Cast listeners, shows the route button unless no devices are available, and
     * registers for events once. Because unregistering happens only in onDestroy, events still
     * arrive while the activity is paused.
     */
    @Override
    protected void onResume() {
        registerCastListeners();
        super.onResume();
        if (castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE) {
            mediaRouteButton.setVisibility(View.VISIBLE);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (this.connectivityReceiver == null) {
            this.connectivityReceiver = new ConnectivityReceiver();
        }
        registerReceiver(connectivityReceiver, filter);
    }

    @Override
    protected void onStop() {
        if (this.connectivityReceiver != null) {
            unregisterReceiver(this.connectivityReceiver);
        }
        super.onStop();
    }

    /**
     * The drawer icon is reset first, to the tenant-specific logo or the default home logo.
     * Top-level screens open the drawer. Search pops the back stack after hiding search. Detail
     * screens pop the back stack, and hideSearch still runs because toolbarSearch is a bound view;
     * unlisted tags do nothing.
     */
    @OnClick({R.id.toolbarLeftIcon})
    public void onToolbarLeftIconClicked() {
        if (this.navigationDrawerIcon != null){
            if (this.userSession.getUser() != null && this.userSession.getTenant() != null && this.userSession.getTenant().getCompany().equals("BITE")){
                this.navigationDrawerIcon.setImageResource(R.drawable.ic_tvplay_bite);
            }else{
                this.navigationDrawerIcon.setImageResource(R.drawable.ic_logo_home);
            }
        }
        switch (currentFragmentTag) {
            case "DashboardFragment":
            case "SettingsFragment":
            case "WatchlistFragment":
            case "ChannelsFragment":
            case "ContinueWatchingFragment":
                this.drawerLayout.openDrawer(GravityCompat.START);
                return;
            case "SearchFragment":
                hideSearch();
                getSupportFragmentManager().popBackStack();
                return;
            case "TvShowFragment":
            case "FilterFragment":
            case "FaqFragment":
            case "MovieListFragment":
            case "EpisodesFragment":
            case "TermsAndConditionsFragment":
                getSupportFragmentManager().popBackStack();
                if (this.toolbarSearch != null) {
                    hideSearch();
                    return;
                }
                return;
            default:
                return;

        }
    }

    /**
     * On a dashboard the search icon opens a SearchFragment scoped to that dashboard's section; on
     * search the same icon, now showing the filter drawable, opens the filter screen.
     */
    @OnClick({R.id.toolbarRightIcon})
    public void onToolbarRightIconClicked() {
        switch (currentFragmentTag) {
            case "DashboardFragment":
                showFragment(
                        SearchFragment.newInstance(
                                ((DashboardFragment) this.getSupportFragmentManager().findFragmentByTag(currentFragmentTag))
                                        .getDashboardSection()),
                        "SearchFragment");
                return;
            case "SearchFragment":
                showFragment(FilterFragment.newInstance(), "FilterFragment");
                return;
            default:
                return;
        }
    }

    /**
     * The right-hand text shows only on the filter screen. Tapping it clears the search filter by
     * applying null, then pops back to search.
     */
    @OnClick({R.id.toolbarRightText})
    public void onToolbarRightTextClicked() {
        if (currentFragmentTag.equals("FilterFragment")) {
            ((SearchFragment) getSupportFragmentManager().findFragmentByTag("SearchFragment")).applyFilter(null);
            getSupportFragmentManager().popBackStack();
            hideSearch();
        }
    }

    /**
     * The date picker is offered only on the channel list; the picked date arrives in onDateSet.
     */
    @OnClick({R.id.toolbarTimePicker})
    public void onToolbarTimePickerClicked() {
        if (currentFragmentTag.equals("ChannelsFragment")) {
            new DatePickerDialog().show(getSupportFragmentManager(), "datePicker");
        }
    }

    /**
     * A Channel always plays live, because the video type is finally set to CHANNEL after
     * setAssetVideoType. Anything else must be a ChannelSchedule, or the cast throws.
     */
    @Override
    public void onClick(PlayableItem playable, int position) {
        AssetVod assetToPlay;
        if (playable instanceof Channel) {
            assetToPlay = new AssetVod(playable, true);
            setAssetVideoType(assetToPlay);
            assetToPlay.setVideoType(TrackingRequest.VideoType.CHANNEL);
            assetToPlay.setChannelId(playable.getId());
            assetToPlay.setPosterUrl(playable.getImageUrl());
            showFragment(VideoPlayerFragment.newInstanceFromAsset(assetToPlay), "OpenVideoFragment");
            return;
        }
        ChannelSchedule channelSchedule = (ChannelSchedule) playable;
        assetToPlay = new AssetVod(playable, channelSchedule.isCurrent());
        DateTime dateNow = new DateTime();
        // Current or future programmes play the live channel. Past ones play catchup when a URL
        // exists: for example, a programme that ended at 20:00 viewed at 21:00 with a catchup URL
        // plays that URL as CATCHUP. Past ones without a URL only get the "old event" dialog.
        if (channelSchedule.isCurrent() || dateNow.isBefore(assetToPlay.getStartDate())) {
            assetToPlay.setVideoType(TrackingRequest.VideoType.CHANNEL);
            assetToPlay.setPosterUrl(playable.getAssetImageUrl());
            assetToPlay.setChannelId(playable.getChannelId());
            showFragment(VideoPlayerFragment.newInstanceFromAsset(assetToPlay), "OpenVideoFragment");
        } else if (!(playable.getCatchupUrl() == null
                || playable.getCatchupUrl().isEmpty())) {
            assetToPlay.setVideoType(TrackingRequest.VideoType.CATCHUP);
            assetToPlay.setPosterUrl(playable.getAssetImageUrl());
            assetToPlay.getMovie().setContentUrl(playable.getCatchupUrl());
            showFragment(VideoPlayerFragment.newInstanceFromAsset(assetToPlay), "OpenVideoFragment");
        } else {
            DialogUtils.showNeutralDialog(
                    this,
                    R.string.channel_fragment_old_event_message,
                    R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    });
        }
    }

    /**
     * Every call first hides the date picker; only the ChannelsFragment case shows it again. Each
     * case records the tag in currentFragmentTag and sets the left icon, the centre slot, the
     * right icons, toolbar visibility and drawer lock. An unknown tag changes nothing beyond
     * hiding the picker.
     */
    public void configureToolbarForFragment(String fragmentTag) {
        this.toolbarTimePickerLayout.setVisibility(View.GONE);
        switch (fragmentTag) {
            case "DashboardFragment":
                {
                    currentFragmentTag = "DashboardFragment";
                    setToolbarLeftIcon(R.drawable.ic_burger);
                    DashboardFragment dashboardFragment =
                            (DashboardFragment) getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
                    // A selected dashboard (home) shows the logo; any other dashboard shows its
                    // own title. A DashboardFragment must already be attached under this tag.
                    if (dashboardFragment.isSelected()) {
                        this.showToolbarImage(R.drawable.ic_logo_home);
                    } else {
                        setToolbarTitle(dashboardFragment.getDashboardTitle());
                    }
                    // Both calls take effect: the search icon lands on toolbarRightIcon and the
                    // user icon on the separate login icon.
                    setToolbarRightIcon(R.drawable.ic_search);
                    setToolbarRightIcon(R.drawable.ic_user);
                    showToolbar();
                    unlockDrawer();
                    return;
                }




            case "SearchFragment":
                currentFragmentTag = "SearchFragment";
                setToolbarLeftIcon(R.drawable.ic_back_red);
                showSearch();
                // The login icon is hidden directly, because setToolbarRightIcon never hides it.
                this.toolbarLoginIcon.setVisibility(View.GONE);
                setToolbarRightIcon(R.drawable.ic_filter);
                showToolbar();
                lockDrawer();
                return;
            case "FaqFragment":
                currentFragmentTag = "FaqFragment";
                setToolbarLeftIcon(R.drawable.ic_back_red);
                setToolbarTitle(getString(R.string.fragment_faq_toolbar_title));
                setToolbarRightIcon(0);
                showToolbar();
                lockDrawer();
                return;
            case "MovieListFragment":
                currentFragmentTag = "MovieListFragment";
                setToolbarLeftIcon(R.drawable.ic_back_red);
                setToolbarTitle(
                        ((MovieListFragment)
                                        getSupportFragmentManager().findFragmentByTag(currentFragmentTag))
                                .getTitle());
                setToolbarRightIcon(0);
                elevateToolbar();
                showToolbar();
                lockDrawer();
                return;

            case "EpisodesFragment":
                currentFragmentTag = "EpisodesFragment";
                setToolbarTitle(getString(R.string.fragment_episodes_title_text));
                setToolbarLeftIcon(R.drawable.ic_back_red);
                setToolbarRightIcon(0);
                flattenToolbar();
                showToolbar();
                lockDrawer();
                return;
            case "OpenVideoFragment":
                currentFragmentTag = "OpenVideoFragment";
                // The player is full-screen: no toolbar and a closed, locked drawer. Any search
                // listener still attached is removed.
                hideToolbar();
                lockDrawer();
                if (this.toolbarSearch != null) {
                    hideSearch();
                    return;
                }
                return;
            case "TvShowFragment":
                currentFragmentTag = "TvShowFragment";
                hideToolbar();
                lockDrawer();
                return;
            case "ChannelsFragment":
                currentFragmentTag = "ChannelsFragment";
                setToolbarLeftIcon(R.drawable.ic_burger);
                // The first call shows the user icon on the login icon; the second then hides only
                // toolbarRightIcon, so the login icon stays visible.
                setToolbarRightIcon(R.drawable.ic_user);
                setToolbarRightIcon(0);
                showToolbar();
                unlockDrawer();
                showTimePicker();
                return;
            case "SettingsFragment":
                currentFragmentTag = "SettingsFragment";
                setToolbarLeftIcon(R.drawable.ic_burger);
                setToolbarTitle(getString(R.string.navigation_drawer_settings));
                setToolbarRightIcon(0);
                showToolbar();
                unlockDrawer();
                return;
            case "ContinueWatchingFragment":
                currentFragmentTag = "ContinueWatchingFragment";
                setToolbarLeftIcon(R.drawable.ic_burger);
                setToolbarRightIcon(0);
                setToolbarRightIcon(R.drawable.ic_user);
                setToolbarTitle(getString(R.string.navigation_drawer_continue_watching));
                showToolbar();
                unlockDrawer();
                return;
            case "TermsAndConditionsFragment":
                currentFragmentTag = "TermsAndConditionsFragment";
                setToolbarLeftIcon(R.drawable.ic_back_red);
                setToolbarTitle(getString(R.string.fragment_terms_and_conditions_toolbar_text));
                setToolbarRightIcon(0);
                showToolbar();
                lockDrawer();
                return;
            case "FilterFragment":
                currentFragmentTag = "FilterFragment";
                setToolbarLeftIcon(R.drawable.ic_back_red);
                setToolbarTitle(getString(R.string.fragment_filter_title));
                setToolbarRightText(getString(R.string.fragment_filter_toolbar_right));
                showToolbar();
                lockDrawer();
                return;
            case "WatchlistFragment":
                {
                    currentFragmentTag = "WatchlistFragment";
                    setToolbarLeftIcon(R.drawable.ic_burger);
                    setToolbarRightIcon(0);
                    setToolbarTitle(getString(R.string.navigation_drawer_my_watchlist));
                    showToolbar();
                    unlockDrawer();
                    return;
                }
        }
    }

    /**
     * Opens the dashboard at selectedDashboardIndex, marking it selected when its tag equals
     * "HOME" so the toolbar shows the logo.
     */
    public void openDashboardItem() {
        DashboardFragment dashboardFragment =
                DashboardFragment.newInstance(
                        (PublicDashboard) this.dashboards.get((int) this.selectedDashboardIndex));
        if (((PublicDashboard) this.dashboards.get((int) this.selectedDashboardIndex))
                .getDashboardTag().equals("HOME")) {
            dashboardFragment.setSelected(true);
        }
        showFragment(dashboardFragment, "DashboardFragment");
    }

    public void unlockDrawer() {
        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    private void lockDrawer() {
        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * On the home dashboard (index 0), back falls to the default activity handling; from any other
     * dashboard it first returns to home, so a second back press is needed to leave.
     */
    public void goBackOrHome() {
        if (this.selectedDashboardIndex == 0) {
            super.onBackPressed();
        } else {
            DashboardFragment dashboardFragment =
                    DashboardFragment.newInstance((PublicDashboard) this.dashboards.get(0));
            this.selectedDashboardIndex = 0;
            dashboardFragment.setSelected(true);
            showFragment(dashboardFragment, "DashboardFragment");
        }
    }

    /**
     * Always shows the home dashboard, whatever is currently open; the inactivity timeout uses
     * this.
     */
    public void returnToDashboard() {
        DashboardFragment dashboardFragment =
                DashboardFragment.newInstance((PublicDashboard) this.dashboards.get(0));
        this.selectedDashboardIndex = 0;
        dashboardFragment.setSelected(true);
        showFragment(dashboardFragment, "DashboardFragment");
    }

    /**
     * The asset's content URL is cleared before the player is shown; the carousel element is not
     * read.
     */
    public void playAsset(final AssetVod assetVod, final CarouselElement carouselElement) {
        assetVod.getMovie().setContentUrl(null);
        showFragment(VideoPlayerFragment.newInstanceFromAsset(assetVod), "OpenVideoFragment");
    }

    /**
     * FilterFragment gets the current filter from the attached SearchFragment, so a SearchFragment
     * must exist first. The new fragment replaces the container under its tag. It goes on the back
     * stack when it is editable or when the stack does not hold exactly one entry; for example,
     * with one entry, a non-editable fragment is not added.
     */
    public void showFragment(BaseFragment aFragment, String tag) {
        if (tag.equals("FilterFragment")) {
            ((FilterFragment) aFragment)
                    .setFilter(
                            ((SearchFragment)
                                            this.getSupportFragmentManager().findFragmentByTag("SearchFragment"))
                                    .getFilter());
        }
        if (tag.equals("ChannelsFragment"))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        FragmentTransaction transaction =
                getSupportFragmentManager()
                         .beginTransaction()
                        .replace(R.id.content_container, aFragment, tag);
        if (aFragment.isEditable() || this.getSupportFragmentManager().getBackStackEntryCount() != 1) {
            transaction.addToBackStack(tag);
        }
        // After the commit, the drawer is closed and the keyboard hidden, so each navigation
        // starts from a clean screen.
        transaction.commit();
        this.drawerLayout.closeDrawer(GravityCompat.START);
        KeyboardUtils.hideKeyboard(this);
    }

    /**
     * Submitting contact data closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(ContactDataSubmittedEvent contactDataSubmittedEvent) {
        finish();
    }

    /**
     * A required password change also closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShouldChangePasswordEvent(ShouldChangePasswordEvent shouldChangePasswordEvent) {
        finish();
    }

    @OnClick({R.id.menuSettings})
    public void onMenuSettingsClicked() {
        showFragment(SettingsFragment.newInstance(), "SettingsFragment");
    }

    // The dialog only offers the OK button; the given label and listener are not used.
    private void showPremiumDialog(int buttonLabelStringId, DialogInterface.OnClickListener clickListener) {

        // The dialog is not cancelable (the false argument), and its only button dismisses it.
        DialogUtils.showPositiveDialog(this,
                false,
                R.string.dialog_premium_content_title,
                R.string.dialog_premium_content_subtitle,
                R.string.dialog_premium_content_button_ok,
                (dialog, which) -> {
                    dismissDialog(dialog,which);
                }
        );
    }
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * EPG scrolling only relabels the picker; selectedDate changes only in onDateSet.
     */
    @Override
    public void onTimeChanged(long newTimeMilliseconds) {
        updateTimePickerLabel(newTimeMilliseconds);
    }

    /**
     * Any touch or key event restarts the inactivity countdown, when a monitor exists.
     */
    @Override
    public void onUserInteraction() {
        if (inactivityMonitor != null) {
            inactivityMonitor.reset();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    /**
     * Runs on the timer thread, and Retrofit's enqueue reports back asynchronously. Any status
     * other than 200 triggers a fresh login with the country code marker and the stored user name.
     * The login's success callback does nothing, and a failure is only logged when it has a
     * message; a failed status call does nothing.
     */
    public void checkApiStatus() {
        ApiService apiService = serviceLocator.getService(ApiService.class);
        Call<Void> checkStatus = apiService.checkStatus();
        checkStatus.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() != 200) {
                    int countryCodeMarker = LocaleUtils.getCountryCodeMarker(getApplication());
                    apiErrorHandler.login(countryCodeMarker, AppPreferences.getUserName(), new Consumer<Response<Void>>() {
                        @Override
                        public void accept(Response<Void> voidResponse) {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            if (throwable.getMessage() != null){
                                Logger.error("MainActivity",throwable.getMessage());
                            }

                        }
                    }, getApplicationContext());
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    /**
     * Sets the toolbar search text; when the search fragment's watcher is attached, the change
     * reaches it as a query.
     */
    public void setSearchText(String searchText) {
        this.toolbarSearch.setText(searchText);
    }
}
