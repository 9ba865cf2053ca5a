/*
 * Implements Executor by wrapping each command in a CommandTask and queuing it on the activity's
 * surface view, so execute returns before the command itself runs.
 */
package com.calnezo.kgl.game;

import app.assets.task.Executor;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class GlCommandQueue implements Executor {
    final MainActivity activity;

    GlCommandQueue(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    // commands run on the GL thread of the surface view
    @Override
    public void execute(Function0<Unit> command) {
        Intrinsics.checkParameterIsNotNull(command, "command");
        MainActivity.getSurfaceView(this.activity).queueEvent(new CommandTask(command));
    }
}
