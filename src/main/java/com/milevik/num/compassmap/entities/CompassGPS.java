/*
 * Reads the accelerometer and the magnetic field sensor, smooths each reading into a kept vector,
 * and derives azimuth, pitch and roll from the two vectors. The constructor looks up both sensors,
 * start registers this listener for both, and stop unregisters it from all of them.
 * onSensorChanged updates the matching vector, builds a rotation matrix and an orientation, and on
 * every fifth usable reading turns arrowView and reports the results to the ChangeText and
 * Listenhorizontal callbacks. The caller sets arrowView and ivNeedle directly; if arrowView stays
 * null, only the callbacks run.
 */
package com.milevik.num.compassmap.entities;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.milevik.num.compassmap.callback.ChangeText;
import com.milevik.num.compassmap.callback.Listenhorizontal;

/*
- Uses the Accelerometer and Magnetic Field sensor. If either sensor is
  missing, AppConstant.IS_SENSOR is cleared.
- Rotates the arrow (and optionally the needle) to follow the azimuth.
*/
public class CompassGPS implements SensorEventListener {
    private static final String TAG = "CompassGPS";
    private ChangeText mChangeText;
    private Context mContext;
    private int mCount;
    private Listenhorizontal mListenhorizontal;

    public ImageView arrowView = null;
    private float azimuth = 0f;
    /**
     * The angle the arrow was last turned to, used as the start angle of the next animation.
     */
    private float currectAzimuth = 0;
    public ImageView ivNeedle= null;
    private boolean isVisibleNedle ;

    /**
     * Both kept vectors start at zero and grow towards the readings. With alpha 0.97, one reading
     * of 40 leaves 1.2, so the first results come from weak vectors.
     */
    private float[] mGeomagnetic = new float[3];
    private float[] mGravity = new float[3];

    private Sensor gsensor;
    /**
     * getRotationMatrix and getOrientation accept 16-element (4x4) as well as 9-element arrays.
     */
    private final float[] mI = new float[16];
    private final float[] mMData = new float[3];
    private Sensor msensor;
    private final float[] mOrientation = new float[3];
    private final float[] mR = new float[16];

    private SensorManager sensorManager;

    public CompassGPS(Context context, Listenhorizontal listenhorizontal, ChangeText changeText) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.gsensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.msensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if (this.gsensor == null || this.msensor == null) {
            AppConstant.IS_SENSOR = false;
        }
        this.mListenhorizontal = listenhorizontal;
        this.mChangeText = changeText;
    }

    /**
     * Both sensors report to this same listener at the SENSOR_DELAY_GAME rate, and onSensorChanged
     * tells them apart by type.
     */
    public void start() {
        this.sensorManager.registerListener(this, this.gsensor, SensorManager.SENSOR_DELAY_GAME);
        this.sensorManager.registerListener(this, this.msensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        this.sensorManager.unregisterListener(this);
    }

    /**
     * The view turns by the negative azimuth about its centre, so it counter-rotates as the device
     * turns. For example, an azimuth moving from 10 to 30 animates the view from -10° to -30°.
     */
    private void adjustArrow() {
        if(arrowView != null){
            Animation animation = new RotateAnimation(-currectAzimuth,-azimuth, Animation.RELATIVE_TO_SELF,
                    0.5f,Animation.RELATIVE_TO_SELF,0.5f);

            // Stored once the arrow's animation is built, so the next call starts from this angle.
            currectAzimuth = azimuth;
            animation.setDuration(500);
            animation.setRepeatCount(0);
            // Keeps the view at the end angle after the 500 ms animation; without it, the view
            // snaps back unrotated.
            animation.setFillAfter(true);
            arrowView.startAnimation(animation);

            if(isVisibleNedle && ivNeedle != null){
                Animation animation1 = new RotateAnimation(-currectAzimuth,-azimuth, Animation.RELATIVE_TO_SELF,
                        0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                animation1.setDuration(500);
                animation1.setRepeatCount(0);
                animation1.setFillAfter(true);
                ivNeedle.startAnimation(animation1);
            }

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Low-pass filter: each reading moves the kept vector 3% of the way towards it.
        final float alpha = 0.97f;
        // Each event updates only its own sensor's vector, and the other vector keeps its last
        // value.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            for (int i = 0; i < 3; i++) {
                mGravity[i] = alpha * mGravity[i] + (1 - alpha) * event.values[i];
            }
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            for (int i = 0; i < 3; i++) {
                mGeomagnetic[i] = alpha * mGeomagnetic[i] + (1 - alpha) * event.values[i];
            }
        } else {
            return;
        }
        // getRotationMatrix returns false while the gravity or field vector is too weak, such as
        // in free fall or before the vectors have built up, so no result is produced for that
        // reading.
        if (!SensorManager.getRotationMatrix(mR, mI, mGravity, mGeomagnetic)) {
            return;
        }
        SensorManager.getOrientation(mR, mOrientation);
        // getOrientation gives an azimuth in radians from -π to π, and this maps it to 0–360
        // degrees: -90° becomes (-90 + 360) % 360 = 270.
        azimuth = ((float) Math.toDegrees(mOrientation[0]) + 360) % 360;
        // The screens are told on every 5th usable reading, so the 500 ms arrow turn is not
        // restarted for each of the sensors' readings.
        if (mCount++ % 5 != 0) {
            return;
        }
        adjustArrow();
        mChangeText.changeCoordinate(azimuth);
        // The strength of the kept field vector, for example (30, 0, 40) gives 50.
        mChangeText.updateMagnetich(Math.sqrt(mGeomagnetic[0] * mGeomagnetic[0]
                + mGeomagnetic[1] * mGeomagnetic[1] + mGeomagnetic[2] * mGeomagnetic[2]));
        // Roll (mOrientation[2]) goes first and pitch (mOrientation[1]) second, both in degrees.
        mChangeText.updateRoll(Math.toDegrees(mOrientation[2]), Math.toDegrees(mOrientation[1]));
        // The accelerometer's z axis points out of the screen, so smoothed gravity along z turns
        // negative when the screen faces down.
        if (mGravity[2] < 0) {
            mListenhorizontal.onScreenDown();
        } else {
            mListenhorizontal.onScreenUp();
        }
    }
}
