/*
 * Tests the compass suite's screens, reached through the cards on CompassMainActivity. The screens
 * are driven with shadow accelerometer and magnetometer events, a fixed GPS fix and server
 * answers. setUp installs both sensors and grants location and camera permission before any screen
 * is built. open() clicks a card and builds whichever screen its intent names. The other tests
 * cover the address lookup and its background queue, the torch on the camera, the warnings for a
 * missing flash, sensor or network, and the formatting of heading sectors and degrees.
 */
package com.milevik.num.compassmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.milevik.num.R;
import com.milevik.num.TestSupport;
import com.milevik.num.compassmap.display.CameraModeActivity;
import com.milevik.num.compassmap.display.CompassActivity;
import com.milevik.num.compassmap.display.CompassMainActivity;
import com.milevik.num.compassmap.display.HowToUseActivity;
import com.milevik.num.compassmap.display.InfoLocationActivity;
import com.milevik.num.compassmap.display.NightModeActivity;
import com.milevik.num.compassmap.entities.AppConstant;
import com.milevik.num.compassmap.myutils.CompassUtils;
import com.milevik.num.compassmap.myutils.DialogNotConnected;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class CompassSuiteTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    private Sensor accelerometer;
    private Sensor magnetometer;

    @Before
    public void setUp() {
        // AppConstant.IS_SENSOR is static, so it is set before each test rather than left over
        // from a previous one.
        AppConstant.IS_SENSOR = true;
        accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = addSensor(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
    }

    private Sensor addSensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensors).addSensor(sensor);
        return sensor;
    }

    /** Opens a card of the compass suite's home and returns the screen it starts. */
    private Activity open(int card) {
        CompassMainActivity main = Robolectric.buildActivity(CompassMainActivity.class).setup().get();
        main.findViewById(card).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        try {
            // The started screen is built from the very intent the card sent, so its extras arrive
            // as they would in the app.
            return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                    .asSubclass(Activity.class), started).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void feed(int times, float[] gravity, float[] field) {
        ShadowSensorManager shadow = shadowOf(sensors);
        for (int i = 0; i < times; i++) {
            // Each round sends one accelerometer event and one magnetometer event, so each screen
            // receives both kinds of reading.
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(gravity).build());
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer).setValues(field).build());
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachCompassScreenShowsHeadingTiltFieldAndFaceDown() {
        for (int card : new int[]{R.id.btn_aroundYou, R.id.btn_placeByCate, R.id.btn_CameraMode}) {
            Activity screen = open(card);
            // Top edge to the east, rolled 30 degrees about the long axis; field 50 uT.
            feed(200, new float[]{4.905f, 0f, 8.496f}, new float[]{-45.98f, 0f, -19.64f});
            assertEquals("90°E", text(screen, R.id.home__tv_c));
            assertEquals("X -30.0°", text(screen, R.id.home__tv_x));
            assertEquals("Y -90.0°", text(screen, R.id.home__tv_y));
            assertEquals("50μT", text(screen, R.id.home__tv_magnetic));

            // Gravity along -z means the screen faces the floor, which shows the centre line and
            // hides the level ball.
            feed(100, new float[]{0f, 0f, -9.81f}, new float[]{30f, 0f, 40f});
            assertEquals(View.VISIBLE, screen.findViewById(R.id.home_iv_line_center).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.home_iv_ball).getVisibility());
        }
    }

    /** A GPS fix in Connaught Place, Delhi, the stand-in's answers, and the Wi-Fi state that starts each lookup. */
    private void onlineInConnaughtPlace() {
        TestSupport.useStandIn();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.630);
        here.setLongitude(77.218);
        // The GPS provider is enabled and given a last known location, so the screen can read a
        // fix without waiting for updates.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Wi-Fi state is a sticky broadcast, so the screen hears it as it registers.
        app.sendStickyBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
    }

    /**
     * Counts the live threads whose class comes from Volley, so a test can check that the request
     * queue's worker threads have stopped.
     */
    private static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getClass().getName().startsWith("com.android.volley")).count();
    }

    @Test
    public void addressArrivesAndInfoScreenShowsDegrees() throws Exception {
        onlineInConnaughtPlace();

        Activity compass = open(R.id.btn_aroundYou);
        // The address comes from a lookup against the server, so the looper is run until the label
        // shows it.
        TestSupport.waitFor(() -> text(compass, R.id.home__tv_location).equals("Block A, Connaught Place, Delhi, India"));

        compass.findViewById(R.id.home__iv_bt_location).performClick();
        Activity info = Robolectric.buildActivity(InfoLocationActivity.class,
                shadowOf(compass).getNextStartedActivity()).setup().get();
        // For degrees, minutes and seconds, 28.630 gives 0.630 × 60 = 37.8, so 37', and 0.8 × 60 =
        // 48". For 77.218, 0.218 × 60 = 13.08, so 13', and 0.08 × 60 = 4.8 shows as 5", so seconds
        // are rounded.
        assertEquals("28°37'48\" N", text(info, R.id.info__tv_lati));
        assertEquals("77°13'5\" E", text(info, R.id.info__tv_longti));
        assertEquals("Block A, Connaught Place, Delhi, India", text(info, R.id.info__tv_location));

        Activity card = open(R.id.btn_searchByLatiLong1);
        TestSupport.waitFor(() -> text(card, R.id.info__tv_location).equals("Block A, Connaught Place, Delhi, India"));
    }

    @Test
    public void infoLookupHoldsNoScreenAndStopsItsQueue() throws Exception {
        onlineInConnaughtPlace();
        CountDownLatch release = new CountDownLatch(1);
        AtomicBoolean looked = new AtomicBoolean();
        // AsyncTask work runs on a new thread that waits on the latch for at most five seconds
        // before running, so the lookup is held back while the screen starts.
        ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(() -> {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            task.run();
            looked.set(true);
        }).start());
        long threads = volleyThreads();
        Activity info = open(R.id.btn_searchByLatiLong1);
        // The screen finished its setup without the lookup having run.
        assertFalse(looked.get());
        release.countDown();
        TestSupport.waitFor(() -> text(info, R.id.info__tv_location).equals("Block A, Connaught Place, Delhi, India"));
        // After the lookup, the number of Volley threads returns to its count from before the
        // screen opened.
        TestSupport.waitFor(() -> volleyThreads() == threads);
    }

    @Test
    public void infoWithLocationOffAsksForSettingsAndSurvivesWifiChanges() {
        LocationManager locations = app.getSystemService(LocationManager.class);
        // With every provider disabled, there is no fix at all.
        for (String provider : locations.getAllProviders()) {
            shadowOf(locations).setProviderEnabled(provider, false);
        }
        app.sendStickyBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        Activity info = open(R.id.btn_searchByLatiLong1);
        shadowOf(Looper.getMainLooper()).idle();
        // The screen asks for location settings in an alert.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        for (int i = 0; i < 2; i++) {
            app.sendStickyBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two more Wi-Fi changes while the alert shows do not close the screen.
        assertFalse(info.isFinishing());
    }

    @Test
    public void torchTogglesWhereFlashExists() {
        // Flash support is a package-manager feature, so it is set before the screen is built.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        Activity camera = open(R.id.btn_CameraMode);
        View flash = camera.findViewById(R.id.home__iv_bt_flash);

        flash.performClick();
        // The torch camera sits in a private field named camera; the click opened it in torch mode
        // and started its preview.
        Camera torch = ReflectionHelpers.getField(camera, "camera");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, torch.getParameters().getFlashMode());
        assertTrue(shadowOf(torch).isPreviewing());

        flash.performClick();
        assertTrue(shadowOf(torch).isReleased());
        // The second click releases the camera and clears the field.
        assertNull(ReflectionHelpers.getField(camera, "camera"));
    }

    @Test
    public void torchIsReleasedWhenTheScreenGoesAndLitOnReturn() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        for (Class<? extends Activity> screen : Arrays.asList(CompassActivity.class, NightModeActivity.class, CameraModeActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            controller.get().findViewById(R.id.home__iv_bt_flash).performClick();
            // Pausing and resuming must leave the torch lit, so the field is read again after
            // resume.
            controller.pause().resume();
            Camera torch = ReflectionHelpers.getField(controller.get(), "camera");
            assertTrue(shadowOf(torch).isPreviewing());
            // Full teardown releases the camera held at that point.
            controller.pause().stop().destroy();
            assertTrue(shadowOf(torch).isReleased());
        }
    }

    @Test
    public void cameraModeTorchAndSizeChangeKeepThePreviewCamera() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        Activity camera = open(R.id.btn_CameraMode);
        // Surface changes are driven by hand through the fake holder, first at 480×800 and then at
        // 800×480.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) camera.findViewById(R.id.surfaceView1)).getFakeSurfaceHolder();
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 800);
        Camera preview = ReflectionHelpers.getField(camera, "mCamera");
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 800, 480);
        // The size change keeps the same preview camera object, and its preview keeps running.
        assertSame(preview, ReflectionHelpers.getField(camera, "mCamera"));
        assertTrue(shadowOf(preview).isPreviewing());

        camera.findViewById(R.id.home__iv_bt_flash).performClick();
        // The torch uses the preview camera rather than a second one, so both fields hold the same
        // object.
        assertSame(preview, ReflectionHelpers.getField(camera, "camera"));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, preview.getParameters().getFlashMode());
    }

    @Test
    public void noFlashSaysSoInAnAppWindow() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        for (int card : new int[]{R.id.btn_aroundYou, R.id.btn_placeByCate, R.id.btn_CameraMode}) {
            open(card).findViewById(R.id.home__iv_bt_flash).performClick();
            AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("No Camera Flash", shadowOf(alert).getTitle());
            // An activity's dialog may not take a system window type without the overlay permission.
            assertTrue(alert.getWindow().getAttributes().type < WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW);
        }
    }

    @Test
    public void missingMagneticSensorWarnsAndExitCloses() {
        // Only the magnetometer is removed; the accelerometer stays.
        shadowOf(sensors).removeSensor(magnetometer);
        Activity compass = open(R.id.btn_aroundYou);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        // The warning's exit button both dismisses the warning and finishes the screen.
        warning.findViewById(R.id.dialog_warring__exit).performClick();
        assertFalse(warning.isShowing());
        assertTrue(compass.isFinishing());
    }

    @Test
    public void offlineShowsNotConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(CompassMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The home screen reports the missing network in an alert with this message.
        assertEquals("Please check your Internet connection",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Robolectric.buildActivity(CompassActivity.class).setup();
        // A compass screen shows its own DialogNotConnected instead.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogNotConnected);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void howToOpensAndBackCloses() {
        Activity compass = open(R.id.btn_aroundYou);
        compass.findViewById(R.id.home__iv_bt_warning).performClick();
        Activity howTo = Robolectric.buildActivity(HowToUseActivity.class,
                shadowOf(compass).getNextStartedActivity()).setup().get();
        howTo.findViewById(R.id.iv_note__back).performClick();
        assertTrue(howTo.isFinishing());
    }

    @Test
    public void headingSectors() {
        CompassActivity compass = Robolectric.buildActivity(CompassActivity.class).setup().get();
        // These are boundary cases. 22.9 shows "22°N", so the figure is cut, not rounded. 23 is
        // the first NE value, 292 is W and 293 is NW. 337 is still NW, but 337.5 wraps to N, as
        // does 360.
        float[] headings = {0f, 22.9f, 23f, 67f, 112f, 157f, 202f, 247f, 292f, 293f, 337f, 337.5f, 360f};
        String[] shown = {"0°N", "22°N", "23°NE", "67°NE", "112°E", "157°SE", "202°S", "247°SW", "292°W",
                "293°NW", "337°NW", "337°N", "360°N"};
        for (int i = 0; i < headings.length; i++) {
            compass.changeCoordinate(headings[i]);
            assertEquals(shown[i], text(compass, R.id.home__tv_c));
        }
    }

    @Test
    public void degreesCarryHemisphere() {
        // A negative latitude gives S and a negative longitude gives W. For 22.5, 0.5 × 60 = 30'.
        // For 43.2525, 0.2525 × 60 = 15.15, so 15', and 0.15 × 60 = 9".
        String[] southWest = CompassUtils.getFormattedLocationInDegree(-22.5, -43.2525);
        assertEquals("22°30'0\" S", southWest[0]);
        assertEquals("43°15'9\" W", southWest[1]);
    }
}
