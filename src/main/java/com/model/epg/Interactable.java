/*
 * Click callback for items of type T, passing one of the ACTION_ codes.
 */
package com.model.epg;

public interface Interactable<T> {

    int ACTION_OTHER = 0;
    int ACTION_PLAY = 1;
    int ACTION_FULLSCREEN = 2;
    int ACTION_RESTART_CURRENT = 3;
    void onClick(T item, int action);

}
