/*
 * DiffUtil callback over two AssetVod lists. An item keeps its identity through its id. Its
 * contents count as the same only when its image, title, watched flag and progress all match. A
 * null list counts as empty.
 */
package app.ui.helpers;

import androidx.recyclerview.widget.DiffUtil;

import com.model.AssetVod;

import java.util.List;

public class ListDiffCallback extends DiffUtil.Callback {

    private final List<AssetVod> oldItems;
    private final List<AssetVod> newItems;

    public ListDiffCallback(List<AssetVod> oldItems, List<AssetVod> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems != null ? oldItems.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newItems != null ? newItems.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        AssetVod oldItem = oldItems.get(oldItemPosition);
        AssetVod newItem = newItems.get(newItemPosition);
        if (oldItem == null || newItem == null) {
            // A null slot matches only another null slot.
            return oldItem == newItem;
        }
        return oldItem.getId() == newItem.getId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        AssetVod oldItem = oldItems.get(oldItemPosition);
        AssetVod newItem = newItems.get(newItemPosition);
        if (oldItem == null || newItem == null) {
            return oldItem == newItem;
        }
        // Any difference in these displayed fields makes DiffUtil rebind that row.
        return oldItem.getId() == newItem.getId()
                && equal(oldItem.getImageUrl(), newItem.getImageUrl())
                && equal(titleOf(oldItem), titleOf(newItem))
                && oldItem.isWatched() == newItem.isWatched()
                && oldItem.getWatchedSeconds() == newItem.getWatchedSeconds()
                && oldItem.getTotalSeconds() == newItem.getTotalSeconds();
    }

    private static String titleOf(AssetVod item) {
        // A missing title object compares as a null title.
        return item.getTitle() != null ? item.getTitle().getTitle() : null;
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
