package com.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ApiConfig;
import app.viewmodel.SearchViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.model.AssetVod;
import com.model.Carousel;
import com.model.CarouselElement;
import com.model.DashboardElement;
import com.model.SearchFilter;
import com.model.livedata.SearchedInfo;
import com.olatv.mobile.R;
import com.view.activities.MainActivity;
import com.obrora.CarouselView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implementation of the fragment for displaying the search results.
 */
public class SearchFragment extends BaseFragment {
    /**
     * Holds the title of the carousel.
     */
    public static String carouselTitle;
    /**
     * Contains the reference to the progress bar.
     */
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    /**
     * Contains the reference to the empty message text view.
     */
    @BindView(R.id.empty_message_text_view)
    TextView emptyMessageTextView;
    /**
     * Contains the reference to the {@link RecyclerView}.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Layout that holds one carousel per content type of the results.
     */
    @BindView(R.id.search_layout_movies)
    LinearLayout searchLayoutMovies;
    /**
     * Contains the pagenumber
     */
    private int pageNumber;

    /**
     * Holds the saved state of this fragment when the view has been destroyed.
     */
    private Bundle savedState = null;

    /**
     * Contains the reference to {@link SearchViewModel}.
     */
    private SearchViewModel viewModel;
    /**
     * Contains the reference to the unbinder used for binding and
     * unbinding resources using butterknife.
     */
    private Unbinder unbinder;
    /**
     * Contains the reference to the clear button for search field.
     */
    private AppCompatImageView clearSearchButton;

    /**
     * Holds the list of items obtained after performing a search.
     */
    List<SearchedInfo> searchedInfoList;

    /**
     * Section in which the search is performed.
     */
    private DashboardFragment.DashboardSection searchType;

    /**
     * The current search query.
     */
    private String searchQuery;

    /**
     * The implementation of the {@link TextWatcher} used to validate the input text for search.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        private final long delayMillis = 1000; // the delay in milliseconds after which the search is performed.
        private Timer timer = new Timer();

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // An unchanged query, ignoring case, does nothing: "News" after "news" keeps the shown
            // results. searchQuery is assigned only in the general branch, so in the WATCHLIST and
            // CONTINUE_WATCHING sections it stays null and this check never returns.
            if (searchQuery != null && searchQuery.equalsIgnoreCase(charSequence.toString())) return;
            if(searchLayoutMovies !=null){
                searchLayoutMovies.removeAllViews();
            }

            if (clearSearchButton != null) {
                // Shown for any non-empty text, whitespace included. INVISIBLE keeps its layout
                // space.
                clearSearchButton.setVisibility(charSequence.toString().length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            // These sections get the raw text on every change, with no length minimum and no
            // delay.
            if(searchType == DashboardFragment.DashboardSection.WATCHLIST) {
                viewModel.searchWatchlist(charSequence.toString());
            }else if(searchType == DashboardFragment.DashboardSection.CONTINUE_WATCHING){
                viewModel.searchContinueWatching(charSequence.toString());
            }else {
                pageNumber = 0;
                searchQuery = charSequence.toString();
                // Needs at least 3 characters after trimming: "  ab " has 2, so no search runs and
                // the carousels stay cleared.
                if (searchQuery.trim().length() >= 3) {
                    viewModel.clearResults();
                    viewModel.setQuery(searchQuery);

                    // The progress bar shows right away, a second before the search runs.
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    // A cancelled java.util.Timer cannot schedule again, so a fresh one is made.
                    // Cancelling drops the pending search, so only the last change within
                    // delayMillis searches.
                    timer.cancel();
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the timer's own thread, not the main thread, and reads
                            // searchQuery when it fires.
                            performSearch(searchQuery);
                        }
                    }, delayMillis);
                } else {
                    if (searchLayoutMovies != null) {
                        searchLayoutMovies.removeAllViews();
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }


    };

    /**
     * The implementation of the {@link TextView.OnEditorActionListener}.
     * Used to validate the field when the action is 'enter' on the keyboard is pressed.
     */
    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // DONE searches at once, without the delay, using the query stored by the watcher.
                // That query stays null in the WATCHLIST and CONTINUE_WATCHING sections, so DONE
                // never searches there.
                if (searchQuery != null && searchQuery.trim().length() >= 3) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    viewModel.clearResults();
                    performSearch(searchQuery);
                }
                // DONE is consumed even when the query is too short to search.
                handled = true;
            }

            return handled;
        }
    };

    /**
     * The implementation of the {@link SearchedInfo} list observer.
     * Used to display the search results.
     */
    private Observer searchedInfoObserver = new Observer<List<SearchedInfo>>() {

        @Override
        public void onChanged(List<SearchedInfo> searchedInfoResultList) {
            // A copy is kept so onDestroyView and onSaveInstanceState can store the results.
            searchedInfoList = new ArrayList<>(searchedInfoResultList);
            searchLayoutMovies.removeAllViews();
            emptyMessageTextView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

            // The counter reaches the list size only on the last group, and only when every group
            // is empty; only then is the empty flag set. E.g. sizes [0, 5, 0] end at 2 of 3 and
            // give one carousel, while [0, 0, 0] reach 3 and show the empty message. An empty list
            // shows neither.
            int displayEmptyLiveData = 0;
            for (SearchedInfo searchedInfo : searchedInfoResultList) {
                if (searchedInfo.getSearchedVideoContentList().isEmpty()) {
                    displayEmptyLiveData++;
                }
                if (displayEmptyLiveData == searchedInfoResultList.size()) {
                    viewModel.getQueryLiveData().setValue(true);
                    continue;
                } else {
                    if (searchedInfo.getSearchedVideoContentList() != null && !searchedInfo.getSearchedVideoContentList().isEmpty()) {
                        addCarousel(searchedInfo);
                    }
                }
            }
        }
    };

    /**
     * The implementation of the empty results observer.
     * Shows the empty message once a value has been set.
     */
    private Observer emptyStateObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean emptyLiveData) {
            // Any non-null value, false included, shows the message; the results observer hides it
            // again.
            if (emptyLiveData != null) {
                progressBar.setVisibility(View.GONE);
                emptyMessageTextView.setVisibility(View.VISIBLE);
            }
        }
    };

    private void addCarousel(SearchedInfo searchedInfo) {
        CarouselView carouselView = new CarouselView(getContext());
        List<CarouselElement> carouselElements = new ArrayList<>();
        DashboardElement element = buildDashboardElement(searchedInfo, carouselElements);
        carouselView.setTitle(getCarouselTitle(searchedInfo.getContentType()));
        carouselView.setContentSize(element.getContentSize());
        carouselView.setDashboardElement(element);
        carouselView.setContent(carouselElements, true);
        searchLayoutMovies.addView(carouselView);
    }

    /**
     * Fills carouselElements as a side effect, and addCarousel hands that same list to the view.
     * The model carousel gets the static carouselTitle, not the per-type title shown on the view.
     */
    private DashboardElement buildDashboardElement(SearchedInfo searchedInfo,
                                                   List<CarouselElement> carouselElements) {
        DashboardElement element = new DashboardElement();
        element.setDetailsUrl(ApiConfig.lastSearchUrl);
        element.setContentSize(DashboardElement.ContentSize.MEDIUM);
        element.setCarousel(new Carousel());
        element.getCarousel().setTitle(carouselTitle);

        for (AssetVod assets : searchedInfo.getSearchedVideoContentList()) {
            carouselElements.add(new CarouselElement(assets));
        }

        element.getCarousel().setContent(carouselElements);

        return element;
    }

    /**
     * requireNonNull throws when the fragment is detached, and the cast fails unless the host is
     * MainActivity.
     */
    private void submitSearchQuery() {
        // pass the current search query back to the main activity
        if (searchQuery != null && !searchQuery.isEmpty()) {
            ((MainActivity) Objects.requireNonNull(getActivity())).setSearchText(searchQuery);
        }
    }

    private void restoreSavedState() {
        // restore any saved state
        if (savedState != null && savedState.get("search_saved_state") != null) {
            // Unchecked cast: the value is whatever onDestroyView stored under this key.
            searchedInfoList = (List<SearchedInfo>) savedState.get("search_saved_state");


            for (SearchedInfo searchedInfo : searchedInfoList) {
                if (searchedInfo.getSearchedVideoContentList() != null && !searchedInfo.getSearchedVideoContentList().isEmpty()) {
                    addCarousel(searchedInfo);
                }
            }
        }
    }

    /**
     * Get the title of the carousel based on the {@link com.model.Search.SearchCarouselType}.
     *
     * @param carouselType content type for the carousel.
     * @return carousel title.
     */
    private String getCarouselTitle(com.model.Search.SearchCarouselType carouselType) {
        // A null type throws NullPointerException. Types not listed show their enum name,
        // untranslated.
        switch (carouselType) {
            case CHANNELS:
                return getContext().getResources().getString(R.string.navigation_drawer_channels);
            case MOVIES:
                return getContext().getResources().getString(R.string.navigation_drawer_movies);
            case LIVE:
                return getContext().getResources().getString(R.string.navigation_drawer_live_tv);
            case CLIPS:
                return getContext().getResources().getString(R.string.navigation_drawer_clips);
            case TV_SHOWS:
                return getContext().getResources().getString(R.string.navigation_drawer_tv_shows);
            case EPG_EVENTS:
                return getContext().getResources().getString(R.string.navigation_drawer_epg_events);
            default:
                return carouselType.name();
        }
    }

    /**
     * Helper method used instantiate a new {@link SearchFragment}.
     *
     * @return a new {@link SearchFragment} instance.
     */
    public static SearchFragment newInstance(DashboardFragment.DashboardSection searchType) {
        SearchFragment searchFragment = new SearchFragment();

        Bundle bundle = new Bundle();

        bundle.putSerializable("search_type", searchType);
        searchFragment.setArguments(bundle);

        return searchFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment. The observers follow the fragment's lifecycle, not the view's.
        viewModel = ViewModelProviders.of(this).get(SearchViewModel.class);

        viewModel.getCarouselsLiveData().observe(this, searchedInfoObserver);
        viewModel.getQueryLiveData().observe(this, emptyStateObserver);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if(bundle != null) {
            // Null when the key is absent; then no section matches and the general search is used.
            this.searchType = (DashboardFragment.DashboardSection) bundle.getSerializable("search_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        unbinder = ButterKnife.bind(this, view);

        // retrieve the saved instance state if any.
        if (savedInstanceState != null && savedState == null) {
            // State kept from onDestroyView takes precedence over the instance state.
            savedState = savedInstanceState.getBundle("search_saved_state");
        }

        submitSearchQuery();

        // restore any saved state
        restoreSavedState();

        // Cleared after use so a later view creation does not rebuild from stale state;
        // onDestroyView stores it again.
        savedState = null;

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // save the state
        Bundle bundle = new Bundle();
        // The observer and the restore both leave an ArrayList here, so the cast holds. It is null
        // before any results, and then nothing is restored.
        bundle.putSerializable("search_saved_state", (Serializable) searchedInfoList);
        savedState = bundle;

        // Unbinding nulls the bound views, which is why the watcher null-checks progressBar and
        // searchLayoutMovies.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).configureToolbarForFragment("SearchFragment");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // save the state
        outState.putSerializable("search_saved_state", (Serializable) searchedInfoList);
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    /**
     * Call this method in order to apply a filter to the search results.
     *
     * @param filter to be applied.
     */
    public void applyFilter(SearchFilter filter) {
        viewModel.setFilter(filter);
        savedState = null; // the search runs again: its new results replace the kept ones
    }

    /**
     * The implementation of the {@link TextView.OnEditorActionListener}.
     * Used when the 'done' action on the keyboard is pressed.
     *
     * @return editor listener.
     */
    public TextView.OnEditorActionListener getEditorActionListener() {
        return editorActionListener;
    }

    /**
     * Perform a search based on the provided query.
     *
     * @param query the text to search for.
     */
    public void performSearch(String query) {
        // pageNumber is only ever set to 0 in this class, so every search asks for page 0.
        viewModel.search(query, pageNumber);
    }

    /**
     * Get the filter applied to current search.
     *
     * @return applied filter.
     */
    public SearchFilter getFilter() {
        return viewModel.getFilter();
    }

    /**
     * Get the text watcher for the input field.
     *
     * @return the text watcher.
     */
    public TextWatcher getTextWatcher() {
        // Every call returns the same watcher, so all fields sharing it share one timer.
        return textWatcher;
    }

    /**
     * Sets the clear button reference in orderto be used when a new search is done.
     * The clear button will be set to visible if the input text length is greater than 0.
     * If the text views does not contain any text, it will be hidden.
     *
     * @param clearSearchButton reference to the clear search button.
     */
    public void setClearSearchButton(AppCompatImageView clearSearchButton) {
        this.clearSearchButton = clearSearchButton;
    }

}
