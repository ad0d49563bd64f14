/*
 * Shows the detail screen for a TV show, built from either a carousel element or a VOD asset
 * passed in the fragment arguments. onAttach reads the arguments, and onActivityCreated loads the
 * poster. With a carousel element it asks the view model for details, which arrive in
 * infoObserver; otherwise it fills the views from the asset straight away. loadEpisodes builds the
 * episodes view, but it is only added to the layout when an EpisodesFetchedEvent arrives over
 * EventBus. That subscription is registered in onResume and removed in onDestroyView. The play
 * action and the read-more dialog both depend on assetVod being known.
 */
package com.view.fragments;

import android.app.Dialog;
import android.content.Context;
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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.model.Asset;
import com.model.AssetTitle;
import com.model.AssetVod;
import com.model.CarouselElement;
import com.model.livedata.TvShowInfo;
import com.olatv.mobile.R;
import com.view.activities.MainActivity;
import com.obrora.TvShowEpisodesView;

import app.resources.ApiConfig;
import app.ui.helpers.ImageLoader;
import app.ui.helpers.LocaleUtils;
import app.viewmodel.CarouselDetailsViewModel;

import events.EpisodesFetchedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TvShowFragment extends BaseFragment {

    /**
     * ButterKnife fills these in onCreateView and nulls them in onDestroyView, so they may only be
     * touched while the view exists.
     */
    @BindView(R.id.movie_title)
    TextView movieTitle;
    @BindView(R.id.movie_subtitle)
    TextView movieSubtitle;
    @BindView(R.id.summary_text)
    TextView summaryText;
    @BindView(R.id.movie_image)
    ImageView movieImage;
    @BindView(R.id.loading_view)
    View loadingView;
    @BindView(R.id.main_layout)
    LinearLayout mainLayout;

    private Unbinder unbinder;
    /**
     * Read from the "carousel_element_extra" argument; when it is present it takes precedence over
     * the asset argument.
     */
    private CarouselElement carouselElement;
    /**
     * Comes either from the "asset_vod_extra" argument or from an AssetVodStatus update; while it
     * is null, play and read-more do nothing.
     */
    private AssetVod assetVod;
    private CarouselDetailsViewModel viewModel;
    /**
     * Each loadEpisodes call replaces this with a new, still-detached view; onEpisodesFetched
     * attaches whichever one is current.
     */
    private TvShowEpisodesView episodesView;

    /**
     * Branches on the kind of TvShowInfo. Anything that is neither a VOD nor a VOD list is cast to
     * AssetStatus, so the view model must post only these three kinds.
     */
    private Observer infoObserver = new Observer<TvShowInfo>() {
        @Override
        public void onChanged(TvShowInfo info) {
            if (info instanceof TvShowInfo.AssetVodStatus) {
                assetVod = ((TvShowInfo.AssetVodStatus) info).getAssetVod();
                movieTitle.setText(assetVod.getTitle().getTitle());
                movieSubtitle.setText(assetVod.getTitle().getTitleBrief());
                summaryText.setText(assetVod.getTitle().getSummaryShort());
                loadEpisodes();
            } else if (info instanceof TvShowInfo.AssetVodListStatus) {
                // Prefers the title for the interface language and falls back to the plain title
                // when the map or that language's entry is missing.
                if (carouselElement.getTitles() != null
                        && carouselElement.getTitles().get(LocaleUtils.getInterfaceLanguage()) != null) {
                    movieTitle.setText(carouselElement.getTitles().get(LocaleUtils.getInterfaceLanguage()));
                } else {
                    movieTitle.setText(carouselElement.getTitle());
                }
                loadEpisodes();
            } else {
                TvShowInfo.AssetStatus assetStatus = ((TvShowInfo.AssetStatus) info);
                Asset asset = assetStatus.getAsset();
                // A bare asset only sets its title, and its short summary when localized; it
                // leaves the subtitle alone and loads no episodes.
                if (asset.getTitles() == null
                        || asset.getTitles().get(LocaleUtils.getInterfaceLanguage()) == null) {
                    movieTitle.setText(asset.getName());
                } else {
                    movieTitle.setText(asset.getTitles().get(LocaleUtils.getInterfaceLanguage()).getTitle());
                    summaryText.setText(asset.getTitles().get(LocaleUtils.getInterfaceLanguage()).getSummaryShort());
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_tv_show, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, so unregistering right after keeps episode events from
        // reaching a fragment that no longer has a layout.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment, and the observer follows this fragment's
        // lifecycle.
        viewModel = ViewModelProviders.of(this).get(CarouselDetailsViewModel.class);
        viewModel.getDetailsStatus().observe(this, infoObserver);
        // Expects the arguments to carry one of the two extras; only the carousel path loads
        // asynchronously.
        if (carouselElement != null) {
            loadImage(ApiConfig.imageBaseUrl + carouselElement.getImageUrl());
            viewModel.loadDetails(carouselElement);
        } else {
            loadImage(ApiConfig.imageBaseUrl + assetVod.getImageUrl());
            updateFromAssetVod();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).configureToolbarForFragment("TvShowFragment");
        // onResume runs on every return to the foreground, and EventBus rejects a second
        // registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Without arguments both fields stay null.
        if (getArguments() == null) {
            return;
        }
        // The asset extra is read only when no carousel element was passed, so if both are present
        // the carousel element wins.
        carouselElement = (CarouselElement) getArguments().getSerializable("carousel_element_extra");
        if (carouselElement == null) {
            assetVod = (AssetVod) getArguments().getSerializable("asset_vod_extra");
        }
    }

    /**
     * Used only on the direct-asset path; unlike the observer's VOD branch, it leaves the subtitle
     * unset.
     */
    private void updateFromAssetVod() {
        movieTitle.setText(assetVod.getTitle().getTitle());
        summaryText.setText(assetVod.getTitle().getSummaryShort());
        loadEpisodes();
    }

    /**
     * A carousel episode URL is preferred. For example, when an AssetVodStatus arrives after
     * loadDetails and the carousel has a URL, the URL is used and no rating is requested. The
     * rating is loaded only on the asset branch, and when neither source exists no view is built.
     */
    private void loadEpisodes() {
        if (carouselElement != null && carouselElement.getVodAssetsUrl() != null) {
            episodesView = new TvShowEpisodesView(getContext());
            episodesView.setup(carouselElement.getVodAssetsUrl());
        } else if (assetVod != null) {
            episodesView = new TvShowEpisodesView(getContext());
            episodesView.setup(assetVod);
            viewModel.loadRating(assetVod);
        }
    }

    @OnClick
    public void onPlayMovieClicked() {
        // On the carousel path, taps before the AssetVodStatus update are ignored.
        if (assetVod != null) {
            ((MainActivity) getActivity()).showFragment(
                    VideoPlayerFragment.newInstanceFromAsset(assetVod), "OpenVideoFragment");
        }
    }

    @OnClick
    public void onReadMoreClicked() {
        showReadMoreDialog();
    }

    /**
     * A new dialog is built on each tap. The title and subtitle are copied from the on-screen
     * views, so they reflect whichever branch last set them, while the summary is the asset's long
     * one.
     */
    private void showReadMoreDialog() {
        if(assetVod != null) {
            Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_read_more);
            final ScrollView scrollView = dialog.findViewById(R.id.scroll_view);
            TextView titleTextView = dialog.findViewById(R.id.title);
            TextView subtitleTextView = dialog.findViewById(R.id.subtitle);
            TextView summaryTextView = dialog.findViewById(R.id.summary);
            final TextView closeTextView = dialog.findViewById(R.id.close_button);
            AppCompatImageView ratingImageView = dialog.findViewById(R.id.rating_image_view);
            titleTextView.setText(movieTitle.getText().toString());
            subtitleTextView.setText(movieSubtitle.getText().toString());
            summaryTextView.setText(assetVod.getTitle().getSummaryLong());
            // The icon changes only once the view model holds a rating: 18+ for an R title, and
            // the unknown icon for any other value.
            if(viewModel.getRating() != null) {
                ratingImageView.setImageResource(assetVod.getTitle().getRating() == AssetTitle.Rating.R
                        ? R.drawable.ic_18_plus : R.drawable.ic_rating_unknown);
            }
            closeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Extra bottom padding for the close button when the summary is scrollable
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // canScrollVertically(-1) checks upward and (1) downward, so either being true
                    // means the summary is taller than the viewport. The close button then gets
                    // the dimension on three sides and twice that at the bottom.
                    if (scrollView.canScrollVertically(-1) || scrollView.canScrollVertically(1)) {
                        closeTextView.setPadding((int) getResources().getDimension(R.dimen.dialog_read_more_close_padding),
                                (int) getResources().getDimension(R.dimen.dialog_read_more_close_padding),
                                (int) getResources().getDimension(R.dimen.dialog_read_more_close_padding),
                                (int) getResources().getDimension(R.dimen.dialog_read_more_close_padding) * 2);
                    }
                }
            });
            dialog.show();
        }
    }

    private void loadImage(String url) {
        // 400×225 is a 16:9 size.
        ImageLoader.loadImageWithView(url, 400, 225, loadingView)
                .into(movieImage);
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Subscribe
    public void onEpisodesFetched(EpisodesFetchedEvent event) {
        // EventBus delivers on the posting thread by default, so this event has to be posted on
        // the main thread to change the layout.
        mainLayout.addView(episodesView);
    }

    @OnClick
    public void onNavigationClicked() {
        // Pops the back stack, returning to the previous fragment.
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
