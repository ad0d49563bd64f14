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

import qa.c_2;
import qa.m_2;

public class VideoPlayerFragment extends BaseFragment {

    private Unbinder unbinder;

    private AssetVod assetVod;

    @BindView
    LinearLayout bottomVideoContainer;

    @BindView
    ImageView addToWatchlistVideoButton;

    @BindView
    LinearLayout videoLayout;
    @BindView
    MediaRouteButton shareChromeCast;

    LandscapeVideoPlayerView playerView;

    @BindView
    LinearLayout seasonContainer;

    @BindView NestedScrollView nestedScrollView;

    private RelatedVideosFragment relatedVideosFragment;

    @BindView
    TextView addToWatchlistText;

    @BindView
    LinearLayout addToWatchlistDescriptionContainer;

    @BindView
    ImageView addToWatchlistDescriptionImage;

    @BindView
    TextView watchNextTitle;

    @BindView
    LinearLayout watchNextContainer;

    @BindView
    RecyclerView watchNextRecyclerView;

    @BindView
    TextView movieTitle;

    @BindView
    TextView movieSubtitle;

    @BindView
    TextView movieDuration;

    @BindView
    TextView movieShortDescription;

    @BindView ImageView showMoreEpisodes;

    private TvShowEpisodesView episodesView;
    public boolean isLiveContent;
    private CarouselElement carouselElement;

    @Inject UserSession authManager;

    @Inject AppDatabase database;

    private VodDetailsViewModel viewModel;
    private CarouselDetailsViewModel tvShowViewModel;
    private EpisodeAdapter watchNextAdapter;

    private List watchNextVods;

    private Observer watchlistObserver = new Observer<OpenVideoInfo.AddedToWatchlistStatus>() {
        @Override
        public void onChanged(@Nullable OpenVideoInfo.AddedToWatchlistStatus addedToWatchlistStatus) {
            if (addedToWatchlistStatus != null) {
                if (addedToWatchlistStatus.isClicked()) {
                    if (addedToWatchlistStatus.isAddedToWatchlist()) {
                        ((MainActivity) D()).showMessage(R.string.fragment_open_video_added_to_watchlist);
                    } else {
                        ((MainActivity) D()).showMessage(R.string.fragment_open_video_removed_from_watchlist);
                    }
                }

                addToWatchlistVideoButton.setImageResource(addedToWatchlistStatus.isAddedToWatchlist() ? R.drawable.ic_favorite_border_selected : R.drawable.ic_favorite_white);
                addToWatchlistDescriptionImage.setImageResource(!addedToWatchlistStatus.isAddedToWatchlist() ? R.drawable.ic_action_heart_icon : R.drawable.ic_favorite_border_selected);
                addToWatchlistText.setText(addedToWatchlistStatus.isAddedToWatchlist() ? R.string.fragment_open_video_remove_watchlist_text : R.string.fragment_open_video_watchlist_text);
            }
        }
    };


    private Observer nextEpisodeObserver = new Observer<OpenVideoInfo.NextEpisodeStatus>() {
        @Override
        public void onChanged(@Nullable OpenVideoInfo.NextEpisodeStatus nextEpisodeStatus) {
            playerView.setNextEpisode(nextEpisodeStatus.getAssetVod());
        }
    };

    private Observer playbackErrorObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String message) {
            playerView.showAccessRestricted();
        }
    };

    private Observer watchNextObserver = new Observer<OpenVideoInfo.WatchNextStatus>() {
        @Override
        public void onChanged(@Nullable OpenVideoInfo.WatchNextStatus nextEpisodeStatus) {
            watchNextVods = nextEpisodeStatus.getAssetVods();
            if (watchNextVods.size() > 0) {
                watchNextAdapter = new EpisodeAdapter(K());
                watchNextAdapter.setItems(watchNextVods);
            }
        }
    };

    private Observer tvShowObserver = new Observer<TvShowInfo>() {
        @Override
        public void onChanged(@Nullable TvShowInfo tvShowInfo) {
            if (tvShowInfo instanceof TvShowInfo.AssetVodStatus) {
                assetVod = ((TvShowInfo.AssetVodStatus)tvShowInfo).getAssetVod();
                bindMetadata();
                updateEpisodeSection();

            } else if (tvShowInfo instanceof TvShowInfo.AssetVodListStatus) {
                if (carouselElement.getTitles() != null && carouselElement.getTitles().get(LocaleUtils.getDefaultLanguage(K())) != null)
                    movieTitle.setText(carouselElement.getTitles().get(LocaleUtils.getDefaultLanguage(K())));
                else
                    movieTitle.setText(carouselElement.getTitle());

                updateEpisodeSection();

            } else
                updateEpisodeSection();

        }
    };

    private void showReadMoreDialog() {
        if(assetVod == null)
            return;

        Logger.log(getClass(), "showReadMoreDialog");

        Dialog dialog = new Dialog(K());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_read_more);

        ScrollView scrollView = dialog.findViewById(R.id.scroll_view);
        TextView titleText = dialog.findViewById(R.id.title);
        TextView subtitleText = dialog.findViewById(R.id.subtitle);
        TextView summaryText = dialog.findViewById(R.id.summary);
        TextView closeButton = dialog.findViewById(R.id.close_button);
        AppCompatImageView ratingImageView = dialog.findViewById(R.id.rating_image_view);

        titleText.setText(movieTitle.getText().toString());

        subtitleText.setText(movieSubtitle.getText().toString());

        summaryText.setText(assetVod.getDescription());

        ratingImageView.setImageResource(assetVod.getTitle().getRating() == AssetTitle.Rating.R ? R.drawable.ic_18_plus : R.drawable.ic_rating_unknown);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ViewTreeObserver observer = scrollView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (scrollView.canScrollVertically(-1) || scrollView.canScrollVertically(1)) {
                    closeButton.setPadding((int) e0().getDimension(R.dimen.dialog_read_more_close_padding), (int) e0().getDimension(R.dimen.dialog_read_more_close_padding), (int) e0().getDimension(R.dimen.dialog_read_more_close_padding), (int) e0().getDimension(R.dimen.dialog_read_more_close_padding) * 2);
                }
            }
        });

        dialog.show();
    }

    private void checkAgeRestrictionAndPlay() {
        if(assetVod.getPgRating() != null && assetVod.getPgRating().get("EN") != null && assetVod.getPgRating().get("EN").equalsIgnoreCase("Red")) {
            DialogUtils.showTwoButtonDialog(D(), false, R.string.dialog_age_restricted_content_title, R.string.dialog_age_restricted_content_details, R.string.dialog_age_restricted_content_button_positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    playContent();
                }
            }, R.string.dialog_age_restricted_content_button_negative, this::onAgeRestrictionDeclined);
        } else {
            playContent();
        }

        tvShowViewModel = new ViewModelProvider(this).get(CarouselDetailsViewModel.class);
        tvShowViewModel.getTvShowInfo().observe(q0(), tvShowObserver);

        if(carouselElement != null)
            tvShowViewModel.loadTvShow(carouselElement);
    }

    private void updateEpisodeSection() {
        watchNextContainer.setVisibility(View.VISIBLE);
        watchNextRecyclerView.setVisibility(View.GONE);
        watchNextTitle.setVisibility(View.GONE);

        if (assetVod.getMetadata().getContentType() == AssetVodMetadata.ContentType.EPISODE) {
            episodesView = new TvShowEpisodesView(K(), carouselElement);
            seasonContainer.setVisibility(View.VISIBLE);
            seasonContainer.addView(episodesView);

            episodesView.setup(assetVod);

            tvShowViewModel.loadSeasons(assetVod);
        }
    }

    /**
     * Dismisses the dialog and goes back when the user declines age-restricted content.
     */
    private void onAgeRestrictionDeclined(DialogInterface dialog, int which){
        dialog.dismiss();

        if (D() != null)
            D().onBackPressed();
    }

    public static VideoPlayerFragment newInstanceFromAsset(AssetVod assetVod) {
        VideoPlayerFragment videoPlayerFragment = new VideoPlayerFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable("asset_vod_extra", assetVod);
        videoPlayerFragment.S1(arguments);

        return videoPlayerFragment;
    }

    public static VideoPlayerFragment newInstanceFromCarousel(CarouselElement carouselElement) {
        VideoPlayerFragment videoPlayerFragment = new VideoPlayerFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable("carousel_element_extra", carouselElement);
        videoPlayerFragment.S1(arguments);

        return videoPlayerFragment;
    }

    private void bindMetadata() {
        movieTitle.setText(assetVod.getTranslatedTitle());
        movieSubtitle.setText(assetVod.getTranslatedSubTitle());
        movieShortDescription.setText(assetVod.getDescription());
        movieDuration.setText(assetVod.setDurationText());
    }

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

        if (assetVod.getMovie().getContentUrl() == null || assetVod.getMovie().getContentUrl().isEmpty()) {
            if (assetVod.getVisibilityRights() == CarouselElement.VisibilityRights.PREVIEW) {
                if (assetVod.getVisibilityDetails() == CarouselElement.VisibilityDetails.NOT_AUTHENTICATED) {
                    playerView.showAccessRestricted();

                } else if (assetVod.getVisibilityDetails() == CarouselElement.VisibilityDetails.MISSING_SUBSCRIPTION ||
                        assetVod.getVisibilityDetails() == CarouselElement.VisibilityDetails.NEW_CUSTOMER ||
                        assetVod.getVisibilityDetails() == CarouselElement.VisibilityDetails.CHURNED_CUSTOMER ||
                        assetVod.getVisibilityDetails() == CarouselElement.VisibilityDetails.SUSPENDED_NONPAYMENT ||
                        assetVod.getVisibilityDetails() == null) {
                    viewModel.loadRedirectUrl();

                } else if (assetVod.getVisibilityDetails() == CarouselElement.VisibilityDetails.NOT_CONFIRMED_COUNTRY_RESIDENCE) {
                    ((MainActivity) D()).replaceFragment(R.id.content_container, ContactDataFragment.newInstance(), ContactDataFragment.TAG, true);

                } else if (assetVod.getVisibilityDetails() == CarouselElement.VisibilityDetails.GEO_BLOCKED) {
                    DialogUtils.showCancelableDialog(D(), R.string.error, R.string.fragment_open_video_geo_error, R.string.ok, null);
                }
            }

        } else {
            assetVod.setVisibilityRights(CarouselElement.VisibilityRights.PLAY);
        }

        if (assetVod != null && assetVod.getVideoType() == TrackingRequest.VideoType.CHANNEL)
            viewModel.loadChannelList();
    }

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

    private void loadContinueWatchingProgress() {
        if (authManager.isLoggedIn())
            return;

        List<ContinueWatchingMovie> continueWatchingMovies = database.continueWatchingMovieDao().getAllWithId(this.assetVod.getId());
        if (continueWatchingMovies != null && continueWatchingMovies.size() > 0) {
            assetVod.setWatchedSeconds(continueWatchingMovies.get(0).getWatchedSeconds());
            assetVod.setTotalSeconds(continueWatchingMovies.get(0).getTotalSeconds());
        }
    }

    @Override
    public void H0(Context context) {
        super.H0(context);

        ((MainActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        c_2.c().p(this);

        AppComponent.getInstance().inject(this);

        if(I() != null){
            assetVod = (AssetVod) I().getSerializable("asset_vod_extra");

            carouselElement = (CarouselElement) I().getSerializable("carousel_element_extra");

            boolean isAssetLive = false;

            if(assetVod != null && assetVod.getMetadata() != null)
                isAssetLive = assetVod.getMetadata().getContentType() == AssetVodMetadata.ContentType.LIVE;

            boolean isEpgEventLive = false;

            if (carouselElement != null) {
                isEpgEventLive = carouselElement.getEpgEventState().equals(CarouselElement.EpgEventState.LIVE_CATCHUP.name())
                        || carouselElement.getEpgEventState().equals(CarouselElement.EpgEventState.LIVE.name());
            }

            isLiveContent = isAssetLive || isEpgEventLive;
        }
    }

    @Override
    public View O0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_player, container, false);

        unbinder = ButterKnife.c(this, view);

        return view;
    }

    @Override
    public void R0() {
        super.R0();

        playerView.releasePlayer();

        if (unbinder != null)
            unbinder.a();
    }

    @Override
    public void a1() {
        super.a1();

        playerView.onViewPaused();
    }

    @Override
    public void f1() {
        super.f1();

        ((MainActivity) D()).setCurrentFragmentTag("OpenVideoFragment");

        playerView.onViewResumed();
    }

    @Override
    public void h1() {
        super.h1();

        if (!c_2.c().j(this)) {
            c_2.c().p(this);
        }
    }

    @Override
    public void i1() {
        super.i1();

        c_2.c().r(this);

        if (playerView.countDownTimer != null)
            playerView.countDownTimer.cancel();
    }

    @Override
    public void j1(View view, Bundle savedInstanceState) {
        super.j1(view, savedInstanceState);

        playerView = view.findViewById(R.id.landscape_video_player_view);

        viewModel = new ViewModelProvider(this).get(VodDetailsViewModel.class);
        viewModel.getWatchlistStatus().observe(q0(), watchlistObserver);
        viewModel.getNextEpisodeStatus().observe(q0(), nextEpisodeObserver);
        viewModel.getWatchNextStatus().observe(q0(), watchNextObserver);
        viewModel.getPlaybackError().observe(q0(), playbackErrorObserver);
        viewModel.getAssetVod().observe(q0(), new Observer<AssetVod>() {
            @Override
            public void onChanged(@Nullable AssetVod assetVodResult) {
                if(assetVodResult != null) {
                    assetVod = assetVodResult;
                    checkAgeRestrictionAndPlay();
                }
            }
        });

        viewModel.getChannelItems().observe(q0(), new Observer<List<? extends PlayableItem>>() {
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

        viewModel.getRelatedLiveChannels().observe(q0(), new Observer<List<? extends PlayableItem>>() {
            @Override
            public void onChanged(List<? extends PlayableItem> playableItemList) {
                playerView.setRelatedLiveChannels(playableItemList);
            }
        });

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

    @m_2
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

    @OnClick
    public void onMoreEpisodesClicked() {
        relatedVideosFragment = RelatedVideosFragment.newInstance(assetVod, (ArrayList) watchNextVods);
        relatedVideosFragment.show(D().getFragmentManager(), "relatedVideos");
    }

    @OnClick
    public void onVideoShareBottomClicked() {
        String text = String.format(K().getString(R.string.share_message), assetVod.getTranslatedTitle());

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");

        a2(intent);
    }

    @Override
    public boolean e2() {
        return true;
    }

    @OnClick
    public void onDescriptionClicked() {
        showReadMoreDialog();
    }
}
