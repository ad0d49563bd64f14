/*
 * Hosts a full-screen landscape video player and the details, watchlist, episode and watch-next
 * sections shown below it, for either a single asset or a carousel entry. onAttach reads the
 * launch arguments and decides whether the content is live, and onViewCreated registers LiveData
 * observers on VodDetailsViewModel. It then either plays the asset at once or asks the view model
 * to load the missing details. Loaded results flow back through those observers into
 * checkAgeRestrictionAndPlay and playContent, which configure the player and start further loads.
 * The shared assetVod field is replaced along the way by loaded details, channel schedules and
 * episode-change events.
 */
package com.view.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.player.LandscapeVideoPlayerView;
import com.dorraro.AppDatabase;
import com.dorraro.ContinueWatchingMovie;
import com.view.activities.MainActivity;
import com.obrora.TvShowEpisodesView;

import app.adapters.EpisodeAdapter;
import app.ui.helpers.DialogUtils;
import app.ui.helpers.LocaleUtils;
import app.ui.helpers.Logger;
import app.ui.helpers.UserSession;
import app.viewmodel.CarouselDetailsViewModel;
import app.viewmodel.VodDetailsViewModel;
import di.AppComponent;
import events.EpisodeChangedEvent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoPlayerFragment extends BaseFragment {

    private Unbinder unbinder;

    /**
     * Asset currently shown and played; it is null when the fragment was created from a carousel
     * element, until one of the loading observers fills it in.
     */
    private AssetVod assetVod;

    @BindView(R.id.bottom_video_container)
    LinearLayout bottomVideoContainer;

    @BindView(R.id.add_to_watchlist_video)
    ImageView addToWatchlistVideoButton;

    @BindView(R.id.video_layout)
    LinearLayout videoLayout;
    @BindView(R.id.share_chrome_cast)
    MediaRouteButton shareChromeCast;

    /**
     * Not bound by ButterKnife; onViewCreated looks it up by id, so any lifecycle callback that
     * uses it depends on the view having been created.
     */
    LandscapeVideoPlayerView playerView;

    @BindView(R.id.seasons_container)
    LinearLayout seasonContainer;

    @BindView(R.id.nested_scroll_view) NestedScrollView nestedScrollView;

    private RelatedVideosFragment relatedVideosFragment;

    @BindView(R.id.add_to_watchlist_text)
    TextView addToWatchlistText;

    @BindView(R.id.add_to_watchlist_description_container)
    LinearLayout addToWatchlistDescriptionContainer;

    @BindView(R.id.add_to_watchlist_description)
    ImageView addToWatchlistDescriptionImage;

    @BindView(R.id.watch_next_title)
    TextView watchNextTitle;

    @BindView(R.id.watch_next_container)
    LinearLayout watchNextContainer;

    @BindView(R.id.recycler_view_watch_next)
    RecyclerView watchNextRecyclerView;

    @BindView(R.id.movie_title)
    TextView movieTitle;

    @BindView(R.id.movie_subtitle)
    TextView movieSubtitle;

    @BindView(R.id.movie_duration)
    TextView movieDuration;

    @BindView(R.id.movie_short_description)
    TextView movieShortDescription;

    @BindView(R.id.video_more_episodes) ImageView showMoreEpisodes;

    private TvShowEpisodesView episodesView;
    /**
     * True when the asset's content type is LIVE or the carousel element's EPG state is LIVE or
     * LIVE_CATCHUP, as computed in onAttach.
     */
    public boolean isLiveContent;
    private CarouselElement carouselElement;

    @Inject UserSession authManager;

    @Inject AppDatabase database;

    private VodDetailsViewModel viewModel;
    private CarouselDetailsViewModel tvShowViewModel;
    private EpisodeAdapter watchNextAdapter;

    /**
     * Last list delivered by the watch-next observer, later handed to RelatedVideosFragment as an
     * ArrayList.
     */
    private List watchNextVods;

    /**
     * Keeps the two heart icons and the label in sync with the watchlist state; a null status
     * leaves the views unchanged.
     */
    private Observer watchlistObserver = new Observer<OpenVideoInfo.AddedToWatchlistStatus>() {
        @Override
        public void onChanged(@Nullable OpenVideoInfo.AddedToWatchlistStatus addedToWatchlistStatus) {
            if (addedToWatchlistStatus != null) {
                // A snackbar appears only when isClicked is set on the status, while the icons
                // below are refreshed on every update.
                if (addedToWatchlistStatus.isClicked()) {
                    if (addedToWatchlistStatus.isAddedToWatchlist()) {
                        ((MainActivity) getActivity()).showSnackbar(R.string.fragment_open_video_added_to_watchlist);
                    } else {
                        ((MainActivity) getActivity()).showSnackbar(R.string.fragment_open_video_removed_from_watchlist);
                    }
                }

                addToWatchlistVideoButton.setImageResource(addedToWatchlistStatus.isAddedToWatchlist() ? R.drawable.ic_favorite_border_selected : R.drawable.ic_favorite_white);
                addToWatchlistDescriptionImage.setImageResource(!addedToWatchlistStatus.isAddedToWatchlist() ? R.drawable.ic_action_heart_icon : R.drawable.ic_favorite_border_selected);
                addToWatchlistText.setText(addedToWatchlistStatus.isAddedToWatchlist() ? R.string.fragment_open_video_remove_watchlist_text : R.string.fragment_open_video_watchlist_text);
            }
        }
    };


    /**
     * Hands the asset of the next episode to the player view.
     */
    private Observer nextEpisodeObserver = new Observer<OpenVideoInfo.NextEpisodeStatus>() {
        @Override
        public void onChanged(@Nullable OpenVideoInfo.NextEpisodeStatus nextEpisodeStatus) {
            playerView.setNextEpisode(nextEpisodeStatus.getAssetVod());
        }
    };

    /**
     * Emissions of the redirect URL LiveData are answered by showing the player's premium layout;
     * the message text itself is not used.
     */
    private Observer playbackErrorObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String message) {
            playerView.showPremiumLayout();
        }
    };

    /**
     * Stores the watch-next assets and builds an EpisodeAdapter for them only when the list is
     * non-empty.
     */
    private Observer watchNextObserver = new Observer<OpenVideoInfo.WatchNextStatus>() {
        @Override
        public void onChanged(@Nullable OpenVideoInfo.WatchNextStatus nextEpisodeStatus) {
            watchNextVods = nextEpisodeStatus.getAssetVods();
            if (watchNextVods.size() > 0) {
                watchNextAdapter = new EpisodeAdapter(getContext());
                watchNextAdapter.setItems(watchNextVods);
            }
        }
    };

    /**
     * Reacts to series details from CarouselDetailsViewModel; all three branches end in
     * updateEpisodeSection, and they differ only in what they write to the metadata views first.
     */
    private Observer tvShowObserver = new Observer<TvShowInfo>() {
        @Override
        public void onChanged(@Nullable TvShowInfo tvShowInfo) {
            if (tvShowInfo instanceof TvShowInfo.AssetVodStatus) {
                // A single resolved asset replaces the current one, so the metadata views are
                // rebound from it.
                assetVod = ((TvShowInfo.AssetVodStatus)tvShowInfo).getAssetVod();
                bindMetadata();
                updateEpisodeSection();

            } else if (tvShowInfo instanceof TvShowInfo.AssetVodListStatus) {
                // Prefers the title stored under the device's default language and falls back to
                // the plain title when there is no titles map or no entry for that language.
                if (carouselElement.getTitles() != null && carouselElement.getTitles().get(LocaleUtils.getDefaultLanguage(getContext())) != null)
                    movieTitle.setText(carouselElement.getTitles().get(LocaleUtils.getDefaultLanguage(getContext())));
                else
                    movieTitle.setText(carouselElement.getTitle());

                updateEpisodeSection();

            } else
                updateEpisodeSection();

        }
    };

    /**
     * Opens a full-description dialog; it does nothing while no asset is loaded.
     */
    private void showReadMoreDialog() {
        if(assetVod == null)
            return;

        Logger.debug(getClass(), "showReadMoreDialog");

        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_read_more);

        ScrollView scrollView = dialog.findViewById(R.id.scroll_view);
        TextView titleText = dialog.findViewById(R.id.title);
        TextView subtitleText = dialog.findViewById(R.id.subtitle);
        TextView summaryText = dialog.findViewById(R.id.summary);
        TextView closeButton = dialog.findViewById(R.id.close_button);
        AppCompatImageView ratingImageView = dialog.findViewById(R.id.rating_image_view);

        // Title and subtitle are copied from the already bound views rather than read again from
        // the asset.
        titleText.setText(movieTitle.getText().toString());

        subtitleText.setText(movieSubtitle.getText().toString());

        summaryText.setText(assetVod.getDescription());

        // Only the R rating gets the 18+ badge; every other rating shows the unknown-rating icon.
        ratingImageView.setImageResource(assetVod.getTitle().getRating() == AssetTitle.Rating.R ? R.drawable.ic_18_plus : R.drawable.ic_rating_unknown);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The global layout listener runs once the dialog content has been measured, which is the
        // first point where the scroll view can tell whether its text overflows.
        ViewTreeObserver observer = scrollView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // When the text scrolls in either direction, the close button gets doubled bottom
                // padding; with a dimension of 8, the padding becomes 8, 8, 8 and 16.
                if (scrollView.canScrollVertically(-1) || scrollView.canScrollVertically(1)) {
                    closeButton.setPadding((int) getResources().getDimension(R.dimen.dialog_read_more_close_padding), (int) getResources().getDimension(R.dimen.dialog_read_more_close_padding), (int) getResources().getDimension(R.dimen.dialog_read_more_close_padding), (int) getResources().getDimension(R.dimen.dialog_read_more_close_padding) * 2);
                }
            }
        });

        dialog.show();
    }

    /**
     * Entry point for playback once an asset is available; it is called from the asset-details and
     * schedules observers and directly from onViewCreated.
     */
    private void checkAgeRestrictionAndPlay() {
        // An English PG rating of "Red", in any letter case, requires confirmation; the positive
        // button plays, while the negative one dismisses and goes back.
        if(assetVod.getPgRating() != null && assetVod.getPgRating().get("EN") != null && assetVod.getPgRating().get("EN").equalsIgnoreCase("Red")) {
            DialogUtils.showTwoButtonDialog(getActivity(), false, R.string.dialog_age_restricted_content_title, R.string.dialog_age_restricted_content_details, R.string.dialog_age_restricted_content_button_positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    playContent();
                }
            }, R.string.dialog_age_restricted_content_button_negative, this::onAgeRestrictionDeclined);
        } else {
            playContent();
        }

        // The series view model is obtained and observed here, after playback is decided, so
        // updateEpisodeSection can rely on tvShowViewModel being set whenever tvShowObserver
        // fires.
        tvShowViewModel = new ViewModelProvider(this).get(CarouselDetailsViewModel.class);
        tvShowViewModel.getDetailsStatus().observe(getViewLifecycleOwner(), tvShowObserver);

        // Series details are requested only when the fragment was opened from a carousel element.
        if(carouselElement != null)
            tvShowViewModel.loadDetails(carouselElement);
    }

    /**
     * Shows the watch-next container but hides its list and title, then builds the season view for
     * episodes.
     */
    private void updateEpisodeSection() {
        watchNextContainer.setVisibility(View.VISIBLE);
        watchNextRecyclerView.setVisibility(View.GONE);
        watchNextTitle.setVisibility(View.GONE);

        if (assetVod.getMetadata().getContentType() == AssetVodMetadata.ContentType.EPISODE) {
            // The season view is added at most once; later tvShow updates that find a child
            // already present return before creating another one.
            if (seasonContainer.getChildCount() > 0)
                return;
            episodesView = new TvShowEpisodesView(getContext(), carouselElement);
            seasonContainer.setVisibility(View.VISIBLE);
            seasonContainer.addView(episodesView);

            episodesView.setup(assetVod);

            // loadRating is requested only for episodes, right after the season view is set up.
            tvShowViewModel.loadRating(assetVod);
        }
    }

    /**
     * Dismisses the dialog and goes back when the user declines age-restricted content.
     */
    private void onAgeRestrictionDeclined(DialogInterface dialog, int which){
        dialog.dismiss();

        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    /**
     * Builds a fragment whose only argument is the asset under "asset_vod_extra"; onAttach reads
     * it back.
     */
    public static VideoPlayerFragment newInstanceFromAsset(AssetVod assetVod) {
        VideoPlayerFragment videoPlayerFragment = new VideoPlayerFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable("asset_vod_extra", assetVod);
        videoPlayerFragment.setArguments(arguments);

        return videoPlayerFragment;
    }

    /**
     * Builds a fragment whose only argument is the carousel element; onAttach then finds no asset
     * and onViewCreated loads one from the element.
     */
    public static VideoPlayerFragment newInstanceFromCarousel(CarouselElement carouselElement) {
        VideoPlayerFragment videoPlayerFragment = new VideoPlayerFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable("carousel_element_extra", carouselElement);
        videoPlayerFragment.setArguments(arguments);

        return videoPlayerFragment;
    }

    private void bindMetadata() {
        movieTitle.setText(assetVod.getTranslatedTitle());
        movieSubtitle.setText(assetVod.getTranslatedSubTitle());
        movieShortDescription.setText(assetVod.getDescription());
        movieDuration.setText(assetVod.getDurationText());
    }

    /**
     * Restores saved progress first so that playerView.setUp receives watched and total seconds,
     * then binds the UI, starts the view-model loads and begins playback.
     */
    private void playContent() {
        loadContinueWatchingProgress();

        playerView.setUp(assetVod);
        if (carouselElement != null)
            playerView.setCarouselElement(carouselElement);
        bindMetadata();
        setupWatchlistClicks();
        viewModel.setCurrentAsset(assetVod);
        viewModel.loadEpisodes();
        viewModel.refreshWatchlistStatus();
        viewModel.loadWatchNext(0);
        playerView.startPlayback();

        // A missing or empty content URL means the asset cannot be played as is; a PREVIEW asset
        // is then routed by its visibility details.
        if (assetVod.getMovie().getContentUrl() == null || assetVod.getMovie().getContentUrl().isEmpty()) {
            if (assetVod.getVisibilityRights() == CarouselElement.VisibilityRights.PREVIEW) {
                // Unauthenticated users see the premium layout, while subscription problems and a
                // null detail value ask for a redirect URL, whose arrival also shows the premium
                // layout.
                if (assetVod.getVisibilityDetails() == CarouselElement.VisibilityDetails.NOT_AUTHENTICATED) {
                    playerView.showPremiumLayout();

                } else if (assetVod.getVisibilityDetails() == CarouselElement.VisibilityDetails.MISSING_SUBSCRIPTION ||
                        assetVod.getVisibilityDetails() == CarouselElement.VisibilityDetails.NEW_CUSTOMER ||
                        assetVod.getVisibilityDetails() == CarouselElement.VisibilityDetails.CHURNED_CUSTOMER ||
                        assetVod.getVisibilityDetails() == CarouselElement.VisibilityDetails.SUSPENDED_NONPAYMENT ||
                        assetVod.getVisibilityDetails() == null) {
                    viewModel.loadRedirectUrl();

                } else if (assetVod.getVisibilityDetails() == CarouselElement.VisibilityDetails.NOT_CONFIRMED_COUNTRY_RESIDENCE) {
                    ((MainActivity) getActivity()).replaceFragment(R.id.content_container, ContactDataFragment.newInstance(), ContactDataFragment.TAG, true);

                } else if (assetVod.getVisibilityDetails() == CarouselElement.VisibilityDetails.GEO_BLOCKED) {
                    DialogUtils.showCancelableDialog(getActivity(), R.string.error, R.string.fragment_open_video_geo_error, R.string.ok, null);
                }
            }

        } else {
            // Only assets that have a content URL are marked as playable.
            assetVod.setVisibilityRights(CarouselElement.VisibilityRights.PLAY);
        }

        // Channel assets, such as those built from a schedule, also load the list of channels
        // shown as related live channels.
        if (assetVod != null && assetVod.getVideoType() == TrackingRequest.VideoType.CHANNEL)
            viewModel.loadChannelList();
    }

    /**
     * Both the heart button and the description heart toggle the same watchlist state; the
     * resulting status comes back through watchlistObserver.
     */
    private void setupWatchlistClicks() {
        addToWatchlistVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.toggleWatchlist();
            }
        });

        addToWatchlistDescriptionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.toggleWatchlist();
            }
        });
    }

    /**
     * Copies saved progress from the local database into the asset, only when the user is not
     * logged in; when several rows exist for the id, the first row is used.
     */
    private void loadContinueWatchingProgress() {
        if (authManager.isLoggedIn())
            return;

        List<ContinueWatchingMovie> continueWatchingMovies = database.continueWatchingMovieDao().getAllWithId(this.assetVod.getId());
        if (continueWatchingMovies != null && continueWatchingMovies.size() > 0) {
            assetVod.setWatchedSeconds(continueWatchingMovies.get(0).getWatchedSeconds());
            assetVod.setTotalSeconds(continueWatchingMovies.get(0).getTotalSeconds());
        }
    }

    /**
     * Forces landscape orientation, registers for EventBus events and performs injection before
     * any view exists, so authManager and database are ready in onViewCreated.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        ((MainActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        EventBus.getDefault().register(this);

        AppComponent.getInstance().inject(this);

        // Each factory sets only one of the two extras, so one of these reads yields null.
        if(getArguments() != null){
            assetVod = (AssetVod) getArguments().getSerializable("asset_vod_extra");

            carouselElement = (CarouselElement) getArguments().getSerializable("carousel_element_extra");

            boolean isAssetLive = false;

            if(assetVod != null && assetVod.getMetadata() != null)
                isAssetLive = assetVod.getMetadata().getContentType() == AssetVodMetadata.ContentType.LIVE;

            boolean isEpgEventLive = false;

            if (carouselElement != null) {
                // The EPG state is stored as a string and is compared with the enum constant
                // names.
                isEpgEventLive = CarouselElement.EpgEventState.LIVE_CATCHUP.name().equals(carouselElement.getEpgEventState())
                        || CarouselElement.EpgEventState.LIVE.name().equals(carouselElement.getEpgEventState());
            }

            isLiveContent = isAssetLive || isEpgEventLive;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_player, container, false);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The player is released before ButterKnife unbinds the views.
        playerView.releasePlayer();

        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();

        playerView.onViewPaused();
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).configureToolbarForFragment("OpenVideoFragment");

        playerView.onViewResumed();
    }

    @Override
    public void onStart() {
        super.onStart();

        // onAttach has already registered the fragment on the first start, so this check prevents
        // a second registration; after onStop unregisters it, this call registers it again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);

        // The player's live countdown is cancelled on every stop, since no callback restarts it
        // later.
        if (playerView.liveCountdownTimer != null)
            playerView.liveCountdownTimer.cancel();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The player view is stored before any observer can fire, since the observers call into
        // it.
        playerView = view.findViewById(R.id.landscape_video_player_view);

        viewModel = new ViewModelProvider(this).get(VodDetailsViewModel.class);
        viewModel.getWatchlistStatus().observe(getViewLifecycleOwner(), watchlistObserver);
        viewModel.getNextEpisode().observe(getViewLifecycleOwner(), nextEpisodeObserver);
        viewModel.getWatchNext().observe(getViewLifecycleOwner(), watchNextObserver);
        viewModel.getRedirectUrl().observe(getViewLifecycleOwner(), playbackErrorObserver);
        // Loaded details replace the current asset and go through the age check; null results are
        // ignored.
        viewModel.getAssetDetails().observe(getViewLifecycleOwner(), new Observer<AssetVod>() {
            @Override
            public void onChanged(@Nullable AssetVod assetVodResult) {
                if(assetVodResult != null) {
                    assetVod = assetVodResult;
                    checkAgeRestrictionAndPlay();
                }
            }
        });

        // A channel schedule is turned into a playable asset built from its first item, given the
        // carousel element's HLS URL and marked as a CHANNEL video; an empty list plays nothing.
        viewModel.getSchedules().observe(getViewLifecycleOwner(), new Observer<List<? extends PlayableItem>>() {
            @Override
            public void onChanged(@Nullable List<? extends PlayableItem> list) {

                if (list.size() > 0) {
                    AssetVod assetVod = new AssetVod(list.get(0), true);
                    assetVod.getMovie().setHlsUrl(carouselElement.getHlsUrl());
                    assetVod.setVideoType(TrackingRequest.VideoType.CHANNEL);
                    VideoPlayerFragment.this.assetVod = assetVod;
                    checkAgeRestrictionAndPlay();
                }
            }
        });

        viewModel.getChannelsWithSchedules().observe(getViewLifecycleOwner(), new Observer<List<? extends PlayableItem>>() {
            @Override
            public void onChanged(List<? extends PlayableItem> playableItemList) {
                playerView.setRelatedLiveChannels((List) playableItemList);
            }
        });

        // Without an asset, the carousel element's details URL picks the loader, and a URL
        // containing both markers is treated as a series, since that test runs first.
        if(assetVod == null) {
            if(isLiveContent)
                viewModel.loadChannelList();

            if(carouselElement.getDetailsUrl().contains("f_metadata.tvSeriesId="))
                viewModel.loadCarouselItem(carouselElement);
            else if(carouselElement.getDetailsUrl().contains("channel"))
                viewModel.loadChannelSchedule(carouselElement.getTargetId());
            else
                viewModel.loadCarouselAsset(carouselElement);

        } else if (assetVod.getMovie().getContentUrl() == null) {
            if (authManager.isLoggedIn())
                viewModel.loadAssetById(assetVod.getId());
            else
                viewModel.loadMovieById(assetVod.getId());
        } else {
            checkAgeRestrictionAndPlay();
        }

    }

    /**
     * Switches to another episode in place: it rebinds the player, metadata and watchlist without
     * an age check and without calling startPlayback.
     */
    @Subscribe
    public void onEpisodeChanged(EpisodeChangedEvent episodeChangedEvent) {
        assetVod = episodeChangedEvent.getAssetVod();
        viewModel.setCurrentAsset(assetVod);

        playerView.setUp(assetVod);

        loadContinueWatchingProgress();
        bindMetadata();
        setupWatchlistClicks();
        viewModel.loadEpisodes();
        viewModel.refreshWatchlistStatus();

    }

    /**
     * Opens the related-videos dialog with the current asset and the last watch-next list.
     */
    @OnClick
    public void onMoreEpisodesClicked() {
        relatedVideosFragment = RelatedVideosFragment.newInstance(assetVod, (ArrayList) watchNextVods);
        relatedVideosFragment.show(getActivity().getFragmentManager(), "relatedVideos");
    }

    /**
     * Shares the translated title, formatted into the share message, as plain text through the
     * system share sheet.
     */
    @OnClick
    public void onVideoShareBottomClicked() {
        String text = String.format(getContext().getString(R.string.share_message), assetVod.getTranslatedTitle());

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");

        startActivity(intent);
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    /**
     * Opens the read-more dialog, which does nothing until an asset has been loaded.
     */
    @OnClick
    public void onDescriptionClicked() {
        showReadMoreDialog();
    }
}
