/*
 * Builds a vertically stacked dashboard screen from a list of elements, choosing a top block, a
 * separator plus carousel, or a banner for each element by its content size. Its arguments carry
 * either a PublicDashboard or a ready element list. A PublicDashboard is handed to the view model
 * in onActivityCreated, and its elements arrive later through an observer. A ready list is
 * rendered straight away in onCreateView. onAttach must run first because it unpacks which of the
 * two was passed, and the layout must be bound before any element is added. A true watchlist-empty
 * signal replaces everything added so far with a single empty-state view.
 */
package com.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.model.CarouselElement;
import com.model.DashboardElement;
import com.model.PublicDashboard;
import com.model.livedata.DashboardInfo;
import com.olatv.mobile.R;
import com.view.activities.MainActivity;
import com.obrora.BannerView;
import com.obrora.CarouselView;
import com.obrora.TopBlockView;
import com.obrora.WatchListEmptyView;

import app.ui.helpers.DensityUtils;
import app.ui.helpers.LocaleUtils;

import java.util.ArrayList;
import java.util.List;

import app.viewmodel.DashboardViewModel;

public class DashboardFragment extends BaseFragment {
    /**
     * Only read and written through isSelected and setSelected; nothing in this class changes it.
     */
    private boolean selected;

    /**
     * Set by loadTitle only when a PublicDashboard was passed; it stays null for instances built
     * from an element list, so getDashboardTitle returns null for them.
     */
    private String title;

    /**
     * Null when the fragment was created with newInstanceFromElements.
     */
    private PublicDashboard dashboard;

    private Unbinder binding;

    /**
     * getDashboardSection maps titles to the first seven values; EPG is never returned by this
     * class.
     */
    public enum DashboardSection {
        HOME,
        TV_SHOWS,
        MOVIES,
        SPORTS,
        LIVE_TV,
        WATCHLIST,
        CONTINUE_WATCHING,
        EPG
    }

    @BindView(R.id.main_layout)
    LinearLayout mainLayout;

    /**
     * Raw list read from the arguments only when no PublicDashboard was stored; it is rendered
     * directly in onCreateView.
     */
    private List elements;

    public DashboardFragment() {
    }

    /**
     * Adds nothing when the carousel has no content, so an empty top block leaves no gap in the
     * layout.
     */
    private void addTopBlockView(DashboardElement dashboardElement) {
        Context context = getContext();
        if (dashboardElement.getCarousel().getContent().size() > 0) {
            TopBlockView topBlockView = new TopBlockView(context);
            topBlockView.setMovies(dashboardElement.getCarousel().getContent());
            topBlockView.setDashboardElement(dashboardElement);

            mainLayout.addView(topBlockView);
        }
    }

    /**
     * Only the first content item is shown. The caller has already checked that the content is
     * non-empty, since get(0) throws on an empty list. The banner view is added even when that
     * item or its image URL is null, so it still takes its place in the stack.
     */
    private void addBannerView(DashboardElement dashboardElement) {
        BannerView bannerView = new BannerView(getContext());
        CarouselElement element = dashboardElement.getCarousel().getContent().get(0);
        if (element != null && element.getImageUrl() != null) {
            bannerView.loadBanner(element.getImageUrl());
            bannerView.setBannerExternalUrl(element.getDetailsUrl());
        }
        mainLayout.addView(bannerView);
    }

    private void addCarouselView(DashboardElement dashboardElement) {
        CarouselView carouselView = new CarouselView(getContext());
        // A title in the interface language wins. The plain carousel title is used when there is
        // no titles map or no entry for that language.
        if (dashboardElement.getCarousel().getTitles() != null && dashboardElement.getCarousel().getTitles().get(LocaleUtils.getInterfaceLanguage()) != null) {
            carouselView.setTitle((String) dashboardElement.getCarousel().getTitles().get(LocaleUtils.getInterfaceLanguage()));
        } else {
            carouselView.setTitle(dashboardElement.getCarousel().getTitle());
        }
        carouselView.setContentSize(dashboardElement.getContentSize());
        List<CarouselElement> carouselElements = new ArrayList<>();
        for (CarouselElement carouselElement: dashboardElement.getCarousel().getContent()){
            // Each item is tagged with the element's content size before being copied into a new
            // list for the view.
            carouselElement.setDashboardType(dashboardElement.getContentSize());
            carouselElements.add(carouselElement);
        }
        carouselView.setContent(carouselElements, false);
        carouselView.setDashboardElement(dashboardElement);
        boolean shouldHideSeeMore;
        // The tag is compared case-insensitively; a null tag leaves "see more" visible unless the
        // live TV check below hides it.
        if(dashboardElement.getCarouselTag() != null){
            shouldHideSeeMore = dashboardElement.getCarouselTag().equalsIgnoreCase("HIDE_SHOW_MORE");
        }else{
            shouldHideSeeMore = false;
        }
        // The carousel title must be non-null here, because contains is called on it
        // unconditionally. The match is against the localized live TV string, so the check follows
        // the interface language.
        if (dashboardElement.getCarousel().getTitle().contains(getString(R.string.title_live_tv)) || shouldHideSeeMore ) {
            carouselView.hideSeeMore();
        }

        mainLayout.addView(carouselView);
    }

    /**
     * Clears every view added so far, including separators and carousels, so the empty state is
     * the only thing shown.
     */
    private void showWatchListEmptyState() {
        // Show only the watchlist empty view in case of empty watchlist
        mainLayout.removeAllViews();
        Context context = getContext();
        WatchListEmptyView watchListEmptyView = new WatchListEmptyView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int topMargin = getResources().getDimensionPixelSize(R.dimen.watchlist_empty_state_margin_top);
        int rightLeftMargin = getResources().getDimensionPixelSize(R.dimen.watchlist_empty_state_margin_left_right);
        // Left and right margins are equal, and the bottom margin is zero.
        layoutParams.setMargins(rightLeftMargin, topMargin, rightLeftMargin, 0);
        watchListEmptyView.setLayoutParams(layoutParams);
        mainLayout.addView(watchListEmptyView);
    }

    /**
     * The list must be non-null, and every item must be a DashboardElement or the unchecked cast
     * fails while iterating. Elements with null or empty content are skipped, and content sizes
     * other than the five handled add nothing. Views are appended after whatever the layout
     * already holds.
     */
    private void addDashboardElements(List dashboardElements) {
        for (DashboardElement dashboardElement : (List<DashboardElement>) dashboardElements) {
            // Add a view according to the dashboard element content size
            if (dashboardElement.getCarousel().getContent() != null && dashboardElement.getCarousel().getContent().size() > 0) {
                if (dashboardElement.getContentSize() == DashboardElement.ContentSize.TOP_BLOCK) {
                    addTopBlockView(dashboardElement);
                } else if (dashboardElement.getContentSize() == DashboardElement.ContentSize.SMALL || dashboardElement.getContentSize() == DashboardElement.ContentSize.MEDIUM || dashboardElement.getContentSize() == DashboardElement.ContentSize.LARGE) {
                    // Add a 1dp separator line above each carousel
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) DensityUtils.dpToPixels(1.0f, mainLayout.getContext()));
                    View emptyView = new View(mainLayout.getContext());
                    emptyView.setBackgroundColor(getResources().getColor(R.color.carousel_separator_background));

                    // The separator goes in before its carousel, so every carousel, including the
                    // first, has a one-dp line above it.
                    mainLayout.addView(emptyView, layoutParams);

                    addCarouselView(dashboardElement);
                } else if (dashboardElement.getContentSize() == DashboardElement.ContentSize.BANNER) {
                    // Create a BannerView for the element
                    addBannerView(dashboardElement);
                }
            }
        }
    }

    /**
     * Other DashboardInfo subtypes are ignored. Each element list received is appended to the
     * layout rather than replacing it.
     */
    private void onDashboardInfoChanged(DashboardInfo dashboardInfo) {
        if (dashboardInfo instanceof DashboardInfo.DashboardElementList) {
            addDashboardElements(((DashboardInfo.DashboardElementList) dashboardInfo).getDashboardElements());
        }
    }

    private void onWatchListEmptyChanged(Boolean watchListIsEmpty) {
        // False or null leave the layout as it is; only a true value switches to the empty state.
        if (watchListIsEmpty == Boolean.TRUE) {
            showWatchListEmptyState();
        }
    }

    /**
     * The key must match the one read in onAttach, which checks it before the element list key.
     */
    public static DashboardFragment newInstance(PublicDashboard publicDashboard) {
        DashboardFragment instance = new DashboardFragment();

        Bundle args = new Bundle();
        args.putSerializable("public_dashboard_extra", publicDashboard);

        instance.setArguments(args);
        return instance;
    }

    /**
     * The list is cast to ArrayList so it can be stored as Serializable; passing any other List
     * type throws ClassCastException here.
     */
    public static DashboardFragment newInstanceFromElements(List l){
        DashboardFragment instance = new DashboardFragment();

        Bundle args = new Bundle();
        args.putSerializable("dashboard_elements_list_extra", (ArrayList<DashboardElement>)l);

        instance.setArguments(args);
        return instance;
    }

    /**
     * Example: with titles {"en": "Movies"} and interface language "fr", the lookup gives null, so
     * the plain title is used. An empty titles map skips the lookup entirely.
     */
    private void loadTitle() {
        title = null;

        if (dashboard.getTitles() != null && dashboard.getTitles().size() > 0) {
            title = (String) dashboard.getTitles().get(LocaleUtils.getInterfaceLanguage());
        }
        if (title == null) {
            title = dashboard.getTitle();
        }
    }

    /**
     * Method references route view model updates to the two handlers above; both run on the
     * fragment's lifecycle once registered.
     */
    private Observer<DashboardInfo> infoObserver = this::onDashboardInfoChanged;
    private Observer<Boolean> loadingObserver = this::onWatchListEmptyChanged;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated runs after onCreateView, so mainLayout is already bound when updates
        // start arriving. Both observers are tied to this fragment's lifecycle.
        DashboardViewModel dashboardViewModel = ViewModelProviders.of(this).get(DashboardViewModel.class);
        dashboardViewModel.getDashboardStatus().observe(this, infoObserver);
        dashboardViewModel.getCarouselStatus().observe(this, loadingObserver);

        // Only instances created with a PublicDashboard ask the view model to load; element-list
        // instances have already rendered in onCreateView.
        if (dashboard != null) {
            dashboardViewModel.loadDashboard(dashboard);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        final Bundle args = getArguments();
        if (args != null) {
           // The dashboard key is checked first, so the element list is read only when no
           // dashboard was stored.
           dashboard = (PublicDashboard) args.getSerializable("public_dashboard_extra");
           if(dashboard == null){
                elements = (List) args.getSerializable("dashboard_elements_list_extra");
           }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View topView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Binding must come before addDashboardElements, which adds views to mainLayout.
        binding = ButterKnife.bind(this, topView);

        if(dashboard != null) {
            loadTitle();
        }else{
            addDashboardElements(elements);
        }

        return topView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls mainLayout, so no element may be added after the view is destroyed.
        binding.unbind();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Assumes the host activity is a MainActivity; any other host throws ClassCastException
        // here.
        if (getActivity() != null) {
            ((MainActivity)getActivity()).configureToolbarForFragment("DashboardFragment");
        }
    }

    /**
     * The title is compared case-insensitively with the localized drawer labels, and the first
     * match wins. Example: title "movies" against the label "Movies" returns MOVIES. The method
     * returns null for element-list instances and for titles that match no label.
     */
    public DashboardSection getDashboardSection() {
        if (dashboard != null) {
            if (dashboard.getTitle().equalsIgnoreCase(getString(R.string.navigation_drawer_home))) return DashboardSection.HOME;
            if (dashboard.getTitle().equalsIgnoreCase(getString(R.string.navigation_drawer_tv_shows))) return DashboardSection.TV_SHOWS;
            if (dashboard.getTitle().equalsIgnoreCase(getString(R.string.navigation_drawer_movies))) return DashboardSection.MOVIES;
            if (dashboard.getTitle().equalsIgnoreCase(getString(R.string.navigation_drawer_sports))) return DashboardSection.SPORTS;
            if (dashboard.getTitle().equalsIgnoreCase(getString(R.string.navigation_drawer_live_tv))) return DashboardSection.LIVE_TV;
            if (dashboard.getTitle().equalsIgnoreCase(getString(R.string.navigation_drawer_my_watchlist))) return DashboardSection.WATCHLIST;
            if (dashboard.getTitle().equalsIgnoreCase(getString(R.string.navigation_drawer_continue_watching))) return DashboardSection.CONTINUE_WATCHING;
        }
        return null;
    }

    public String getDashboardTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
