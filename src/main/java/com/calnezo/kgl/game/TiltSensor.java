/*
 * Adapts the Android sensor service and the activity to the game's InputService. It registers
 * itself for one sensor at game rate, keeps the latest reading, and stores the key checker and
 * touch handler on the activity, where the key actions and touch listener look them up. After
 * stopSensor unregisters it, getAxisValues keeps returning the last reading received.
 */
package com.calnezo.kgl.game;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import app.assets.task.Task;
import app.assets.task.Tasks;
import app.game.services.InputService;
import app.game.services.KeyChecker;
import app.core.game.services.TouchHandler;
import app.math.vec3.Vec3FactoryKt;
import kotlin.jvm.internal.Intrinsics;

public final class TiltSensor implements InputService, SensorEventListener {
    final MainActivity activity;
    final Sensor sensor;
    /**
     * All zero until the first sensor event arrives; each event replaces it with that event's
     * values array.
     */
    private float[] lastValues;

    TiltSensor(MainActivity mainActivity, Sensor sensor) {
        this.activity = mainActivity;
        this.sensor = sensor;
        this.lastValues = new float[]{0.0f, 0.0f, 0.0f};
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void stopSensor() {
        MainActivity.getSensorManager(this.activity).unregisterListener(this);
    }

    @Override
    public void startSensor() {
        MainActivity.getSensorManager(this.activity).registerListener(this, this.sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public Task<Boolean> getEnabledState() {
        // Reports availability as a task on the GL queue; the value is true exactly when a sensor
        // was supplied.
        return Tasks.createWithExecutor(MainActivity.getGlQueue(this.activity), Boolean.valueOf(this.sensor != null));
    }

    @Override
    public boolean isActive() {
        // Always true, so ControlInput always registers the touch handler, and jumping is enabled
        // whenever the run is live.
        return true;
    }

    @Override
    public void setKeyChecker(KeyChecker keyChecker) {
        MainActivity.setController(this.activity, keyChecker);
    }

    @Override
    public void setTouchHandler(TouchHandler listener) {
        MainActivity.setListener(this.activity, listener);
    }

    @Override
    public float[] getAxisValues() {
        float[] values = this.lastValues;
        // Builds a vector from the first three stored values; any further components of the event
        // are ignored.
        return Vec3FactoryKt.create(values[0], values[1], values[2]);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        float[] values = event.values;
        Intrinsics.checkExpressionValueIsNotNull(values, "event.values");
        this.lastValues = values;
    }
}
