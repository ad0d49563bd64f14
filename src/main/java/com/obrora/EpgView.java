/*
 * A RecyclerView with a vertical LinearLayoutManager builds one row per channel. Each row shows
 * the channel name and a horizontal strip of programme cells, taken from the schedules map by
 * channel id. The reference time chooses the cell each row scrolls to. Each setter stores its
 * value and calls notifyDataSetChanged, so every visible row binds again from the shared channels,
 * schedules, time and listener. When the user lifts a finger from a strip, the start time of the
 * leftmost visible programme goes back through interactable.onTimeChanged.
 */
package com.obrora;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.model.epg.Channel;
import com.model.epg.ChannelSchedule;
import com.model.epg.Interactable;
import com.model.epg.PlayableItem;
import com.model.epg.PlayableItemInteractable;
import com.olatv.mobile.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The programme guide: one row per channel and its programmes. */
public class EpgView extends RecyclerView {

    /**
     * The view's own copy: setChannels copies the given list, so later changes by the caller show
     * only after another setChannels.
     */
    private final List<Channel> channels = new ArrayList<>();
    /**
     * Starts empty, so rows bound before setSchedules show no programmes. Keyed by
     * Channel.getId(), not by the content id that getVisibleChannelIds returns.
     */
    private Map<Integer, List<ChannelSchedule>> schedules = Collections.emptyMap();
    /**
     * Defaults to the time of construction. bind scrolls each row to the first programme that ends
     * after it.
     */
    private long time = System.currentTimeMillis();
    private PlayableItemInteractable<PlayableItem> interactable;
    /**
     * One HH:mm formatter shared by every row; a start at 14:05 shows as "14:05".
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public EpgView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new RowAdapter());
    }

    public void setInteractable(PlayableItemInteractable<PlayableItem> interactable) {
        // May stay null; every click and scroll callback checks it before use.
        this.interactable = interactable;
    }

    public void setChannels(List<Channel> channels) {
        this.channels.clear();
        this.channels.addAll(channels);
        getAdapter().notifyDataSetChanged();
    }

    /** The programmes of each channel id, sorted by start time. */
    public void setSchedules(Map<Integer, List<ChannelSchedule>> schedules) {
        // Stored by reference, not copied, unlike channels.
        this.schedules = schedules;
        getAdapter().notifyDataSetChanged();
    }

    public void setTime(long time) {
        // Rebinding moves each row to the programme current at the new time.
        this.time = time;
        getAdapter().notifyDataSetChanged();
    }

    public long getTime() {
        return time;
    }

    /** String ids, as the schedule requests take them. */
    public ArrayList<String> getVisibleChannelIds() {
        ArrayList<String> ids = new ArrayList<>();
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        // Positions of the rows at least partly on screen.
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // NO_POSITION when no row is laid out, for example with no channels; the result is then
        // empty.
        if (first == NO_POSITION) {
            return ids;
        }
        // Also stops at the channel count in case the layout reports a position past it.
        for (int i = first; i <= last && i < channels.size(); i++) {
            // Uses the content id, not the integer id used for schedule lookup.
            ids.add(channels.get(i).getContentId());
        }
        return ids;
    }

    private String titleOf(PlayableItem item) {
        // Falls back to the name when the title is null. Channels and programmes both pass through
        // here as PlayableItem.
        return item.getTitle() != null ? item.getTitle() : item.getName();
    }

    private class RowAdapter extends RecyclerView.Adapter<RowHolder> {

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent but not attached (false), so the RecyclerView can attach
            // it.
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_epg_channel, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            holder.bind(channels.get(position));
        }

        @Override
        public int getItemCount() {
            return channels.size();
        }
    }

    private class RowHolder extends RecyclerView.ViewHolder {
        private final TextView channelView;
        private final HorizontalScrollView scrollView;
        private final LinearLayout programmesView;
        /**
         * The programmes of the bound channel, kept so reportTime can match child cells to
         * programmes by index.
         */
        private List<ChannelSchedule> programmes = Collections.emptyList();

        RowHolder(View view) {
            super(view);
            channelView = view.findViewById(R.id.epg_channel_title);
            scrollView = view.findViewById(R.id.epg_programmes_scroll);
            programmesView = view.findViewById(R.id.epg_programmes);
            // Set once per holder. Returning false lets the scroll view still handle every touch.
            scrollView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Reads the position 300 ms after the finger lifts rather than at once.
                    // reportTime uses whichever channel the holder holds by then.
                    v.postDelayed(this::reportTime, 300);
                }
                return false;
            });
        }

        void bind(Channel channel) {
            channelView.setText(titleOf(channel));
            // Replaced on every bind so it captures the channel now shown, not one from an earlier
            // use of this holder.
            channelView.setOnClickListener(v -> {
                if (interactable != null) {
                    interactable.onClick(channel, Interactable.ACTION_PLAY);
                }
            });

            List<ChannelSchedule> list = schedules.get(channel.getId());
            // A channel with no entry in the map gets an empty row.
            programmes = list != null ? list : Collections.emptyList();
            // Holders are reused, so cells from the previously bound channel must go first.
            programmesView.removeAllViews();
            int current = -1;
            for (int i = 0; i < programmes.size(); i++) {
                ChannelSchedule programme = programmes.get(i);
                // Each cell is newly inflated, so the accent colour below never carries over to a
                // programme that is not current.
                View cell = LayoutInflater.from(itemView.getContext()).inflate(R.layout.list_item_epg_programme, programmesView, false);
                ((TextView) cell.findViewById(R.id.epg_programme_time)).setText(timeFormat.format(new Date(programme.getStartTime())));
                TextView titleView = cell.findViewById(R.id.epg_programme_title);
                titleView.setText(titleOf(programme));
                if (programme.isCurrent()) {
                    titleView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorAccent));
                }
                cell.setOnClickListener(v -> {
                    if (interactable != null) {
                        interactable.onClick(programme, Interactable.ACTION_PLAY);
                    }
                });
                programmesView.addView(cell);
                // Keeps the first programme that ends after the reference time. With ends at
                // 10:00, 11:00 and 12:00 and time 10:30, current becomes 1.
                if (current < 0 && programme.getEndTime() > time) {
                    current = i;
                }
            }
            // If no programme ends after the time, or the row is empty, current is still -1 and
            // the row scrolls to the first cell.
            final int target = Math.max(current, 0);
            // Posted so layout has run and getLeft is valid; a missing child, as in an empty row,
            // scrolls to 0.
            scrollView.post(() -> {
                View cell = programmesView.getChildAt(target);
                scrollView.scrollTo(cell != null ? cell.getLeft() : 0, 0);
            });
        }

        private void reportTime() {
            int scrollX = scrollView.getScrollX();
            for (int i = 0; i < programmesView.getChildCount() && i < programmes.size(); i++) {
                View cell = programmesView.getChildAt(i);
                // The first cell whose right edge passes the scroll offset is the leftmost visible
                // one. With scrollX 250 and cells spanning 0–200 and 200–400, index 1 is reported.
                if (cell.getRight() > scrollX) {
                    if (interactable != null) {
                        // Negative start times are clamped to 0.
                        interactable.onTimeChanged(Math.max(programmes.get(i).getStartTime(), 0));
                    }
                    // At most one time is reported per lift.
                    return;
                }
            }
        }
    }
}
