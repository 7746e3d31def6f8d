/*
 * Feeds hand-built accelerometer samples straight to ShakeDetector.onSensorChanged and counts
 * shake callbacks. An accelerometer must be added to the sensor manager before the detector is
 * built, and event takes its sensor from that same manager. The 80 ms sleeps keep each sample past
 * the detector's 70 ms minimum gap, so it is compared rather than dropped.
 */
package com.evmelio.android.wowifi.ui.find.shake;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShakeDetectorTest {

    private static SensorManager sensors() {
        return RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
    }

    private static SensorEvent event(float x, float y, float z) {
        SensorManager manager = sensors();
        return SensorEventBuilder.newBuilder()
                .setSensor(manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {x, y, z})
                .build();
    }

    @Test
    public void aFastChangeOfAccelerationIsAShakeAndAStillPhoneIsNot() throws Exception {
        // Adds the accelerometer before the detector is constructed.
        Shadows.shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ShakeDetector detector = new ShakeDetector(RuntimeEnvironment.getApplication());
        // A one-element array, so the lambda can increment the counter.
        int[] shakes = {0};
        detector.setOnShakeListener(() -> shakes[0]++);

        detector.onSensorChanged(event(0f, 0f, 9.8f));
        Thread.sleep(80);
        detector.onSensorChanged(event(0f, 0f, 9.8f));
        assertEquals("no change, no shake", 0, shakes[0]);

        Thread.sleep(80);
        // x and y jump from 0 to 40 and 30, a change of 50 in the x-y plane, where the two still
        // samples before it changed nothing.
        detector.onSensorChanged(event(40f, 30f, 9.8f));
        assertEquals(1, shakes[0]);

        // A sample less than 70 ms after the last one is dropped.
        detector.onSensorChanged(event(-40f, -30f, 9.8f));
        assertEquals(1, shakes[0]);
        // Releases the detector's sensor listener.
        detector.unregister();
    }
}
