/*
 * Function object holding one key code. When invoked, it forwards a key-down to whatever key
 * checker the activity holds at that moment, narrowing the code to short. If no checker is
 * registered, the key is dropped silently.
 */
package com.calnezo.kgl.game;

import app.game.services.KeyChecker;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class KeyDownAction extends Lambda<Unit> implements Function0<Unit> {
    final MainActivity activity;
    final int keyCode;

    KeyDownAction(MainActivity mainActivity, int keyCode) {
        super(0);
        this.activity = mainActivity;
        this.keyCode = keyCode;
    }

    @Override
    public Unit invoke() {
        invokeAction();
        return Unit.INSTANCE;
    }

    public final void invokeAction() {
        KeyChecker keyChecker = MainActivity.getController(this.activity);
        if (keyChecker != null) {
            keyChecker.onKeyDown((short) this.keyCode);
        }
    }
}
