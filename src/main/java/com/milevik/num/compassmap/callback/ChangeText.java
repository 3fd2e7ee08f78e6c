/*
 * Callback receiving a degree value, a magnetic variation, and roll with pitch.
 */
package com.milevik.num.compassmap.callback;

public interface ChangeText {

    void changeCoordinate(float degree);

    void updateMagnetich(double media_magneticVariation);

    void updateRoll(double roll, double Pitch);
}
