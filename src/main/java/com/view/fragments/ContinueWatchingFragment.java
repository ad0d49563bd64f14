/*
 * Shows continue-watching assets in a grid, with a span count set by orientation and a tablet
 * flag. The view model is created and starts loading in onCreate. Each list it emits is merged
 * into the view model's map, and the map's values go to the adapter. Scrolling down asks the view
 * model whether to load more. Each resume sets the toolbar for this screen and calls refreshMovie.
 */
package com.view.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.model.AssetVod;
import com.olatv.mobile.R;
import com.view.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapters.ContinueWatchingAdapter;
import app.viewmodel.ContinueWatchingViewModel;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/** Pages are kept in the view model's map by asset id, so a refreshed asset replaces its cell. */
public class ContinueWatchingFragment extends BaseFragment {

    /**
     * Not private, so ButterKnife can assign this field and the next.
     */
    RecyclerView recyclerView;
    ProgressBar loadingView;

    private Unbinder unbinder;
    private ContinueWatchingViewModel viewModel;
    private ContinueWatchingAdapter adapter;
    private GridLayoutManager layoutManager;

    public static ContinueWatchingFragment newInstance() {
        return new ContinueWatchingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(ContinueWatchingViewModel.class);
        // Runs once per fragment instance, not on each recreation of the view.
        viewModel.load();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_continue_watching, container, false);
        // Released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        layoutManager = new GridLayoutManager(getActivity(), spanCount(getResources().getConfiguration().orientation));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContinueWatchingAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolling can trigger more loading.
                if (dy > 0) {
                    // Passes the first visible position, total item count and visible child count.
                    viewModel.loadMoreIfNeeded(layoutManager.findFirstVisibleItemPosition(),
                            layoutManager.getItemCount(), layoutManager.getChildCount());
                }
            }
        });

        // Observed with the view's lifecycle, so these observers go away with the view.
        viewModel.getLoadingStatus().observe(getViewLifecycleOwner(),
                loading -> loadingView.setVisibility(loading == Boolean.TRUE ? View.VISIBLE : View.GONE));
        viewModel.getListStatus().observe(getViewLifecycleOwner(), list -> {
            // A null list leaves the grid unchanged.
            if (list != null) {
                showItems((List<AssetVod>) list);
            }
        });
        return view;
    }

    private void showItems(List<AssetVod> list) {
        Map<Integer, AssetVod> items = viewModel.getVodMap();
        for (AssetVod item : list) {
            // An asset already in the map under the same id is replaced rather than added twice.
            items.put(item.getId(), item);
        }
        // Copied into a new list; the order is whatever order the map's values iterate in.
        adapter.setItems(new ArrayList<>(items.values()));
    }

    /**
     * Tablets get 5 columns in landscape and 3 in portrait; phones get 3 and 2.
     */
    private int spanCount(int orientation) {
        boolean tablet = getResources().getBoolean(R.bool.isTablet);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return tablet ? 5 : 3;
        }
        return tablet ? 3 : 2;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Null before the view has been created.
        if (layoutManager != null) {
            layoutManager.setSpanCount(spanCount(newConfig.orientation));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).configureToolbarForFragment("ContinueWatchingFragment");
        // Called on each resume, including the first one after loading started in onCreate.
        viewModel.refreshMovie();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
