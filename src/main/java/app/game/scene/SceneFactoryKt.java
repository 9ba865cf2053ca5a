package app.game.scene;

import app.assets.AssetSource;
import app.assets.PlayerSource;
import app.assets.task.Task;
import app.gl.GlApi;
import app.gl.shader.AlphaSpriteProgram;

public final class SceneFactoryKt {
    /**
     * The loads that constructing SceneResources sets up start when then is called on the
     * returned task.
     */
    public static final Task<SceneData> createSceneLoader(GlApi kgl, AssetSource resourceProvider, PlayerSource soundService, AlphaSpriteProgram twoDProgram) {
        return new SceneResources(kgl, resourceProvider, soundService, twoDProgram).createLoader();
    }
}
