/*
 * Extends VideoListAdapter with an edit mode that shows a checkbox on each row and keeps each
 * item's selection on the AssetVod itself. removeSelected drops every selected item from the list.
 * For a signed-in user it asks the server to remove the item from favourites; otherwise it deletes
 * the item from the local database. When no items are left it posts WatchlistEmptyStateEvent. The
 * dependencies used for removal are injected in the constructor.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.dorraro.AppDatabase;
import com.model.AssetVod;
import com.olatv.mobile.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import api.ApiService;
import app.ui.helpers.Logger;
import app.ui.helpers.UserSession;
import di.AppComponent;
import events.WatchlistEmptyStateEvent;
import network.ServiceLocator;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WatchlistAdapter extends VideoListAdapter {

    /**
     * These three fields are package-private so WatchlistAdapterInjector can assign them. remove
     * needs all three, so injection must happen before any removal.
     */
    ServiceLocator api;
    AppDatabase database;
    UserSession userSession;

    private boolean editMode;

    public WatchlistAdapter(int layoutResId, Context context) {
        super(layoutResId, context);
        AppComponent.getInstance().inject(this);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Leaving edit mode clears every selection flag, so the next edit session starts with
        // nothing ticked.
        if (!editMode) {
            setAllSelected(false);
        }
        notifyDataSetChanged();
    }

    public void selectAll() {
        setAllSelected(true);
        notifyDataSetChanged();
    }

    public void removeSelected() {
        List<AssetVod> kept = new ArrayList<>();
        for (AssetVod item : items) {
            if (item != null && item.isSelected()) {
                // The item leaves the list right away, whatever the server answers later. A failed
                // server removal is only logged, and the item is not put back.
                remove(item);
            } else {
                // Null items are kept, since they can never be selected.
                kept.add(item);
            }
        }
        setItems(kept);
        if (kept.isEmpty()) {
            EventBus.getDefault().post(new WatchlistEmptyStateEvent());
        }
    }

    private void setAllSelected(boolean selected) {
        for (AssetVod item : items) {
            if (item != null) {
                item.setSelected(selected);
            }
        }
    }

    private void remove(AssetVod item) {
        item.setSelected(false);
        // Whether a user is signed in decides where the removal happens: on the server or in the
        // local watchlist table.
        if (userSession.getUser() != null) {
            api.getService(ApiService.class).removeFromFavourites(String.valueOf(item.getId())).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                    if (!response.isSuccessful()) {
                        Logger.error("WatchlistAdapter", "Removing " + item.getId() + " failed: " + response.code());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                    Logger.error("WatchlistAdapter", "Removing " + item.getId() + " failed.", t);
                }
            });
        } else {
            database.watchlistMovieDao().deleteMovieWithId(item.getId());
        }
    }

    @Override
    protected VideoViewHolder createViewHolder(View view) {
        return new WatchlistViewHolder(view);
    }

    class WatchlistViewHolder extends VideoViewHolder {
        private final CheckBox selectedView;

        WatchlistViewHolder(View view) {
            super(view);
            selectedView = view.findViewById(R.id.select_check_box);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            AssetVod video = items.get(position);
            if (video == null) {
                return;
            }
            // The checked state comes from the model, not from the recycled view, so it stays
            // right after scrolling or rebinding.
            selectedView.setVisibility(editMode ? View.VISIBLE : View.GONE);
            selectedView.setChecked(video.isSelected());
            // Outside edit mode no listener is set here, and the row keeps whatever listener
            // super.bind left on it.
            if (editMode) {
                itemView.setOnClickListener(view -> {
                    // The model flag is toggled first and the checkbox copies it, so
                    // removeSelected and later rebinds see the same selection.
                    video.setSelected(!video.isSelected());
                    selectedView.setChecked(video.isSelected());
                });
            }
        }
    }
}
