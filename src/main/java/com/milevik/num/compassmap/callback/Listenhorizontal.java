/*
 * Callback pair, onScreenUp and onScreenDown, neither taking arguments.
 */
package com.milevik.num.compassmap.callback;

public interface Listenhorizontal {
    void onScreenUp();
    void onScreenDown();
}
