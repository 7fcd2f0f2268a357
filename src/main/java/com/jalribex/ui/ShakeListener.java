/*
 * Turns accelerometer readings into joke refreshes: each reading's overall magnitude is compared
 * with the previous one, kept in lastAcceleration, and any jump above the threshold calls the
 * shared RefreshAction.
 */
package com.jalribex.ui;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.jalribex.RefreshAction;

/**
 * Starting from gravity means a phone lying still never counts as shaken.
 */
public class ShakeListener implements SensorEventListener {

    /**
     * Change of acceleration in m/s^2, between two accelerometer readings, that a shake must
     * exceed.
     */
    private static final float SHAKE_THRESHOLD = 8f;
    private RefreshAction refreshAction;
    private float lastAcceleration = SensorManager.GRAVITY_EARTH;

    public ShakeListener(RefreshAction refreshAction) {
        this.refreshAction = refreshAction;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float acceleration = (float) Math.sqrt(x * x + y * y + z * z);
        // Readings (0, 0.3, 9.7) then (15, 8, 9.81) have magnitudes of about 9.71 and 19.63, a
        // change of about 9.9, so refresh fires; every reading past the threshold fires again, so
        // one long shake can refresh several times.
        float change = Math.abs(acceleration - lastAcceleration);
        lastAcceleration = acceleration;
        if (change > SHAKE_THRESHOLD) {
            refreshAction.refresh();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
