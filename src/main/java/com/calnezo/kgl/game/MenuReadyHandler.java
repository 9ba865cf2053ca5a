/*
 * Success callback of the loading chain. It ignores the load results and queues a
 * SwitchToMenuAction on the engine, so the menu becomes active during the next update rather than
 * in this callback.
 */
package com.calnezo.kgl.game;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

final class MenuReadyHandler extends Lambda implements Function1 {
    final GameEngine game;

    MenuReadyHandler(GameEngine game2) {
        super(1);
        this.game = game2;
    }

    @Override
    public Object invoke(Object o) {
        queueMainMenu((List) o);
        return Unit.INSTANCE;
    }

    public final void queueMainMenu(List<Unit> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        GameEngine.getPendingActions(this.game).addLast(new SwitchToMenuAction(this));
    }
}
