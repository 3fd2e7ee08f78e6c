/*
 * Checks the static ad loader over two calls. The first call asks Facebook and then AdMob, and
 * both fail. The second ends with AddLoadedFlag set without asking Facebook again.
 */
package com.milevik.num.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AddOptimizationTest {

    @Test
    public void firstCallLoadsNextFallsThroughToStartApp() {
        // The flag is static and so outlives earlier tests; resetting it starts the chain from the
        // beginning.
        AddOptimization.AddLoadedFlag = false;
        new AddOptimization(RuntimeEnvironment.getApplication());
        AddOptimization.loadADAudiounce();
        shadowOf(Looper.getMainLooper()).idle();
        // Facebook answered no fill, so AdMob was asked, which failed too
        assertEquals(1, ShadowLog.getLogsForTag("FB").size());
        assertEquals(1, ShadowLog.getLogsForTag("AM").size());

        AddOptimization.loadADAudiounce();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AddOptimization.AddLoadedFlag);
        // There is still one FB log line, so the second call went past Facebook.
        assertEquals(1, ShadowLog.getLogsForTag("FB").size());
    }
}
