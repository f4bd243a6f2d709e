/*
 * Receives, in one call, the positions of swiped-away rows, ordered from highest to lowest.
 */
package com.norvetra.animelearn.event;

public interface OnDismissCallback {
    void onDismiss(int[] reverseSortedPositions);
}
