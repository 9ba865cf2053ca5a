package app.game.scene;

import app.assets.AssetSource;
import app.assets.PlayerSource;
import app.assets.task.Task;
import app.gl.GlApi;
import app.gl.shader.AlphaSpriteProgram;

public final class SceneFactoryKt {
    /**
     * Returns a task that is already running, because constructing SceneResources starts every
     * load.
     */
    public static final Task<SceneData> createSceneLoader(GlApi kgl, AssetSource resourceProvider, PlayerSource soundService, AlphaSpriteProgram twoDProgram) {
        return new SceneResources(kgl, resourceProvider, soundService, twoDProgram).createLoader();
    }
}
