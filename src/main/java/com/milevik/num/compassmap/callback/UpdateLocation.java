/*
 * Receives one address string; GetLocationAsyntask may call it twice per lookup.
 */
package com.milevik.num.compassmap.callback;

public interface UpdateLocation {
    void updateData(String address);
}
