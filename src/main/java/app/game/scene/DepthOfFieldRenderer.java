/*
 * Applies a depth-of-field effect to a frame drawn off-screen. resize allocates a window-sized
 * frame buffer with a depth texture and two smaller blur textures, and sets the blur steps.
 * attachResources stores the shader programs and builds the full-screen quad, and bindFrameBuffer
 * sends drawing into the frame buffer. draw blurs the color along x and then y, and blends the
 * blurred and sharp color by depth onto the default framebuffer. release, or a later resize, frees
 * the GPU targets through disposeTargets.
 */
package app.game.scene;

import app.gl.FloatArrayBuffer;
import app.gl.GlApi;
import app.gl.RenderTarget;
import app.gl.Texture;
import app.gl.render.TrackSegment;
import app.gl.shader.DepthBlendProgram;
import app.gl.shader.GaussianBlurProgram;
import app.math.mat3.Mat3;
import app.math.vec2.Vec2Builder;
import kotlin.jvm.internal.Intrinsics;

/**
 * Blurs the off-screen frame buffer in two passes, then blends the blurred and sharp images onto
 * the screen by depth.
 */
public final class DepthOfFieldRenderer {
    /**
     * resize and attachResources must both have run first; a missing frame buffer, texture,
     * resources or quad buffer throws.
     */
    public final void draw(GlApi kgl) {
        Intrinsics.checkParameterIsNotNull(kgl, "kgl");

        // frameBuffer and both blur textures are set only by resize, so before the first resize
        // throwNpe raises a NullPointerException here.
        Texture texture = this.firstTexture;
        if (texture == null) {
            Intrinsics.throwNpe();
        }

        Texture firstTexture = texture;
        texture = this.secondTexture;
        if (texture == null) {
            Intrinsics.throwNpe();
        }

        Texture secondTexture = texture;
        // Depth test is off for both blur passes so each full-screen quad covers every pixel.
        kgl.disable(2929); // GL_DEPTH_TEST
        // Pass one: blur the frame buffer's color horizontally into firstTexture.
        firstTexture.bind(kgl);
        // resources is read again before each use; before attachResources the check throws
        // UninitializedPropertyAccessException naming the property.
        SceneData sceneData = this.resources;
        if (sceneData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resources");
        }

        sceneData.getBlurProgram().useProgram(kgl);
        sceneData = this.resources;
        if (sceneData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resources");
        }

        // The step uniform gets (offsetScale/ratio, 0) from resize, so this pass samples along x
        // only.
        sceneData.getBlurProgram().getStepUniform().set(kgl, this.offsetHorizontal);
        sceneData = this.resources;
        if (sceneData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resources");
        }

        // GL_TEXTURE0 is selected again in each pass, so the sampler value 0 always refers to the
        // texture just bound.
        kgl.activeTexture(GlApi.GL_TEXTURE0);
        texture = this.frameBuffer;
        if (texture == null) {
            Intrinsics.throwNpe();
        }

        // The frame buffer's sharp color texture is the input of the horizontal pass.
        kgl.bindTexture(3553, texture.getId()); // GL_TEXTURE_2D
        // Sampler 0 matches the GL_TEXTURE0 unit activated above.
        sceneData.getBlurProgram().getTextureUniform().set(kgl, 0);
        sceneData = this.resources;
        if (sceneData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resources");
        }

        sceneData.getBlurProgram().getTransformUniform().set(kgl, this.projectionMatrix);
        sceneData = this.resources;
        if (sceneData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resources");
        }

        GaussianBlurProgram blurProgram = sceneData.getBlurProgram();
        // The one inverted quad serves both blur passes and the final blend.
        TrackSegment quadBuffer = this.invertedQuadBuffer;
        if (quadBuffer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("invertedQuadBuffer");
        }

        blurProgram.draw(kgl, quadBuffer);
        // Pass two: blur firstTexture vertically into secondTexture.
        secondTexture.bind(kgl);
        sceneData = this.resources;
        if (sceneData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resources");
        }

        sceneData.getBlurProgram().getStepUniform().set(kgl, this.offsetVertical);
        sceneData = this.resources;
        if (sceneData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resources");
        }

        kgl.activeTexture(GlApi.GL_TEXTURE0);
        // Pass two reads pass one's output, so the passes must run in this order; blurring along x
        // and then y gives the two-dimensional blur.
        kgl.bindTexture(3553, firstTexture.getId()); // GL_TEXTURE_2D
        sceneData.getBlurProgram().getTextureUniform().set(kgl, 0);
        sceneData = this.resources;
        if (sceneData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resources");
        }

        sceneData.getBlurProgram().getTransformUniform().set(kgl, this.projectionMatrix);
        sceneData = this.resources;
        if (sceneData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resources");
        }

        blurProgram = sceneData.getBlurProgram();
        quadBuffer = this.invertedQuadBuffer;
        if (quadBuffer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("invertedQuadBuffer");
        }

        blurProgram.draw(kgl, quadBuffer);
        // Back to the default framebuffer at window size; the blur targets may be smaller.
        kgl.bindFramebuffer(36160, null); // GL_FRAMEBUFFER
        // viewportWidth and viewportHeight hold the width and height of the last resize.
        kgl.viewport(0, 0, this.viewportWidth, this.viewportHeight);
        sceneData = this.resources;
        if (sceneData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resources");
        }

        // The blend program must be in use before its uniforms below are set.
        sceneData.getDepthOfFieldProgram().useProgram(kgl);
        kgl.activeTexture(GlApi.GL_TEXTURE0);
        kgl.bindTexture(3553, secondTexture.getId()); // GL_TEXTURE_2D
        sceneData = this.resources;
        if (sceneData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resources");
        }

        // Units 0, 1 and 2 carry the blurred image, the depth texture and the sharp image; each
        // uniform must name the unit bound just before it.
        sceneData.getDepthOfFieldProgram().getBlurredUniform().set(kgl, 0);
        kgl.activeTexture(33985); // GL_TEXTURE1
        RenderTarget frameBuffer = this.frameBuffer;
        if (frameBuffer == null) {
            Intrinsics.throwNpe();
        }

        // The depth texture holds the depth written while bindFrameBuffer's target was bound.
        kgl.bindTexture(3553, frameBuffer.getDepthTextureId()); // GL_TEXTURE_2D
        sceneData = this.resources;
        if (sceneData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resources");
        }

        sceneData.getDepthOfFieldProgram().getDepthUniform().set(kgl, 1);
        kgl.activeTexture(33986); // GL_TEXTURE2
        texture = this.frameBuffer;
        if (texture == null) {
            Intrinsics.throwNpe();
        }

        // The same unblurred color that fed pass one goes to unit 2 as the sharp image.
        kgl.bindTexture(3553, texture.getId()); // GL_TEXTURE_2D
        sceneData = this.resources;
        if (sceneData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resources");
        }

        sceneData.getDepthOfFieldProgram().getOriginalUniform().set(kgl, 2);
        sceneData = this.resources;
        if (sceneData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resources");
        }

        sceneData.getDepthOfFieldProgram().getTransformUniform().set(kgl, this.projectionMatrix);
        // With the test on but GL_ALWAYS, every fragment passes and depth is still written; with
        // the test disabled GL would not update depth.
        kgl.enable(2929); // GL_DEPTH_TEST
        kgl.depthFunc(519); // GL_ALWAYS
        sceneData = this.resources;
        if (sceneData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resources");
        }

        DepthBlendProgram depthBlendProgram = sceneData.getDepthOfFieldProgram();
        TrackSegment blendQuadBuffer = this.invertedQuadBuffer;
        if (blendQuadBuffer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("invertedQuadBuffer");
        }

        depthBlendProgram.draw(kgl, blendQuadBuffer);
        // Later draws run with GL_LESS again.
        kgl.depthFunc(513); // GL_LESS
    }

    /**
     * Must run before draw and bindFrameBuffer, and again on each size change, since it rebuilds
     * all three targets at the new size.
     */
    public final void resize(GlApi kgl, int width, int height) {
        Intrinsics.checkParameterIsNotNull(kgl, "kgl");
        // Height 0 makes ratio infinite, or NaN if width is 0 too; no exception is raised here.
        double heightValue = (double) height;
        // For example, 1920x1080 gives a ratio of about 1.778.
        double ratio = (double) width / heightValue;
        this.viewportWidth = width;
        this.viewportHeight = height;
        // The old frame buffer and blur textures are released before ones of the new size replace
        // them.
        disposeTargets(kgl);
        // The frame buffer is window-sized, so its color and depth map one to one onto screen
        // pixels in the blend.
        this.frameBuffer = RenderTarget.Companion.create(kgl, width, height);
        // The blur textures are at most 720 pixels high and keep the aspect ratio.
        double capped = Math.min(720.0D, heightValue);
        // Width is ratio times the capped height: 1920x1080 gives 1280x720, while 800x480 stays
        // 800x480.
        RenderTargetFactory textureFactory = new RenderTargetFactory(kgl, ratio * capped, capped);
        this.firstTexture = textureFactory.invoke();
        // Both blur textures come from one factory built with the same size arguments.
        this.secondTexture = textureFactory.invoke();
        // 1/720: one texel of a blur texture at the 720 cap. Horizontally it is scaled by 1/ratio;
        // at 1920x1080 the texture is 1280x720 and the step 1/1280. Below 720 high the step stays
        // 1/720, under one texel (2/3 at 480).
        double offsetScale = 0.001388888888888889D;
        // Only x of the horizontal step and y of the vertical step are set; the other stays 0, so
        // each pass blurs along one axis.
        this.offsetHorizontal[0] = (float) (offsetScale / ratio);
        this.offsetVertical[1] = (float) offsetScale;
    }

    /**
     * Frees the frame buffer and blur textures of the last resize, if there was one.
     */
    private final void disposeTargets(GlApi kgl) {
        // Only frameBuffer is tested because resize sets the two blur textures right after it.
        RenderTarget existingBuffer = this.frameBuffer;
        if (existingBuffer != null) {
            existingBuffer.dispose(kgl);
            this.firstTexture.dispose(kgl);
            this.secondTexture.dispose(kgl);
            // With frameBuffer cleared, later calls skip these three disposals until resize sets
            // it again.
            this.frameBuffer = null;
        }
    }

    /**
     * Frees the frame buffer and blur textures of the last resize and the quad buffer.
     */
    public final void release(GlApi kgl) {
        Intrinsics.checkParameterIsNotNull(kgl, "kgl");
        // The quad buffer from attachResources is released after the targets; resources is left as
        // it is.
        disposeTargets(kgl);
        if (this.invertedQuadBuffer != null) {
            this.invertedQuadBuffer.release(kgl);
        }
    }

    /**
     * Must run before draw, which needs the stored resources and the quad buffer built here from
     * quadVertices.
     */
    public final void attachResources(GlApi kgl, SceneData resources) {
        Intrinsics.checkParameterIsNotNull(kgl, "kgl");
        Intrinsics.checkParameterIsNotNull(resources, "resources");
        this.resources = resources;
        // One float slot per component; the GL byte size passed below is four times the float
        // count.
        FloatArrayBuffer buffer = new FloatArrayBuffer(this.quadVertices.length * 4 / 4);
        // Copies all 24 floats of quadVertices into the buffer.
        buffer.put(this.quadVertices);
        // Four floats per vertex (x, y, u, v): 24 floats give 6 vertices, 96 bytes.
        this.invertedQuadBuffer = new TrackSegment(kgl, buffer, this.quadVertices.length / 4, this.quadVertices.length * 4);
    }

    // Binds the off-screen frame buffer as the render target.
    public final void bindFrameBuffer(GlApi kgl) {
        // Whatever is drawn while this target is bound becomes the color and depth that draw
        // reads.
        Intrinsics.checkParameterIsNotNull(kgl, "kgl");
        // Throws if resize has never run.
        Texture frameBuffer = this.frameBuffer;
        if (frameBuffer == null) {
            Intrinsics.throwNpe();
        }

        frameBuffer.bind(kgl);
    }

    /**
     * Fields start null or zero; resize and attachResources fill them before draw can run.
     */
    public DepthOfFieldRenderer() {
    }

    /**
     * Set by attachResources; holds the blur and blend programs that draw uses.
     */
    private SceneData resources;
    /**
     * frameBuffer and the two blur textures below are created by resize and freed by
     * disposeTargets.
     */
    private RenderTarget frameBuffer;
    private Texture firstTexture;
    private Texture secondTexture;
    /**
     * v is 1 at y=-1 and 0 at y=1, so the quad samples its texture upside down.
     */
    private final float[] quadVertices = new float[]{1.0F, -1.0F, 1.0F, 1.0F, -1.0F, 1.0F, 0.0F, 0.0F, -1.0F, -1.0F, 0.0F, 1.0F, 1.0F, -1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, -1.0F, 1.0F, 0.0F, 0.0F};
    /**
     * Null until attachResources builds it.
     */
    private TrackSegment invertedQuadBuffer;
    /**
     * Identity, so the clip-space quad is drawn unchanged.
     */
    private final float[] projectionMatrix = Mat3.FACTORY.copyIdentity();
    /**
     * Both steps start at (0, 0) until resize.
     */
    private final float[] offsetHorizontal = Vec2Builder.create(0.0F, 0.0F);
    private final float[] offsetVertical = Vec2Builder.create(0.0F, 0.0F);
    /**
     * Size of the last resize, used for the screen viewport in draw.
     */
    private int viewportWidth;
    private int viewportHeight;
}
