/*
 * Shows the user's watchlist as a grid, with an empty state, a loading indicator, an edit mode for
 * removing or selecting items, and paging on scroll. onCreate gets a WatchlistViewModel,
 * subscribes to its loading, list, empty and kids-mode LiveData, and starts the first load. The
 * list observer then builds the adapter and grid, or shows the empty view. The span count follows
 * orientation and a tablet flag, and the layout manager is dropped with the view so a new view
 * gets a fresh one. EventBus registration in onResume is undone in onDestroyView, and a
 * WatchlistEmptyStateEvent switches to the empty view.
 */
package com.view.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.WatchlistAdapter;
import app.viewmodel.WatchlistViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.model.livedata.WatchlistInfo;
import com.olatv.mobile.R;
import com.view.activities.MainActivity;
import com.obrora.WatchListEmptyView;

import events.WatchlistEmptyStateEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WatchlistFragment extends BaseFragment {
    
    @BindView(R.id.container)
    LinearLayout container;
    
    @BindView(R.id.empty_view)
    WatchListEmptyView emptyView;
    
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    
    @BindView(R.id.top_right_button)
    TextView topRightButton;
    
    @BindView(R.id.progress_bar)
    View loadingView;
    
    @BindView(R.id.edit_layout)
    RelativeLayout editLayout;
    
    private Unbinder unbinder;
    
    private WatchlistViewModel viewModel;
    
    private GridLayoutManager layoutManager;
    
    private WatchlistAdapter adapter;
    
    /**
     * Both observers are held in fields so the same instances are passed to observe in onCreate.
     */
    private Observer<WatchlistInfo> watchlistObserver = b -> { this.onWatchlistLoaded(b); };
    
    private Observer<Boolean> emptyStateObserver = b -> { this.onEmptyStateChanged(b); };
    
    /**
     * Observes the kids-mode status. Each true value attaches another scroll listener that
     * requests the next page near the end of the list, and false attaches nothing.
     */
    private Observer hasMoreObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean value) {
            if (value) {
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Skips the check while a page is loading or when the view model reports
                        // no more pages.
                        if (!viewModel.isLoading() && !viewModel.isExhausted()) {
                            int visibleItemCount = layoutManager.getChildCount();
                            int totalItemCount = layoutManager.getItemCount();
                            int firstPos = layoutManager.findFirstVisibleItemPosition();
                            // True when the visible window plus a margin of 5 reaches the end. For
                            // example, with first 10, visible 6 and total 20, 10+6+5=21 >= 20.
                            Boolean isLastPosition = (firstPos + visibleItemCount + 5) >= totalItemCount;
                            //Next page can be loaded
                            if (isLastPosition && (totalItemCount % 20) == 0) {
                                viewModel.loadNextPage();
                            }
                        }
                    }
                });
            }
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment, so it outlives view recreation but not the
        // fragment.
        viewModel = ViewModelProviders.of(this).get(WatchlistViewModel.class);
        // Observers are tied to the fragment's lifecycle, not the view's, and they may fire before
        // onCreateView has bound the views.
        viewModel.getLoadingStatus().observe(this, b -> { this.onLoadingChanged((Boolean) b); });
        viewModel.getListStatus().observe(this, watchlistObserver);
        viewModel.getEmptyStatus().observe(this, emptyStateObserver);
        viewModel.getKidsModeStatus().observe(this, hasMoreObserver);
        // Started once per fragment creation, after all observers are attached, so the first
        // results reach them.
        viewModel.load();
    }
    
    public static WatchlistFragment newInstance() {
        return new WatchlistFragment();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_watchlist, container, false);
        // The unbinder fills the @BindView fields and OnClick handlers; onDestroyView must release
        // it.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Cleared with the view so the next showWatchlist creates a new manager rather than
        // reusing one tied to the old RecyclerView.
        layoutManager = null;
        // Guarded because registration happens only in onResume, which may not have run before the
        // view is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    
    private void showWatchlist(List movies) {
        // Creates the layout manager if needed and sets its span count before attaching it.
        updateSpanCount(getResources().getConfiguration().orientation);
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter is built on every list update, which discards any edit-mode state the
        // previous adapter held.
        adapter = new WatchlistAdapter(R.layout.list_item_watchlist, getContext());
        recyclerView.setAdapter(adapter);
        adapter.setItems(movies);
        // Nested scrolling is off, so the outer scroll container handles scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        //Show views
        container.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }
    
    private void showEmptyState() {
        //Empty state
        container.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).configureToolbarForFragment(WatchlistFragment.class.getSimpleName());
        // onResume can run many times, so the guard avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skipped until showWatchlist has created a layout manager, so no grid is built before
        // data arrives.
        if (layoutManager != null) {
            updateSpanCount(newConfig.orientation);
        }
    }
    
    /**
     * Portrait uses 2 columns on phones and 3 on tablets, and landscape uses 3 on phones and 5 on
     * tablets. Any other orientation keeps the current count, which is 1 for a new manager.
     */
    private void updateSpanCount(int orientation) {
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(getActivity(), 1);
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager.setSpanCount((!getResources().getBoolean(R.bool.isTablet)) ? 2 : 3);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager.setSpanCount((getResources().getBoolean(R.bool.isTablet)) ? 5 : 3);
        }
    }
    
    @OnClick(value = {
            R.id.top_right_button
    })
    public void onTopRightButtonClicked() {
        // Edit mode is inferred from the button's current label. The edit label switches to cancel
        // and shows the edit bar, and any other label reverts to edit.
        if (topRightButton.getText().equals(getString(R.string.fragment_watchlist_edit))) {
            topRightButton.setText(R.string.fragment_watchlist_cancel);
            // Assumes showWatchlist has already created the adapter.
            adapter.setEditMode(true);
            editLayout.setVisibility(View.VISIBLE);
        } else {
            topRightButton.setText(R.string.fragment_watchlist_edit);
            adapter.setEditMode(false);
            editLayout.setVisibility(View.GONE);
        }
    }
    
    @OnClick(value = {
            R.id.remove
    })
    public void onRemoveButtonClicked() {
        adapter.removeSelected();
    }
    
    @OnClick(value = {
            R.id.select_all
    })
    public void onSelectAllButtonClicked() {
        adapter.selectAll();
    }
    
    private void onWatchlistLoaded(WatchlistInfo response) {
        // The response is cast to AssetVodList, and a null response or an empty list shows the
        // empty state instead of the grid.
        if (response != null && ((WatchlistInfo.AssetVodList) response).getAssetVods().size() > 0) {
            showWatchlist(((WatchlistInfo.AssetVodList) response).getAssetVods());
        } else {
            showEmptyState();
        }
    }
    
    private void onLoadingChanged(Boolean isLoading) {
        // Comparing to Boolean.TRUE treats null as not loading, so the indicator hides.
        setLoadingVisible(isLoading == Boolean.TRUE);
    }
    
    private void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }
    
    private void onEmptyStateChanged(Boolean isEmpty) {
        // Only true acts; false leaves the view unchanged, since the list observer decides when to
        // show the grid.
        if (isEmpty == Boolean.TRUE) {
            showEmptyState();
        }
    }
    
    /**
     * Delivered on the main thread because it changes view visibility.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onWatchlistEmptyStateEvent(WatchlistEmptyStateEvent event) {
        showEmptyState();
    }
}
