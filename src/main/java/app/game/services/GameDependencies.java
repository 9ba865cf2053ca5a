/*
 * Bundles the six services a game is created from, each null-checked and kept in a final field
 * with a plain getter. GameFactoryKt.createGame reads each one and passes it unchanged to
 * GameEngine, so this object holds nothing beyond those references.
 */
package app.game.services;

import app.storage.kvs.Settings;
import app.assets.AssetSource;
import app.assets.PlayerSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class GameDependencies {
    private final AssetSource resourceProvider;
    private final InputService inputService;
    private final Vibrator vibrator;
    private final PlayerSource soundService;
    private final Settings settings;
    /**
     * A no-argument callback; nothing in this class calls it, it is only handed on to the game.
     */
    private final Function0<Unit> onExit;

    /**
     * Every argument is null-checked with its own parameter name before any field is assigned.
     * Keep those names matching the parameters when renaming.
     */
    public GameDependencies(AssetSource resourceProvider, InputService inputService, Vibrator vibrator, PlayerSource soundService, Settings settings, Function0<Unit> onExit) {
        Intrinsics.checkParameterIsNotNull(resourceProvider, "resourceProvider");
        Intrinsics.checkParameterIsNotNull(inputService, "inputService");
        Intrinsics.checkParameterIsNotNull(vibrator, "vibrator");
        Intrinsics.checkParameterIsNotNull(soundService, "soundService");
        Intrinsics.checkParameterIsNotNull(settings, "settings");
        Intrinsics.checkParameterIsNotNull(onExit, "onExit");
        this.resourceProvider = resourceProvider;
        this.inputService = inputService;
        this.vibrator = vibrator;
        this.soundService = soundService;
        this.settings = settings;
        this.onExit = onExit;
    }

    /**
     * Each getter returns the stored reference itself, not a copy.
     */
    public final InputService getInputService() {
        return inputService;
    }

    public final Function0<Unit> getOnExit() {
        return onExit;
    }

    public final AssetSource getResourceProvider() {
        return resourceProvider;
    }

    public final Settings getSettings() {
        return settings;
    }

    public final PlayerSource getSoundService() {
        return soundService;
    }

    public final Vibrator getVibrator() {
        return vibrator;
    }
}
