/*
 * Shows one video asset (a film, a series episode or a live channel) with its player, titles,
 * summary, duration, watchlist toggle and episode list. onAttach reads the serialized asset and
 * carousel element from the arguments and decides whether the screen is live or a channel and
 * whether it starts fullscreen in landscape. onViewCreated subscribes to VodDetailsViewModel and
 * then picks a load path. Whichever observer delivers a playable asset calls
 * checkAgeRestrictionAndPlay, which may gate startPlayback behind a dialog and starts
 * CarouselDetailsViewModel, whose assetObserver builds the episodes section. The shared assetVod
 * field is replaced by several observers and by EpisodeChangedEvent, and fullscreen follows
 * orientation changes and FullscreenEvent delivered over EventBus.
 */
package com.view.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.model.AssetTitle;
import com.model.AssetVod;
import com.model.AssetVodMetadata;
import com.model.CarouselElement;
import com.model.epg.PlayableItem;
import com.model.livedata.OpenVideoInfo;
import com.model.livedata.TvShowInfo;
import com.network.requests.TrackingRequest;
import com.olatv.mobile.R;
import com.player.VideoPlayerView;
import com.dorraro.AppDatabase;
import com.dorraro.ContinueWatchingMovie;
import com.view.activities.LoginActivity;
import com.view.activities.MainActivity;
import com.obrora.TvShowEpisodesView;

import app.adapters.EpisodeAdapter;

import app.ui.helpers.BrowserLauncher;
import app.ui.helpers.DialogUtils;
import app.ui.helpers.LocaleUtils;
import app.ui.helpers.Logger;
import app.ui.helpers.UserSession;

import app.viewmodel.CarouselDetailsViewModel;
import app.viewmodel.VodDetailsViewModel;

import di.AppComponent;

import events.EpisodeChangedEvent;
import events.FullscreenEvent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Several paths cast getActivity() to MainActivity, so this fragment must be hosted by that
 * activity.
 */
public class OpenVideoFragment extends BaseFragment {

    private static final String TAG = "OpenVideoFragment";
    /**
     * Message resources for the geo-blocked error dialog and the two watchlist snackbars.
     */
    private static final int GEO_BLOCKED_TEXT_RESOURCE = R.string.fragment_open_video_geo_error;
    private static final int ADDED_TO_WATCHLIST_TEXT_RESOURCE = R.string.fragment_open_video_added_to_watchlist;
    private static final int REMOVED_FROM_WATCHLIST_TEXT_RESOURCE = R.string.fragment_open_video_removed_from_watchlist;
    /**
     * Set in onAttach when the asset's content type is LIVE, or when the carousel element's
     * details URL contains "channel" or "epg" or its channel id is non-zero; it forces a
     * fullscreen start and a channel-list load.
     */
    public boolean isLiveOrChannel;
    /**
     * Both flags are set by watchNextObserver once a watch-next result arrives; hasNoWatchNext
     * records an empty result.
     */
    private boolean isLoadingWatchNext;
    private boolean hasNoWatchNext;
    /**
     * Decided in onAttach, before onCreate runs, so onCreate, onStart and startPlayback can read
     * it to choose orientation and layout.
     */
    private boolean startFullscreen;
    private RelatedVideosFragment relatedVideosFragment;
    /**
     * Both view models are scoped to this fragment through ViewModelProvider(this), so repeated
     * lookups return the same instance.
     */
    private CarouselDetailsViewModel watchStatusViewModel;
    private VodDetailsViewModel openVideoViewModel;
    /**
     * The current asset. It comes from the arguments and is replaced by the asset-details and
     * schedule observers and by episode-change events, so methods that read it always see the
     * latest one.
     */
    private AssetVod assetVod;
    /**
     * Raw list filled by watchNextObserver. When it is non-empty, fullscreen shows the
     * more-episodes button, and the list is passed to RelatedVideosFragment.
     */
    private List watchNextVods;
    private TvShowEpisodesView episodesView;
    /**
     * May be null when the fragment was opened with an asset; onViewCreated dereferences it only
     * on the path where assetVod is null.
     */
    private CarouselElement carouselElement;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    @BindView(R.id.video_player_view)
    VideoPlayerView videoPlayerView;
    @BindView(R.id.movie_title)
    TextView movieTitle;
    @BindView(R.id.movie_subtitle)
    TextView movieSubtitle;
    @BindView(R.id.movie_duration)
    TextView movieDuration;
    @BindView(R.id.movie_short_description)
    TextView movieShortDescription;
    @BindView(R.id.add_to_watchlist_text)
    TextView addToWatchlistText;
    @BindView(R.id.video_more_episodes)
    ImageView showMoreEpisodes;
    /**
     * Injected in onAttach; holds the locally stored watch progress that loadWatchProgress reads
     * for guests.
     */
    @Inject
    AppDatabase database;
    @BindView(R.id.recycler_view_watch_next)
    RecyclerView watchNextRecyclerView;
    @BindView(R.id.seasons_container)
    LinearLayout seasonContainer;
    @BindView(R.id.video_layout)
    LinearLayout videoLayout;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nestedScrollView;
    @BindView(R.id.add_to_watchlist_video)
    ImageView addToWatchlistVideoButton;
    @BindView(R.id.add_to_watchlist_description_container)
    LinearLayout addToWatchlistDescriptionContainer;
    @BindView(R.id.watch_next_container)
    LinearLayout watchNextContainer;
    @BindView(R.id.bottom_video_container)
    LinearLayout bottomVideoContainer;
    @BindView(R.id.watch_next_title)
    TextView watchNextTitle;
    @BindView(R.id.add_to_watchlist_description)
    ImageView addToWatchlistDescriptionImage;
    @BindView(R.id.share_chrome_cast)
    MediaRouteButton shareChromeCast;
    @Inject
    UserSession session;
    private EpisodeAdapter watchNextAdapter;
    // Observers.
    private Observer watchlistObserver = new Observer<OpenVideoInfo.AddedToWatchlistStatus>() {

        @Override
        public void onChanged(OpenVideoInfo.AddedToWatchlistStatus addedToWatchlistStatus) {
            // A null status is ignored. The snackbar appears only when the change came from a user
            // click, while the icons and text are synced on every update, including the initial
            // refresh from startPlayback.
            if (addedToWatchlistStatus != null) {
                if (addedToWatchlistStatus.isClicked()) {
                    // Set the snackbar.
                    if (addedToWatchlistStatus.isAddedToWatchlist()) {
                        ((MainActivity) getActivity()).showSnackbar(ADDED_TO_WATCHLIST_TEXT_RESOURCE);
                    } else {
                        ((MainActivity) getActivity()).showSnackbar(REMOVED_FROM_WATCHLIST_TEXT_RESOURCE);
                    }
                }
                // Set image of the watchlist button on the video.
                addToWatchlistVideoButton.setImageResource(addedToWatchlistStatus.isAddedToWatchlist()
                    ? R.drawable.ic_favorite_border_selected : R.drawable.ic_favorite_white);
                // Set image and text of the watchlist entry in the description part.
                addToWatchlistDescriptionImage.setImageResource(!addedToWatchlistStatus.isAddedToWatchlist()
                    ? R.drawable.ic_action_heart_icon : R.drawable.ic_favorite_border_selected);
                // The text names the action the next tap performs: remove when the asset is
                // already added, add otherwise.
                addToWatchlistText.setText(addedToWatchlistStatus.isAddedToWatchlist()
                    ? R.string.fragment_open_video_remove_watchlist_text : R.string.fragment_open_video_watchlist_text);
            }
        }

    };
    /**
     * Hands the next episode to the player so that it can offer to continue with it.
     */
    private Observer nextEpisodeObserver = new Observer<OpenVideoInfo.NextEpisodeStatus>() {

        @Override
        public void onChanged(OpenVideoInfo.NextEpisodeStatus nextEpisodeStatus) {
            videoPlayerView.setNextEpisode(nextEpisodeStatus.getAssetVod());
        }

    };
    /**
     * Receives the redirect URL that startPlayback requests for preview content the user has no
     * valid subscription for; the open button launches it in a browser, and the other button
     * leaves the screen.
     */
    private Observer premiumContentObserver = new Observer<String>() {

        @Override
        public void onChanged(String url) {
            showPremiumDialog(R.string.dialog_premium_content_button_open_web, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    BrowserLauncher.openUrl(getActivity(), url);
                }

            });
        }

    };
    private Observer watchNextObserver = new Observer<OpenVideoInfo.WatchNextStatus>() {

        @Override
        public void onChanged(OpenVideoInfo.WatchNextStatus watchNextStatus) {
            watchNextVods = watchNextStatus.getAssetVods();
            // An adapter is built only for a non-empty list, and an empty list sets hasNoWatchNext
            // instead; in both cases loading ends.
            if (watchNextVods.size() > 0) {
                watchNextAdapter = new EpisodeAdapter(getContext());
                watchNextAdapter.setItems(watchNextVods);
            } else {
                hasNoWatchNext = true;
            }
            isLoadingWatchNext = false;
        }

    };
    /**
     * Fed by CarouselDetailsViewModel after checkAgeRestrictionAndPlay starts it. An
     * AssetVodStatus replaces assetVod and its titles, an AssetVodListStatus titles the screen
     * from the carousel element, and every status ends in showWatchNextSection.
     */
    private Observer assetObserver = new Observer<TvShowInfo>() {
        @Override
        public void onChanged(TvShowInfo info) {
            if (info instanceof TvShowInfo.AssetVodStatus) {
                assetVod = ((TvShowInfo.AssetVodStatus) info).getAssetVod();
                // Prefers the interface-language title and brief title, and falls back to the
                // asset's default title object when no localized entry or title exists.
                if (assetVod.getTitles() != null && assetVod.getTitles().get(LocaleUtils.getInterfaceLanguage()) != null
                    && assetVod.getTitles().get(LocaleUtils.getInterfaceLanguage()).getTitle() != null) {
                    movieTitle.setText(assetVod.getTitles().get(LocaleUtils.getInterfaceLanguage()).getTitle());
                    movieSubtitle.setText(assetVod.getTitles().get(LocaleUtils.getInterfaceLanguage()).getTitleBrief());
                } else {
                    movieTitle.setText(assetVod.getTitle().getTitle());
                    movieSubtitle.setText(assetVod.getTitle().getTitleBrief());
                }
                showWatchNextSection();
            } else if (info instanceof TvShowInfo.AssetVodListStatus) {
                // Unlike the asset branch, this looks up the carousel's titles map by
                // LocaleUtils.getDefaultLanguage and uses the mapped string directly.
                if (carouselElement.getTitles() != null && carouselElement.getTitles().get(LocaleUtils.getDefaultLanguage(getContext())) != null) {
                    movieTitle.setText(carouselElement.getTitles().get(LocaleUtils.getDefaultLanguage(getContext())));
                } else {
                    movieTitle.setText(carouselElement.getTitle());
                }
                showWatchNextSection();
            } else {
                showWatchNextSection();
            }
        }

    };

    public OpenVideoFragment() {
        // Required empty public constructor.
    }

    /**
     * Returns the interface-language title when it is present and non-empty, otherwise the default
     * title. For example, a localized entry whose title is "" falls back to
     * assetVod.getTitle().getTitle(). It is used for the share text.
     */
    private String getVodTitle(AssetVod assetVod) {
        String title;
        if (assetVod.getTitles() != null && assetVod.getTitles().get(LocaleUtils.getInterfaceLanguage()) != null
            && assetVod.getTitles().get(LocaleUtils.getInterfaceLanguage()).getTitle() != null
            && !assetVod.getTitles().get(LocaleUtils.getInterfaceLanguage()).getTitle().isEmpty()) {
            title = assetVod.getTitles().get(LocaleUtils.getInterfaceLanguage()).getTitle();
        } else {
            title = assetVod.getTitle().getTitle();
        }
        return title;
    }

    /**
     * Makes the player fill its parent and keeps the screen awake. It hides the description,
     * watch-next and watchlist controls, and shows the more-episodes button only when watch-next
     * items exist. exitFullscreen reverses each of these steps.
     */
    private void enterFullscreen() {
        videoPlayerView.setFullscreen(true);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoPlayerView.setLayoutParams(relativeLayoutParams);
        keepScreenOn();
        videoPlayerView.applyFullscreenLayout(true);
        if (videoLayout != null) {
            videoLayout.setVisibility(View.VISIBLE);
            videoLayout.setBackgroundResource(R.color.black_1);
        }

        // The watch-next container is hidden only when the recycler already has an adapter;
        // exitFullscreen shows it again under the same condition.
        if (watchNextRecyclerView.getAdapter() != null) {
            watchNextContainer.setVisibility(View.GONE);
        }
        bottomVideoContainer.setVisibility(View.GONE);
        if (watchNextVods != null && watchNextVods.size() > 0) {
            showMoreEpisodes.setVisibility(View.VISIBLE);
        }
        addToWatchlistVideoButton.setVisibility(View.GONE);
    }

    /**
     * Declining the age check leaves the screen through the activity's back action; the null check
     * covers a fragment that is already detached.
     */
    private void onAgeRestrictedDismissed(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Dismissing the premium dialog also leaves the screen, because the asset cannot be played.
     */
    private void onPremiumDismissed(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Picks the description in this order: localized long summary, localized short summary,
     * default long summary, and otherwise an empty string. For example, a localized entry that has
     * only a short summary shows that short text.
     */
    private void setSummary(TextView view) {
        boolean validLanguageExists = assetVod.getTitles() != null && !assetVod.getTitles().isEmpty();
        validLanguageExists = validLanguageExists && assetVod.getTitles().get(LocaleUtils.getInterfaceLanguage()) != null;
        boolean hasLongSummary = validLanguageExists && assetVod.getTitles().get(LocaleUtils.getInterfaceLanguage()).getSummaryLong() != null;
        boolean hasShortSummary = validLanguageExists && assetVod.getTitles().get(LocaleUtils.getInterfaceLanguage()).getSummaryShort() != null;
        String description = "";
        if (hasLongSummary) {
            description = assetVod.getTitles().get(LocaleUtils.getInterfaceLanguage()).getSummaryLong();
        } else if (hasShortSummary) {
            description = assetVod.getTitles().get(LocaleUtils.getInterfaceLanguage()).getSummaryShort();
        } else if (assetVod.getTitle().getSummaryLong() != null) {
            description = assetVod.getTitle().getSummaryLong();
        }
        view.setText(description);
    }

    /**
     * Watch progress is merged into assetVod before videoPlayerView.setUp so that the player
     * receives the stored offsets.
     */
    private void startPlayback() {
        loadWatchProgress();
        videoPlayerView.setUp(assetVod);
        if (carouselElement != null) {
            videoPlayerView.setCarouselElement(carouselElement);
        }
        // A fullscreen start switches the player to related-channels mode before triggering its
        // fullscreen action.
        if (startFullscreen) {
            videoPlayerView.setRelatedChannelsMode(true);
            videoPlayerView.onVideoFullscreenClicked();
        }
        // Follows the same title rule as getVodTitle, and also sets the brief title as the
        // subtitle.
        if (assetVod.getTitles() != null && assetVod.getTitles().get(LocaleUtils.getInterfaceLanguage()) != null
            && assetVod.getTitles().get(LocaleUtils.getInterfaceLanguage()).getTitle() != null
            && !assetVod.getTitles().get(LocaleUtils.getInterfaceLanguage()).getTitle().isEmpty()) {
            movieTitle.setText(assetVod.getTitles().get(LocaleUtils.getInterfaceLanguage()).getTitle());
            movieSubtitle.setText(assetVod.getTitles().get(LocaleUtils.getInterfaceLanguage()).getTitleBrief());
        } else {
            movieTitle.setText(String.valueOf(assetVod.getTitle().getTitle()));
            movieSubtitle.setText(assetVod.getTitle().getTitleBrief());
        }
        // The summary is refreshed only when a titles map exists; otherwise the previous text
        // stays.
        if (assetVod.getTitles() != null) {
            setSummary(movieShortDescription);
        }
        updateDuration();
        setupWatchlistClicks();
        // setCurrentAsset is called first, so the loads that follow are issued after the view
        // model already holds this asset.
        openVideoViewModel.setCurrentAsset(assetVod);
        openVideoViewModel.loadEpisodes();
        openVideoViewModel.refreshWatchlistStatus();
        openVideoViewModel.loadWatchNext(0);  // hardcoded

        // A missing or empty content URL means the asset cannot be played as it is, and only
        // PREVIEW rights lead to an action. Not authenticated opens a login dialog. Subscription
        // problems or unknown details fetch the redirect URL that premiumContentObserver shows. An
        // unconfirmed residence opens the contact-data screen, and geo-blocking shows an error
        // dialog.
        if (assetVod.getMovie().getContentUrl() == null || assetVod.getMovie().getContentUrl().isEmpty()) {
            if (assetVod.getVisibilityRights() == CarouselElement.VisibilityRights.PREVIEW) {
                if (assetVod.getVisibilityDetails() == CarouselElement.VisibilityDetails.NOT_AUTHENTICATED) {
                    showPremiumDialog(R.string.dialog_premium_content_button_login, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }

                    });
                } else if (assetVod.getVisibilityDetails() == CarouselElement.VisibilityDetails.MISSING_SUBSCRIPTION
                    || assetVod.getVisibilityDetails() == CarouselElement.VisibilityDetails.NEW_CUSTOMER
                    || assetVod.getVisibilityDetails() == CarouselElement.VisibilityDetails.CHURNED_CUSTOMER
                    || assetVod.getVisibilityDetails() == CarouselElement.VisibilityDetails.SUSPENDED_NONPAYMENT
                    || assetVod.getVisibilityDetails() == null) {
                    openVideoViewModel.loadRedirectUrl();
                } else if (assetVod.getVisibilityDetails() == CarouselElement.VisibilityDetails.NOT_CONFIRMED_COUNTRY_RESIDENCE) {
                    ((MainActivity) getActivity()).replaceFragment(R.id.content_container, ContactDataFragment.newInstance(), ContactDataFragment.TAG, true);
                } else if (assetVod.getVisibilityDetails() == CarouselElement.VisibilityDetails.GEO_BLOCKED) {
                    DialogUtils.showCancelableDialog(getActivity(), R.string.error, GEO_BLOCKED_TEXT_RESOURCE, R.string.ok, null);
                }
            }
        } else {
            // When a content URL exists, the rights are set to PLAY whatever value the asset
            // arrived with.
            assetVod.setVisibilityRights(CarouselElement.VisibilityRights.PLAY);
        }
        // Channel videos also load the list of related channels, which arrives in the
        // getChannelsWithSchedules observer.
        if (assetVod != null && assetVod.getVideoType() == TrackingRequest.VideoType.CHANNEL) {
            openVideoViewModel.loadChannelList();
        }
    }

    /**
     * The overlay button and the description row both toggle the watchlist, and the result comes
     * back through watchlistObserver. Each call replaces the previous listeners.
     */
    private void setupWatchlistClicks() {
        addToWatchlistVideoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openVideoViewModel.toggleWatchlist();
            }

        });

        addToWatchlistDescriptionContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openVideoViewModel.toggleWatchlist();
            }

        });
    }

    /**
     * Applies only to guests. It reads the local rows stored for this asset id and copies the
     * first row's watched and total seconds onto assetVod. Logged-in users skip it, and an empty
     * result leaves the asset unchanged.
     */
    private void loadWatchProgress() {
        if (!session.isLoggedIn()) {
            List<ContinueWatchingMovie> watchedMoviesList = database.continueWatchingMovieDao().getAllWithId(assetVod.getId());
            if (watchedMoviesList != null && watchedMoviesList.size() > 0) {
                assetVod.setWatchedSeconds(watchedMoviesList.get(0).getWatchedSeconds());
                assetVod.setTotalSeconds(watchedMoviesList.get(0).getTotalSeconds());
            }
        }
    }

    /**
     * Opens the read-more dialog that shows the full summary.
     */
    @OnClick
    public void onDescriptionClicked() {
        showReadMoreDialog();
    }

    /**
     * A FullscreenEvent posted on the EventBus switches to the fullscreen layout without any
     * orientation change.
     */
    @Subscribe
    public void onEvent(FullscreenEvent fullscreenEvent) {
        enterFullscreen();
    }

    /**
     * Does nothing until an asset is loaded. The title and subtitle are copied from the visible
     * views, so the dialog shows whatever was last set there.
     */
    private void showReadMoreDialog() {
        if (assetVod == null) {
            return;
        }
        Logger.debug(getClass(), "showReadMoreDialog");
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_read_more);

        ScrollView scrollView = dialog.findViewById(R.id.scroll_view);
        TextView title = dialog.findViewById(R.id.title);
        TextView subtitle = dialog.findViewById(R.id.subtitle);
        TextView summary = dialog.findViewById(R.id.summary);
        final TextView close = dialog.findViewById(R.id.close_button);
        final AppCompatImageView ratingImageView = dialog.findViewById(R.id.rating_image_view);

        title.setText(movieTitle.getText().toString());
        subtitle.setText(movieSubtitle.getText().toString());
        setSummary(summary);
        // Only the R rating shows the 18+ icon; every other rating shows the unknown-rating icon.
        ratingImageView.setImageResource(assetVod.getTitle().getRating() == AssetTitle.Rating.R ? R.drawable.ic_18_plus : R.drawable.ic_rating_unknown);

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });

        // After layout, if the summary can scroll in either direction, the close button gets extra
        // bottom space. For example, with a padding dimension p, the left, top and right padding
        // are p and the bottom padding is 2p.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (scrollView.canScrollVertically(-1) || scrollView.canScrollVertically(1)) {
                    close.setPadding(
                        (int) getResources().getDimension(R.dimen.dialog_read_more_close_padding),
                        (int) getResources().getDimension(R.dimen.dialog_read_more_close_padding),
                        (int) getResources().getDimension(R.dimen.dialog_read_more_close_padding),
                        (int) getResources().getDimension(R.dimen.dialog_read_more_close_padding) * 2
                    );
                }
            }

        });

        dialog.show();
    }

    /**
     * FLAG_KEEP_SCREEN_ON stops the device from sleeping during playback, and
     * FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations.
     * clearLayoutNoLimits, exitFullscreen and onDestroyView clear these flags.
     */
    private void keepScreenOn() {
        Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * An English PG rating of "Red", compared case-insensitively, shows a non-cancelable dialog:
     * the positive button starts playback and the negative button leaves the screen. Any other
     * rating, or a missing rating, plays at once.
     */
    private void checkAgeRestrictionAndPlay() {
        if (assetVod.getPgRating() != null && assetVod.getPgRating().get("EN") != null &&
            assetVod.getPgRating().get("EN").equalsIgnoreCase("Red")) {
            DialogUtils.showTwoButtonDialog(getActivity(), false,
                R.string.dialog_age_restricted_content_title, R.string.dialog_age_restricted_content_details,
                R.string.dialog_age_restricted_content_button_positive,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startPlayback();
                    }

                },
                R.string.dialog_age_restricted_content_button_negative, (dialog, which) -> {
                    onAgeRestrictedDismissed(dialog, which);
                });
        } else {
            startPlayback();
        }

        // This runs right after the dialog is shown, not after the user answers, so the details
        // load in parallel. Observing again with the same observer and owner is a no-op in
        // LiveData, so repeated calls do not duplicate callbacks.
        watchStatusViewModel = new ViewModelProvider(this).get(CarouselDetailsViewModel.class);
        watchStatusViewModel.getDetailsStatus().observe(getViewLifecycleOwner(), assetObserver);
        if (carouselElement != null) {
            watchStatusViewModel.loadDetails(carouselElement);
        }
    }

    /**
     * Only the no-limits flag is cleared here; keep-screen-on is cleared separately where playback
     * stops mattering.
     */
    private void clearLayoutNoLimits() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Shows the container but hides the watch-next recycler and its title. For an episode, a
     * TvShowEpisodesView is added to seasonContainer and the rating is loaded.
     * watchStatusViewModel is already set here, because assetObserver, the only caller, is
     * registered on it.
     */
    private void showWatchNextSection() {
        watchNextContainer.setVisibility(View.VISIBLE);
        watchNextRecyclerView.setVisibility(View.GONE);
        watchNextTitle.setVisibility(View.GONE);
        if (assetVod.getMetadata().getContentType() == AssetVodMetadata.ContentType.EPISODE) {
            episodesView = new TvShowEpisodesView(getContext(), carouselElement);
            seasonContainer.setVisibility(View.VISIBLE);
            seasonContainer.addView(episodesView);
            episodesView.setup(assetVod);
            watchStatusViewModel.loadRating(assetVod);
        }
    }

    /**
     * Restores the player's fixed height from the dimension resource, restores the background,
     * clears both window flags, shows the description again and hides the more-episodes and cast
     * buttons.
     */
    private void exitFullscreen() {
        videoPlayerView.setFullscreen(false);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayoutParams.height = (int) getResources().getDimension(R.dimen.video_player_height);
        videoPlayerView.setLayoutParams(relativeLayoutParams);
        videoPlayerView.applyFullscreenLayout(false);

        if (videoLayout != null) {
            videoLayout.setBackgroundResource(R.color.fragment_open_video_background);
        }

        clearLayoutNoLimits();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (watchNextRecyclerView.getAdapter() != null) {
            watchNextContainer.setVisibility(View.VISIBLE);
        }
        bottomVideoContainer.setVisibility(View.VISIBLE);

        showMoreEpisodes.setVisibility(View.GONE);
        if (shareChromeCast != null) {
            shareChromeCast.setVisibility(View.GONE);
        }
        addToWatchlistVideoButton.setVisibility(View.VISIBLE);
    }

    /**
     * Expects runtime text shaped like "HH:MM:SS". For example, "01:23:45" yields "1h 23min
     * 45sec", and a missing runtime uses "00:00:00", which gives "0h 00min 00sec".
     */
    public void updateDuration() {
        String duration = "00:00:00";
        if (assetVod.getTitle().getRunTime() != null) {
            duration = assetVod.getTitle().getRunTime();
        }
        movieDuration.setText(String.format("%sh %smin %ssec", duration.substring(1, 2), duration.substring(3, 5), duration.substring(6, 8)));
    }

    /**
     * Registers with EventBus and injects dependencies before the arguments are read. This fixes
     * startFullscreen before onCreate runs.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
        AppComponent.getInstance().inject(this);
        if (getArguments() != null) {
            assetVod = (AssetVod) getArguments().getSerializable("asset_vod_extra");
            carouselElement = (CarouselElement) getArguments().getSerializable("carousel_element_extra");
            boolean assetLive = assetVod != null && assetVod.getMetadata() != null && assetVod.getMetadata().getContentType() == AssetVodMetadata.ContentType.LIVE;
            // Counts as a channel when the details URL contains "channel" or "epg", or when the
            // channel id is non-zero; a non-null carousel element is assumed to have a details
            // URL.
            boolean detailsContainChannel = carouselElement != null
                && (carouselElement.getDetailsUrl().contains("channel")
                || carouselElement.getDetailsUrl().contains("epg") || carouselElement.getChannelId() != 0);
            isLiveOrChannel = assetLive || detailsContainChannel;
            // For example, a film opened with the disable-rotation argument set to false does not
            // start fullscreen, while a live asset does even without the argument; a fullscreen
            // start locks the screen to landscape.
            if (getArguments().containsKey("disable_rotation_extra")
                || isLiveOrChannel) {
                startFullscreen = getArguments().getBoolean("disable_rotation_extra") || isLiveOrChannel;
                if (startFullscreen) {
                    ((MainActivity) getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        }
    }

    /**
     * A screen that does not start fullscreen releases any orientation lock, so that rotating the
     * device can toggle fullscreen through onConfigurationChanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!startFullscreen) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * The touch listener returns true while the player is fullscreen, which consumes touches so
     * that the scroll view behind the player does not move; nested scrolling is disabled as well.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_open_video, container, false);
        unbinder = ButterKnife.bind(this, view);
        nestedScrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return videoPlayerView.isFullscreen();
            }

        });
        nestedScrollView.setNestedScrollingEnabled(false);
        return view;
    }

    /**
     * Phones return to portrait and tablets are left free to rotate, as chosen by the isTablet
     * boolean resource.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!getResources().getBoolean(R.bool.isTablet)) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        clearLayoutNoLimits();
    }

    /**
     * Clears the window flags this screen set and unbinds the views, so the bound fields must not
     * be touched afterwards.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearLayoutNoLimits();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * The player is stopped when the fragment pauses and resumed in onResume, which also
     * configures the toolbar for this fragment's TAG.
     */
    @Override
    public void onPause() {
        super.onPause();
        videoPlayerView.stopAndUnregister();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).configureToolbarForFragment(TAG);
        videoPlayerView.resumeAndRegister();
    }

    /**
     * A fullscreen start applies the fill-parent layout and hides the side controls; then the
     * player's layout follows the current orientation. The no-limits flag that keepScreenOn just
     * set is cleared again, so only keep-screen-on remains.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (startFullscreen) {
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoPlayerView.setLayoutParams(relativeLayoutParams);
            keepScreenOn();
            if (watchNextRecyclerView.getAdapter() != null) {
                watchNextContainer.setVisibility(View.GONE);
            }
            bottomVideoContainer.setVisibility(View.GONE);

            if (watchNextVods != null && watchNextVods.size() > 0) {
                showMoreEpisodes.setVisibility(View.VISIBLE);
            }
            addToWatchlistVideoButton.setVisibility(View.GONE);
        }
        videoPlayerView.applyFullscreenLayout(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        clearLayoutNoLimits();
        // onStop unregisters, so registration is restored here. The check matters because onAttach
        // already registered the first time, and EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregistering here means fullscreen and episode events are not received while the fragment
     * is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * All observers are attached before any load starts, so that every result is delivered to this
     * view's lifecycle.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        openVideoViewModel = new ViewModelProvider(this).get(VodDetailsViewModel.class);
        openVideoViewModel.getWatchlistStatus().observe(getViewLifecycleOwner(), watchlistObserver);
        openVideoViewModel.getNextEpisode().observe(getViewLifecycleOwner(), nextEpisodeObserver);
        openVideoViewModel.getWatchNext().observe(getViewLifecycleOwner(), watchNextObserver);
        openVideoViewModel.getRedirectUrl().observe(getViewLifecycleOwner(), premiumContentObserver);
        // Reloaded assets replace the current one and go through the age check before playback.
        openVideoViewModel.getAssetDetails().observe(getViewLifecycleOwner(), new Observer<AssetVod>() {

            @Override
            public void onChanged(AssetVod asset) {
                if (asset != null) {
                    assetVod = asset;
                    checkAgeRestrictionAndPlay();
                }
            }

        });
        // Only the first playable item is used. It becomes a channel asset that takes its HLS URL
        // from the carousel element, and an empty schedule list is ignored.
        openVideoViewModel.getSchedules().observe(getViewLifecycleOwner(), new Observer<List>() {

            @Override
            public void onChanged(List playableItems) {
                if (playableItems.size() > 0) {
                    // This local variable shadows the field, so the field is assigned explicitly
                    // through OpenVideoFragment.this.
                    AssetVod assetVod = new AssetVod((PlayableItem) playableItems.get(0), true);
                    assetVod.getMovie().setHlsUrl(carouselElement.getHlsUrl());
                    assetVod.setVideoType(TrackingRequest.VideoType.CHANNEL);
                    OpenVideoFragment.this.assetVod = assetVod;
                    checkAgeRestrictionAndPlay();
                }
            }

        });
        // The related live channels requested for channel playback are passed straight to the
        // player.
        openVideoViewModel.getChannelsWithSchedules().observe(getViewLifecycleOwner(), new Observer<List>() {

            @Override
            public void onChanged(List channelStatusList) {
                videoPlayerView.setRelatedLiveChannels(channelStatusList);
            }

        });

        // Without an asset, the load is chosen from the carousel element. The player's fullscreen
        // flag follows isLiveOrChannel unless the player is already fullscreen.
        if (assetVod == null) {
            if (!videoPlayerView.isFullscreen()) {
                videoPlayerView.setFullscreen(isLiveOrChannel);
                if (isLiveOrChannel) {
                    openVideoViewModel.loadChannelList();
                }
            }
            // A series id in the details URL loads the carousel item, a URL containing "channel"
            // loads that target's schedule, and anything else loads the carousel asset.
            if (carouselElement.getDetailsUrl().contains("f_metadata.tvSeriesId=")) {
                openVideoViewModel.loadCarouselItem(carouselElement);
            } else if (carouselElement.getDetailsUrl().contains("channel")) {
                openVideoViewModel.loadChannelSchedule(carouselElement.getTargetId());
            } else {
                openVideoViewModel.loadCarouselAsset(carouselElement);
            }
        } else if (assetVod.getMovie().getContentUrl() == null) {
            if (session.isLoggedIn()) {
                openVideoViewModel.loadAssetById(assetVod.getId());
            } else {
                openVideoViewModel.loadMovieById(assetVod.getId());
            }
        } else {
            checkAgeRestrictionAndPlay();
        }
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    /**
     * Portrait exits fullscreen; any other orientation, including an undefined one, enters it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitFullscreen();
        } else {
            enterFullscreen();
        }
    }

    /**
     * Switches to another episode in place. Unlike startPlayback, it skips the age check, the
     * access gating and the watch-next load, and it takes the localized title without checking
     * that the title is non-null.
     */
    @Subscribe
    public void onEpisodeChanged(EpisodeChangedEvent event) {
        assetVod = event.getAssetVod();
        loadWatchProgress();
        videoPlayerView.setUp(assetVod);

        if (assetVod.getTitles() != null && assetVod.getTitles().get(LocaleUtils.getInterfaceLanguage()) != null) {
            movieTitle.setText(assetVod.getTitles().get(LocaleUtils.getInterfaceLanguage()).getTitle());
            movieSubtitle.setText(assetVod.getTitles().get(LocaleUtils.getInterfaceLanguage()).getTitleBrief());
        } else {
            movieTitle.setText(assetVod.getTitle().getTitle());
            movieSubtitle.setText(assetVod.getTitle().getTitleBrief());
        }

        if (assetVod.getTitles() != null) {
            setSummary(movieShortDescription);
        }

        updateDuration();
        setupWatchlistClicks();
        openVideoViewModel.setCurrentAsset(assetVod);
        openVideoViewModel.loadEpisodes();
        openVideoViewModel.refreshWatchlistStatus();
    }

    /**
     * Passes the watch-next list, cast to ArrayList, to a dialog fragment shown on the activity's
     * framework fragment manager.
     */
    @OnClick
    public void onMoreEpisodesClicked() {
        relatedVideosFragment = RelatedVideosFragment.newInstance(assetVod, (ArrayList) watchNextVods);
        relatedVideosFragment.show(getActivity().getFragmentManager(), "relatedVideos");
    }

    /**
     * The shared text is the formatted share message with the title from getVodTitle, followed on
     * a new line by a portal link that ends in the asset id.
     */
    @OnClick
    public void onVideoShareBottomClicked() {
        String shareBodyText = String.format(getContext().getString(R.string.share_message), getVodTitle(assetVod)) +
            "\n " + "https://portal.example/video/" + assetVod.getId();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    /**
     * Shows a non-cancelable two-button dialog: the first button runs the caller's action, and the
     * second button leaves the screen through onPremiumDismissed.
     */
    private void showPremiumDialog(@StringRes int buttonTextResource, final DialogInterface.OnClickListener clickListener) {
        DialogUtils.showTwoButtonDialog(getActivity(), false,
            R.string.dialog_premium_content_title, R.string.dialog_premium_content_subtitle,
            buttonTextResource, clickListener, R.string.dialog_premium_content_button_ok, (dialog, which) -> {
                onPremiumDismissed(dialog, which);
            });
    }

}
