/*
 * Binds live channels to rows that show the channel's title, the title of its first scheduled
 * programme and its logo. The row whose id equals selectedChannelId is drawn selected with the
 * accent colour. Tapping a row builds an AssetVod for that channel and makes it the selected one,
 * which rebinds every row. Only then is the click listener told, so the highlight has already
 * moved when the listener runs. The list is kept as passed in and read at bind time.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.model.AssetVod;
import com.model.epg.Channel;
import com.network.requests.TrackingRequest;
import com.olatv.mobile.R;

import java.util.List;

import app.resources.ApiConfig;
import app.ui.helpers.ImageLoader;

/** The live channels beside the player. */
public class ChannelListAdapter extends RecyclerView.Adapter<ChannelListAdapter.ChannelViewHolder> {

    public interface ChannelClickListener {
        void onChannelClick(AssetVod channel, int channelId);
    }

    private final List<Channel> channels;
    private final ChannelClickListener listener;
    /**
     * Starts at 0 until set, so before any selection a channel whose id is 0 is drawn as selected.
     */
    private int selectedChannelId;

    public ChannelListAdapter(List<Channel> channels, ChannelClickListener listener) {
        this.channels = channels;
        this.listener = listener;
    }

    public void setSelectedChannelId(int selectedChannelId) {
        this.selectedChannelId = selectedChannelId;
        // Every row is rebound because two rows change their look: the one that was selected and
        // the new one.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_channel, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
        holder.bind(channels.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of failing.
        return channels != null ? channels.size() : 0;
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView titleView;
        private final TextView programmeView;

        ChannelViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.channel_image);
            titleView = view.findViewById(R.id.channel_title);
            programmeView = view.findViewById(R.id.channel_programme);
        }

        void bind(Channel channel) {
            boolean selected = channel.getId() == selectedChannelId;
            // Falls back to the channel's name when it has no title.
            titleView.setText(channel.getTitle() != null ? channel.getTitle() : channel.getName());
            titleView.setTextColor(ContextCompat.getColor(itemView.getContext(),
                    selected ? R.color.colorAccent : R.color.activity_main_toolbar_title_text));
            itemView.setSelected(selected);

            List<?> schedules = channel.getChannelSchedules();
            // Uses the first schedule entry only, and shows empty text when the list is null or
            // empty or its first entry is null.
            programmeView.setText(schedules != null && !schedules.isEmpty() && channel.getChannelSchedules().get(0) != null
                    ? channel.getChannelSchedules().get(0).getTitle() : "");

            String imageUrl = channel.getLogoUrl() != null ? channel.getLogoUrl() : channel.getAssetImageUrl();
            if (imageUrl != null) {
                // A URL that does not start with "http" (which also covers "https") is taken as
                // relative and prefixed with ApiConfig.imageBaseUrl. For example, "logos/a.png"
                // becomes imageBaseUrl + "logos/a.png". The image is requested at 160 by 90.
                ImageLoader.loadImage(imageUrl.startsWith("http") ? imageUrl : ApiConfig.imageBaseUrl + imageUrl, 160, 90)
                        .into(imageView);
            } else {
                // Holders are recycled, so without this a channel that has no image would keep the
                // logo of the row bound before it.
                imageView.setImageDrawable(null);
            }

            // The click listener is set again on every bind so that it captures the channel now
            // shown in this holder.
            itemView.setOnClickListener(view -> {
                AssetVod asset = new AssetVod(channel, true);
                asset.setVideoType(TrackingRequest.VideoType.CHANNEL);
                asset.setChannelId(channel.getId());
                asset.setPosterUrl(channel.getAssetImageUrl());
                setSelectedChannelId(channel.getId());
                if (listener != null) {
                    listener.onChannelClick(asset, channel.getId());
                }
            });
        }
    }
}
