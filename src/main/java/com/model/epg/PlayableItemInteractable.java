/*
 * Extends the click callback with a notification that carries a new timestamp.
 */
package com.model.epg;

public interface PlayableItemInteractable<E extends PlayableItem> extends Interactable<E> {
    void onTimeChanged(long timeStamp);
}
