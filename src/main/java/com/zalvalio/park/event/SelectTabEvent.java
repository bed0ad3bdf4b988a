/*
 * Mutable event that carries the index of the tab to select.
 */
package com.zalvalio.park.event;

public class SelectTabEvent {
    public int position = 0;

    public SelectTabEvent(int position) {
        this.position = position;
    }
}
