/*
 * Loading-screen scene. createLoadingTask returns a task whose body is LoadingStep, which links
 * twoDProgram and fills quadBuffer; TextureSetup later sets loadingTextureId. The two public
 * mutable fields are the state those steps write and update reads, and enter and exit do nothing.
 */
package app.game.scene;

import app.assets.AssetSource;
import app.assets.task.Task;
import app.assets.task.TaskFactory;
import app.gl.GlApi;
import app.gl.render.TrackSegment;
import app.gl.shader.AlphaSpriteProgram;
import app.math.mat3.Mat3;
import app.math.transform.Transform2D;
import app.math.vec2.Vec2Builder;
import com.calnezo.kgl.game.Scene;
import kotlin.Unit;

public final class SceneRenderer implements Scene {
    private final AlphaSpriteProgram twoDProgram = new AlphaSpriteProgram();
    public final AssetSource resourceProvider;
    public Integer loadingTextureId;
    /**
     * Starts as identity, so a frame drawn before resize is unscaled.
     */
    private float[] projectionMatrix;
    public TrackSegment quadBuffer;

    public SceneRenderer(AssetSource resourceProvider) {
        this.resourceProvider = resourceProvider;
        this.projectionMatrix = Mat3.FACTORY.copyIdentity();
    }

    @Override
    public void exit() {
    }

    // Draws the loading texture on a full-screen quad once it is available.
    @Override
    public void update(GlApi kgl) {
        // loadingTextureId stays null until TextureSetup has uploaded the texture, so nothing
        // is drawn before then.
        Integer id = this.loadingTextureId;
        if (id != null) {
            int texId = id.intValue();
            // 16640 is the colour and depth buffer bits together.
            kgl.clear(16640);
            this.twoDProgram.getTransformUniform().set(kgl, this.projectionMatrix);
            kgl.activeTexture(GlApi.GL_TEXTURE0);
            kgl.bindTexture(3553, Integer.valueOf(texId));
            // The sampler reads texture unit 0, the unit made active above.
            this.twoDProgram.getTextureUniform().set(kgl, 0);
            this.twoDProgram.getAlphaUniform().set(kgl, 1.0f);
            this.twoDProgram.draw(kgl, this.quadBuffer);
        }
    }

    @Override
    public void resize(GlApi kgl, int width, int height) {
        // Scales y by width / height, so 800x400 gives (1, 2). The division is in float, so a
        // height of 0 gives an infinite scale instead of throwing.
        this.projectionMatrix = Transform2D.newScale(Vec2Builder.create(1.0f, (float) width / height));
    }

    public final AlphaSpriteProgram getTwoDProgram() {
        return this.twoDProgram;
    }

    @Override
    public void enter(GlApi kgl) {
    }

    public Task<Unit> createLoadingTask(GlApi kgl) {
        return TaskFactory.create(new LoadingStep(this, kgl));
    }
}
