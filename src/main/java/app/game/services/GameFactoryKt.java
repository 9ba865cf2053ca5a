/*
 * Creates the game: its one method turns a GameDependencies into a GameEngine, passing the six
 * services in the order the engine's constructor takes them.
 */
package app.game.services;

import kotlin.jvm.internal.Intrinsics;

import com.calnezo.kgl.game.GameEngine;

public final class GameFactoryKt {

    public static final Game createGame(GameDependencies dependencies) {
        Intrinsics.checkParameterIsNotNull(dependencies, "dependencies");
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
