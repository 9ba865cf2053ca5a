/*
 * Adapts an Android Vibrator to the game's vibration service. It picks the vibrate call by
 * platform level and reports availability from the hardware check.
 */
package com.calnezo.kgl.game;

import kotlin.jvm.internal.Intrinsics;

import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public final class AndroidVibrator implements app.game.services.Vibrator {
    private final Vibrator vibrator;

    public AndroidVibrator(Vibrator vibrator2) {
        Intrinsics.checkParameterIsNotNull(vibrator2, "vibrator");
        this.vibrator = vibrator2;
    }

    @Override
    public void vibrate(int ms) {
        // VibrationEffect exists only from API 26, so older devices fall back to the plain
        // duration call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.vibrator.vibrate(VibrationEffect.createOneShot((long) ms, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            this.vibrator.vibrate((long) ms);
        }
    }

    @Override
    public boolean isAvailable() {
        return this.vibrator.hasVibrator();
    }
}
