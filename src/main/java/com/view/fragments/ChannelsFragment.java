/*
 * Shows the live TV guide. onCreate fixes the guide's time, and onCreateView wires the EpgView to
 * the view model's channel, schedule and loading data and starts the first load once per fragment
 * instance. Schedule windows as they arrive are merged into one per-channel map, with duplicates
 * dropped and entries kept in start-time order, and the map is handed back to the guide. When
 * scrolling stops, a window is requested for the visible channels that have no programme covering
 * currentTime.
 */
package com.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.model.epg.ChannelSchedule;
import com.model.epg.PlayableItem;
import com.model.epg.PlayableItemInteractable;
import com.model.livedata.ChannelsInfo;
import com.model.livedata.ChannelsScheduleInfo;
import com.obrora.EpgView;
import com.olatv.mobile.R;
import com.view.activities.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.helpers.CacheKeyUtils;
import app.viewmodel.ChannelScheduleViewModel;

/** Live TV; the schedule arrives in windows of channels and hours, merged into what the guide shows. */
public class ChannelsFragment extends BaseFragment {

    public long currentTime;
    public EpgView epg;

    private ProgressBar loadingView;
    private ChannelScheduleViewModel viewModel;
    /**
     * Keyed by channel id and filled only by mergeSchedules; this same map object is handed to epg
     * each time.
     */
    private final Map<Integer, List<ChannelSchedule>> schedules = new HashMap<>();
    /**
     * Kept on the fragment, not the view, so a view rebuilt from the back stack reuses the loaded
     * schedules instead of reloading them.
     */
    private boolean loadStarted;

    public static ChannelsFragment newInstance() {
        return new ChannelsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(ChannelScheduleViewModel.class);
        // A host other than MainActivity, or a selectedDate of 0, falls back to the current time.
        long selectedDate = getActivity() instanceof MainActivity ? ((MainActivity) getActivity()).selectedDate : 0;
        currentTime = selectedDate != 0 ? selectedDate : System.currentTimeMillis();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channels, container, false);
        loadingView = view.findViewById(R.id.progress_bar);
        epg = view.findViewById(R.id.epg_view);
        // The host activity must implement PlayableItemInteractable, or this cast throws.
        epg.setInteractable((PlayableItemInteractable<PlayableItem>) getActivity());
        epg.setTime(currentTime);
        epg.setSchedules(schedules);
        epg.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadMissingSchedules();
                }
            }
        });

        // Tied to the view's lifecycle, so the observers go away with the view and a rebuilt view
        // does not gain a second set.
        viewModel.getChannelsInfo().observe(getViewLifecycleOwner(), info -> {
            if (info != null) {
                epg.setChannels(((ChannelsInfo) info).getChannels());
            }
        });
        viewModel.getScheduleInfo().observe(getViewLifecycleOwner(), info -> {
            if (info != null) {
                mergeSchedules(((ChannelsScheduleInfo) info).getChannelSchedules());
                epg.setSchedules(schedules);
            }
        });
        viewModel.getLoadingStatus().observe(getViewLifecycleOwner(),
                loading -> loadingView.setVisibility(loading == Boolean.TRUE ? View.VISIBLE : View.GONE));

        if (!loadStarted) {
            loadStarted = true;
            // The schedule request cache is static: a new guide must not skip the windows an earlier one loaded.
            CacheKeyUtils.clearCache();
            viewModel.load(currentTime);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike onCreate, this casts without a check, so the fragment must be hosted by
        // MainActivity by the time it resumes.
        MainActivity activity = (MainActivity) getActivity();
        activity.configureToolbarForFragment("ChannelsFragment");
        activity.onTimeChanged(currentTime);
    }

    /**
     * Uses the given timestamp, not currentTime, and requests nothing when no channel is visible.
     */
    public void refreshVisibleChannels(long timestamp) {
        ArrayList<String> ids = epg.getVisibleChannelIds();
        if (!ids.isEmpty()) {
            viewModel.loadScheduleWindow(timestamp, ids);
        }
    }

    private void loadMissingSchedules() {
        if (epg == null) {
            return;
        }
        ArrayList<String> ids = new ArrayList<>();
        for (String id : epg.getVisibleChannelIds()) {
            // Channel ids must be numeric strings; a channel with no entry in the map counts as
            // missing.
            if (!coversCurrentTime(schedules.get(Integer.parseInt(id)))) {
                ids.add(id);
            }
        }
        if (!ids.isEmpty()) {
            viewModel.loadScheduleWindow(currentTime, ids);
        }
    }

    private boolean coversCurrentTime(List<ChannelSchedule> channelSchedules) {
        if (channelSchedules != null) {
            for (ChannelSchedule schedule : channelSchedules) {
                // Both bounds are inclusive: a programme from 1000 to 2000 covers a currentTime of
                // 2000.
                if (schedule.getStartTime() <= currentTime && schedule.getEndTime() >= currentTime) {
                    return true;
                }
            }
        }
        return false;
    }

    private void mergeSchedules(Map<Integer, List<ChannelSchedule>> window) {
        for (Map.Entry<Integer, List<ChannelSchedule>> entry : window.entrySet()) {
            List<ChannelSchedule> merged = schedules.get(entry.getKey());
            if (merged == null) {
                merged = new ArrayList<>();
                schedules.put(entry.getKey(), merged);
            }
            for (ChannelSchedule schedule : entry.getValue()) {
                // Relies on ChannelSchedule.equals, so a window that arrives twice adds no
                // duplicate entries.
                if (!merged.contains(schedule)) {
                    merged.add(schedule);
                }
            }
            if (merged.size() > 1) {
                // A channel with programmes drops the placeholder (index 0) made for a window without any.
                List<ChannelSchedule> programmes = new ArrayList<>();
                for (ChannelSchedule schedule : merged) {
                    if (schedule.getIndex() != 0) {
                        programmes.add(schedule);
                    }
                }
                // If every entry is a placeholder, they are kept. For example, [placeholder, A(3),
                // B(4)] becomes [A, B].
                if (!programmes.isEmpty()) {
                    merged.clear();
                    merged.addAll(programmes);
                }
            }
            // Ascending start time, so the guide gets each channel's programmes in order whatever
            // order the windows arrived in.
            Collections.sort(merged, (first, second) -> Long.compare(first.getStartTime(), second.getStartTime()));
        }
    }
}
