/*
 * Shows a paged, tabbed list of episodes for one asset. The first tab lists all episodes, and each
 * following tab lists one season from the passed season map. Selecting a tab resets paging and
 * asks the view model for page 0. A scroll listener requests the next page near the end of the
 * list, and the single observer replaces the list for page 0 and appends for later pages.
 * pageNumber, isLoading, reachedEnd and selectedTab are shared by the tab handler, the scroll
 * listener and the observer. setupRecyclerView (onCreateView) must run before setupTabs
 * (onActivityCreated), because selecting the first tab starts a load whose result goes to the
 * adapter.
 */
package com.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.EpisodeAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.model.Asset;
import com.model.AssetTitle;
import com.model.AssetTvSeason;
import com.model.VodAssetsUrl;
import com.model.livedata.EpisodesInfo;
import com.olatv.mobile.R;
import com.view.activities.MainActivity;

import decorations.DividerDecoration;

import app.ui.helpers.LocaleUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import app.viewmodel.EpisodesViewModel;

public class EpisodesFragment extends BaseFragment {
    @BindView(R.id.tab_layout_episodes)
    TabLayout tabLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private Unbinder binding;
    private Asset asset;
    private EpisodesViewModel viewModel;
    private EpisodeAdapter episodesAdapter;
    /**
     * Tab position p looks up key p - 1, so season tabs line up with their seasons when the keys
     * run 0, 1, 2 and so on in the order setupTabs sorts them.
     */
    private HashMap seasonMap;

    /**
     * True while a next-page request is outstanding; it stops the scroll listener from sending a
     * second one.
     */
    private boolean isLoading;
    /**
     * Set once a later page comes back empty; only a tab selection clears it.
     */
    private boolean reachedEnd;

    /**
     * Zero means the first page. The observer uses it to choose between replacing and appending.
     */
    private int pageNumber;
    private int selectedTab;

    private Observer<EpisodesInfo> episodesObserver = new Observer<EpisodesInfo>() {
        @Override
        public void onChanged(EpisodesInfo episodesInfo) {
            // The page-0 branch leaves isLoading as it is, since onTabSelected already reset it
            // before requesting.
            if (pageNumber == 0) {
                // Populate list for first time
                showVodAssets(episodesInfo.getVodAssetsUrl());
            } else {
                // Populate the list for the following times
                if (episodesInfo.getVodAssetsUrl().getContent().size() > 0) {
                    episodesAdapter.addItems(episodesInfo.getVodAssetsUrl().getContent());
                } else {
                    // Prevent further loads when no content is returned
                    reachedEnd = true;
                }
                // Cleared only after a later page arrives, which lets the scroll listener request
                // the next one.
                isLoading = false;
            }
        }
    };

    private void showVodAssets(VodAssetsUrl vodAssetsUrl) {
        episodesAdapter.setItems(vodAssetsUrl.getContent());
        // Returns to the top so a newly selected tab does not open at the previous scroll
        // position.
        recyclerView.scrollToPosition(0);
    }

    public EpisodesFragment() {
    }

    /**
     * Both values are stored under the keys that onAttach reads back; seasonMap must map Integer
     * keys to AssetTvSeason values.
     */
    public static EpisodesFragment newInstance(Asset asset, HashMap asset_tv_season_map) {
        EpisodesFragment fragment = new EpisodesFragment();

        Bundle args = new Bundle();
        args.putSerializable("asset_title_extra", asset);
        args.putSerializable("asset_tv_season_map_extra", asset_tv_season_map);
        fragment.setArguments(args);

        return fragment;
    }

    private void setupRecyclerView() {
        // Create a layoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        // Attach the layoutManager to the recyclerView
        recyclerView.setLayoutManager(layoutManager);
        // Create and set the adapter for list
        episodesAdapter = new EpisodeAdapter(getContext());
        recyclerView.setAdapter(episodesAdapter);
        // Create a divider for list cells
        RecyclerView.ItemDecoration divider = new DividerDecoration.Builder(getActivity())
                .setColor(R.color.fragment_episodes_recycler_view_divider_color)
                .setHeight(R.dimen.fragment_episodes_recycler_view_divider_height)
                .build();
        recyclerView.addItemDecoration(divider);
        // Scrolling is left to an enclosing scroll container rather than handled as nested
        // scrolling.
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isLoading && !reachedEnd) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    // Check for showing next page
                    if (visibleItemCount + layoutManager.findFirstVisibleItemPosition() + 5 >= totalItemCount && totalItemCount % 10 == 0) {
                        isLoading = true;
                        // pageNumber is raised before the request, so the observer sees a non-zero
                        // page and appends.
                        pageNumber++;
                        // Load more assets
                        if (selectedTab == 0) { // All episodes tab
                            viewModel.loadEpisodes(asset, pageNumber);
                        } else if (seasonMap.get(selectedTab - 1) != null) { // Single season tab
                            viewModel.loadSeasonEpisodes((AssetTvSeason) seasonMap.get(selectedTab - 1), pageNumber);
                        }
                    }
                }
            }
        });
    }

    private void setupTabs() {
        // Sort tv seasons by their keys
        Map<Integer, AssetTvSeason> sorted = new TreeMap<>(seasonMap);

        // Add first tab
        tabLayout.addTab(tabLayout.newTab().setText(R.string.fragment_episodes_tab_layout_all_text));
        // Add other tabs according to passed assetTvSeason map
        for (Integer key : sorted.keySet()) {
            AssetTvSeason assetTvSeason = (AssetTvSeason) seasonMap.get(key);
            // A season title in the interface language is used when present; otherwise the
            // season's own title is used.
            if(assetTvSeason.getTitles() != null && assetTvSeason.getTitles().get(LocaleUtils.getInterfaceLanguage()) != null) {
                tabLayout.addTab(tabLayout.newTab().setText(
                        ((AssetTitle) assetTvSeason.getTitles().get(LocaleUtils.getInterfaceLanguage())).getTitle()));
            }else{
                tabLayout.addTab(tabLayout.newTab().setText(
                        assetTvSeason.getTitle().getTitle()));
            }
        }
        // Set a listener for this tabLayout
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                EpisodesFragment.this.onTabSelected(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting a tab reloads it from page 0.
                EpisodesFragment.this.onTabSelected(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        // Select the first tab
        tabLayout.getTabAt(0).select();
    }

    /**
     * Resets all paging state, so a new tab starts from page 0 with loading allowed.
     */
    private void onTabSelected(TabLayout.Tab tab) {
        selectedTab = tab.getPosition();
        pageNumber = 0;
        reachedEnd = false;
        isLoading = false;
        // First tab => all episodes
        if (tab.getText().equals(getString(R.string.fragment_episodes_tab_layout_all_text))) {
            viewModel.loadEpisodes(asset, 0);
        } else if (seasonMap.get(tab.getPosition() - 1) != null) { // any season tab
            viewModel.loadSeasonEpisodes((AssetTvSeason) seasonMap.get(tab.getPosition() - 1), 0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The observer is registered before setupTabs, so the result of the first tab's load is
        // received.
        viewModel = ViewModelProviders.of(this).get(EpisodesViewModel.class);
        viewModel.getEpisodesStatus().observe(this, episodesObserver);
        setupTabs();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Without arguments, asset and seasonMap stay null, and setupTabs then fails building its
        // TreeMap, so the fragment must be created through newInstance.
        if (getArguments() != null) {
            asset = (Asset) getArguments().getSerializable("asset_title_extra");
            seasonMap = (HashMap) getArguments().getSerializable("asset_tv_season_map_extra");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View topView = inflater.inflate(R.layout.fragment_episodes, container, false);
        binding = ButterKnife.bind(this, topView);
        setupRecyclerView();
        return topView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls tabLayout and recyclerView, so nothing may touch them after the view is
        // destroyed.
        binding.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).configureToolbarForFragment("EpisodesFragment");
    }


    @Override
    public boolean isEditable() {
        return true;
    }
}
