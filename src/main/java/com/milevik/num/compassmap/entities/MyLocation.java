/*
 * Holds a place's address text and coordinates. Because it is Serializable, it can be passed
 * between screens in an Intent extra or Bundle. Coordinates that were never set read as 0.0.
 */
package com.milevik.num.compassmap.entities;

import java.io.Serializable;

/**
 * A place the compass screens pass around: its address text and coordinates.
 */
public class MyLocation implements Serializable {

    private String location;
    private double latitude;
    private double longitude;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
