package app.game.services;

import app.util.collections.k;

import com.calnezo.kgl.game.GameEngine;

public final class GameFactoryKt {

    /**
     * Passes each dependency positionally to GameEngine, so reordering these arguments changes
     * which service the engine receives.
     */
    public static final Game createGame(GameDependencies dependencies) {
        k.b(dependencies, "dependencies");
        return new GameEngine(
                dependencies.getResourceProvider(),
                dependencies.getInputService(),
                dependencies.getVibrator(),
                dependencies.getSoundService(),
                dependencies.getSettings(),
                dependencies.getOnExit()
        );
    }
}
