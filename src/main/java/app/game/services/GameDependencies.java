package app.game.services;

import app.config.settings.Settings;
import app.assets.AssetSource;
import app.assets.PlayerSource;

import b.c.a.a_2;
import app.util.collections.k;
import b.h_2;

/**
 * Bundle of the services the game engine is built from. Every field is final, set once in the
 * constructor and exposed only through getters.
 */
public final class GameDependencies {
    private final AssetSource resourceProvider;
    private final InputService inputService;
    private final Vibrator vibrator;
    private final PlayerSource soundService;
    private final Settings settings;
    private final a_2<h_2> onExit;

    /**
     * Every argument goes through k.b with its own parameter name before any field is assigned.
     * Keep those names matching the parameters when renaming.
     */
    public GameDependencies(AssetSource resourceProvider, InputService inputService, Vibrator vibrator, PlayerSource soundService, Settings settings, a_2<h_2> onExit) {
        k.b(resourceProvider, "resourceProvider");
        k.b(inputService, "inputService");
        k.b(vibrator, "vibrator");
        k.b(soundService, "soundService");
        k.b(settings, "settings");
        k.b(onExit, "onExit");
        this.resourceProvider = resourceProvider;
        this.inputService = inputService;
        this.vibrator = vibrator;
        this.soundService = soundService;
        this.settings = settings;
        this.onExit = onExit;
    }

    public final InputService getInputService() {
        return inputService;
    }

    public final a_2<h_2> getOnExit() {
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
