/*
 * Runs one level of the driving game: each frame it advances a GameController, places a chase
 * camera along the track and draws the car, road, barriers, trees, buildings, skybox, warning
 * signs, arrows and 2D overlays. The constructor builds the fixed matrices, renderers and
 * controller, but the GPU buffers come later from the GameScreenSetup task returned by loadAsync,
 * which stores them through the static setters. resize must run before update draws anything,
 * because it builds the overlay texts and the projection matrix. All drawing code shares the
 * camera, skyMatrix (the look-at result), projectionMatrix, their combination rotationMatrix, and
 * the scratch matrices modelMatrix and viewMatrix. enter and exit start and pause the controller,
 * and release frees the GPU objects this scene owns.
 */
package app.game.scene;

import app.gl.GlApi;
import app.assets.task.Task;
import app.assets.task.TaskFactory;
import app.geometry.MatricesKt;
import app.geometry.Transform;
import app.engine.core.render.Camera;
import app.gl.render.TrackSegment;
import app.gl.shader.AlphaSpriteProgram;
import app.gl.shader.AlphaTextureProgram;
import app.gl.shader.PhongMeshProgram;
import app.gl.shader.SkyboxProgram;
import app.track.parse.FontShader;
import app.track.parse.TextLayoutKt;
import app.track.parse.TextMesh;
import app.track.render.TrackSegmentManager;
import app.game.services.InputService;
import app.game.services.Vibrator;
import app.math.mat3.Mat3;
import app.math.mat3.Mat3Ops;
import app.math.mat4.Mat4;
import app.math.mat4.Mat4Copy;
import app.math.mat4.Mat4Ops;
import app.math.transform.FrustumMatrix;
import app.math.transform.LookAtMatrix;
import app.math.transform.Transform2D;
import app.math.vec2.Vec2Builder;
import app.math.vec2.Vec2Kt;
import app.math.vec3.Vec3FactoryKt;
import app.math.vec3.Vec3Kt;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.calnezo.kgl.game.ControlInput;
import com.calnezo.kgl.game.ControlType;
import com.calnezo.kgl.game.FrameState;
import com.calnezo.kgl.game.GameCamera;
import com.calnezo.kgl.game.GameController;
import com.calnezo.kgl.game.GameLifecycle;
import com.calnezo.kgl.game.SettingsStore;
import com.calnezo.kgl.game.PlayState;
import com.calnezo.kgl.game.Scene;
import com.calnezo.kgl.game.track.ObjectType;
import com.calnezo.kgl.game.track.Orientation;

import java.util.List;

public final class GameScreen implements Scene {
    /**
     * Sets identity matrices and fixed scene constants. The camera starts at eye (0, 3, 8) looking
     * at (0, 3, 0) with +y up, and aspectRatio is 1 until the first resize. backgroundTexture
     * defaults to the side-buttons texture and is chosen again in enter. The buffer fields stay
     * null here and are filled by GameScreenSetup.
     */
    public GameScreen(SceneData resources, InputService inputService, Vibrator vibrator,
                      GameLifecycle navigator, SettingsStore settings) {
        this.resources = resources;
        this.settings = settings;
        depthOfFieldRenderer = new DepthOfFieldRenderer();
        barTransform = Mat3.FACTORY.copyIdentity();
        fullScreenTransform = Mat3.FACTORY.copyIdentity();
        // Combines a (1, 0.5) scale with a (0, 0.5) translate; drawOverlay uses this for the top
        // tutorial image.
        textTransform = Mat3Ops.multiply(Transform2D.newScale(Vec2Builder.create(1.0f, 0.5f)),
                Transform2D.newTranslate(Vec2Builder.create((float) 0.0, 0.5f)));
        pauseTextTransform = Mat3.FACTORY.copyIdentity();
        skyMatrix = Mat4.FACTORY.copyIdentity();
        projectionMatrix = Mat4.FACTORY.copyIdentity();
        viewMatrix = Mat4.FACTORY.copyIdentity();
        terrain = new TrackRenderer(new WarningSignVertexCreator(64, 2.3f));
        blockRenderer = new TrackSegmentManager();
        inputController = new ControlInput(inputService);
        gameLogic = new GameController(inputController, vibrator, navigator, this.resources,
                this.settings);
        camera = new Camera(
                Vec3FactoryKt.create((float) 0.0, 3.0f, 8.0f),
                Vec3FactoryKt.create((float) 0.0, 3.0f, (float) 0.0),
                Vec3FactoryKt.create((float) 0.0, 1.0f, (float) 0.0),
                null);
        aspectRatio = 1.0f;
        backgroundTexture = this.resources.getSideButtonsTexture();
        trackTransform = new Transform();
        // The light direction is normalized once here, and the same vector goes to both lit
        // programs every frame.
        lightDirection = Vec3Kt.normalize(Vec3FactoryKt.create(1.0f, 6.0f, 3.0f));
        lightColor = Vec3FactoryKt.create(0.8f, 0.8f, 0.8f);
        fogEffect = new TextStyle(Vec3FactoryKt.create(1.0f, 1.0f, 1.0f),
                0.5f, 0.05f, 0.6f, 0.05f, null);
        modelMatrix = Mat4.FACTORY.copyIdentity();
        rotationMatrix = Mat4.FACTORY.copyIdentity();
        // The car scale is rebuilt into carTransform at the start of each frame's car placement.
        carScale = MatricesKt.scale(Vec3FactoryKt.create(0.17f, 0.17f, 0.17f));
        carTransform = new Transform();
        carRotation = new Transform();
        carOffset = Vec3FactoryKt.create((float) 0.0, (float) 0.0, 0.1f);
        upVector = Vec3FactoryKt.create((float) 0.0, 1.0f, (float) 0.0);
        forwardVector = Vec3FactoryKt.create((float) 0.0, (float) 0.0, -1.0f);
    }

    /**
     * Lays out text at glyph size 0.03 and anchors it at (-0.6, 0.76). The horizontal scale 0.18
     * is divided by aspectRatio so glyphs keep their shape on wide screens; for example, aspect 2
     * gives an x scale of 0.09 and a y scale of 0.18. Only the mesh's vertex data is kept in the
     * TextLayout.
     */
    private final TextLayout createTextSprite(GlApi kgl, float aspectRatio, String text_) {
        TextMesh text = TextLayoutKt.layoutText(resources.getFont(),
                0.03f, text_, kgl, 1.0f);

        float[] transform = Mat3Ops.multiply(
                Transform2D.newScale(Vec2Builder.create(0.18f / aspectRatio, 0.18f)),
                Transform2D.newTranslate(Vec2Builder.create(-0.6f, 0.76f)));
        return new TextLayout(text.getVertexData(), transform, null);
    }

    /**
     * Centers the text horizontally. The x translate is minus half the scaled width, height *
     * width / aspectRatio / 2. For example, height 0.5, mesh width 4 and aspect 2 give -0.5, so
     * the text spans [-0.5, 0.5]. verticalPosition is used as the y offset unchanged.
     */
    private final TextLayout createSizedTextSprite(GlApi kgl, float aspectRatio,
                                                   String textString_, float size,
                                                   float height, float verticalPosition) {
        // the fifth layout parameter keeps its default value (mask 16)
        TextMesh text = TextLayoutKt.layoutText(resources.getFont(), size,
                textString_, kgl, 0.0f, 16, null);

        float[] transform = Mat3Ops.multiply(
                Transform2D.newScale(Vec2Builder.create(height / aspectRatio, height)),
                Transform2D.newTranslate(Vec2Builder.create(
                        0.0f    - height * text.getWidth() / aspectRatio / 2.0f,
                        verticalPosition)));
        return new TextLayout(text.getVertexData(), transform, null);
    }

    /**
     * Draws the tutorial top texture over quadPaddingBuffer with textTransform, fading by
     * progress_ as the alpha uniform. It throws if GameScreenSetup has not yet set
     * quadPaddingBuffer. It binds the sprite program itself, which drawTutorial relies on for its
     * second sprite draw.
     */
    private final void drawOverlay(GlApi kgl, float progress_) {
        resources.getSpriteProgram().useProgram(kgl);

        // GL_TEXTURE0, GL_TEXTURE_2D
        kgl.activeTexture(GlApi.GL_TEXTURE0);
        kgl.bindTexture(3553, resources.getTutorialTopTexture());

        AlphaSpriteProgram sprite = resources.getSpriteProgram();
        sprite.getTextureUniform().set(kgl, 0);
        sprite.getAlphaUniform().set(kgl, progress_);
        sprite.getTransformUniform().set(kgl, textTransform);

        TrackSegment buffer = quadPaddingBuffer;
        if (buffer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("quadPaddingBuffer");
            throw null;
        }
        sprite.draw(kgl, buffer);
    }

    /**
     * Blends the camera toward a new pose by the fraction time in [0, 1], starting from the eye
     * and target of GameCamera.getCamera(). The view direction is rotated by time times the acos
     * angle between the current and new directions, about their cross product. The eye-to-target
     * distance is lerped between the current distance and the displacement length. At time 1, the
     * target becomes newPosition_ and the eye becomes newPosition_ minus its full displacement,
     * which is oldPosition_. This matches the pose that update sets directly once the blend is
     * over.
     */
    private final void updateCameraPose(float time, float[] oldPosition_, float[] newPosition_, float[] leftTurnPoint,
                                        float[] up) {
        float[] displacement_ = Vec3Kt.minus(newPosition_, oldPosition_);
        float distance_ = Vec3Kt.length(displacement_);
        float[] newDirection_ = Vec3Kt.normalize(displacement_);

        float[] leftOffset = Vec3Kt.minus(newPosition_, leftTurnPoint);

        float[] oldDirection_ = Vec3Kt.minus(GameCamera.getCamera().target, GameCamera.getCamera().eye);
        float[] oldTarget = Vec3Kt.normalize(oldDirection_);
        float[] crossProduct = Vec3Kt.cross(oldTarget, newDirection_);
        float angle = ((float) Math.acos(Vec3Kt.dot(oldTarget, newDirection_)));
        float[] rotation = MatricesKt.axisRotationMatrix(angle * time, crossProduct);
        float[] direction = Mat4Ops.transformPoint(rotation, oldTarget);
        // The scalar lerp runs from the current eye-target length to the length between the two
        // new positions.
        float scalingDistance_ = SkyMathKt.access$lerp(Vec3Kt.length(oldDirection_), distance_, time);
        // The target lerp mixes the current target with the offset of newPosition_ from
        // leftTurnPoint, and leftTurnPoint is added back afterwards.
        camera.target = Vec3Kt.plus(leftTurnPoint,
                Vec3Kt.lerp(GameCamera.getCamera().target, leftOffset, time));
        camera.eye = Vec3Kt.minus(camera.target,
                Vec3Kt.times(direction, scalingDistance_));
        camera.up = up;
    }

    /**
     * Draws a prebuilt StyledText with the font shader. getOverlayRenderer returns the same font
     * shader, so the texture unit set on it applies to this program. The text's style is applied
     * before its own transform and buffer, so each StyledText carries its own look.
     */
    private final void drawText(GlApi kgl, StyledText text) {
        resources.getFontShader().useProgram(kgl);

        kgl.activeTexture(GlApi.GL_TEXTURE0);
        kgl.bindTexture(3553, resources.getFontTexture());

        getOverlayRenderer().getTextureUniform().set(kgl, 0);

        TextStyleApplierKt.applyStyle(resources.getFontShader(), kgl, text.getStyle());
        resources.getFontShader().getTransformUniform().set(kgl, text.getPositions());
        resources.getFontShader().draw(kgl, text.getVbo());
    }

    /**
     * Releases the vertex buffers of all six overlay texts. resize calls it before rebuilding
     * them, and release calls it on teardown.
     */
    private final void disposeOverlayTexts(GlApi kgl, OverlayTexts overlayTexts_) {
        overlayTexts_.getPausedText().getVbo().release(kgl);
        overlayTexts_.getPausedText2().getVbo().release(kgl);
        overlayTexts_.getTutorialSidewaysText().getVbo().release(kgl);
        overlayTexts_.getTutorialJumpText().getVbo().release(kgl);
        overlayTexts_.getDiedText().getVbo().release(kgl);
        overlayTexts_.getDiedText2().getVbo().release(kgl);
    }

    /**
     * Lays out the label text again each call into a new buffer and stores it in textBuffer.
     * update deletes that buffer at the start of the next frame's overlay pass, so at most one
     * label buffer is alive. The text is right-aligned: the x translate is 1 - 0.3 * width /
     * aspectRatio. For example, width 2 and aspect 1.5 give 0.6, so the text ends at x = 1.
     */
    private final void updateDistanceLabel(String message, GlApi kgl) {
        TextMesh mesh = TextLayoutKt.layoutText(resources.getFont(), 0.05f, message, kgl, 0.0f, 16, null);
        textBuffer = mesh.getVertexData();
        getOverlayRenderer().useProgram(kgl);

        kgl.activeTexture(GlApi.GL_TEXTURE0);
        kgl.bindTexture(3553, resources.getFontTexture());

        getOverlayRenderer().getTextureUniform().set(kgl, 0);
        getOverlayRenderer().getTextColorUniform().set(kgl, Vec3FactoryKt.create(0.8f, 0.2f, 0.3f));
        getOverlayRenderer().getTransformUniform().set(kgl,
                Mat3Ops.multiply(
                        Transform2D.newScale(Vec2Builder.create(0.3f / aspectRatio, 0.3f)),
                        Transform2D.newTranslate(Vec2Builder.create(
                                1.0f    - 0.3f * mesh.getWidth() / aspectRatio,
                                0.77f))));
        // These are width, edge and border values set on the font shader. They stay in effect for
        // later drawText calls unless a style overrides them.
        resources.getFontShader().getWidthUniform().set(kgl, 0.5f);
        resources.getFontShader().getEdgeUniform().set(kgl, 0.1f);
        resources.getFontShader().getBorderWidthUniform().set(kgl, 0.6f);
        resources.getFontShader().getBorderEdgeUniform().set(kgl, 0.1f);

        FontShader shader = getOverlayRenderer();
        TrackSegment segment = textBuffer;
        if (segment != null) {
            shader.draw(kgl, segment);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    /**
     * Draws the paused texture over quadBuffer with fullScreenTransform at full alpha. update uses
     * it as the backdrop for both the paused and dead states. It throws if quadBuffer has not been
     * set.
     */
    private final void drawBackground(GlApi kgl) {
        resources.getSpriteProgram().useProgram(kgl);

        kgl.activeTexture(GlApi.GL_TEXTURE0);
        kgl.bindTexture(3553, resources.getPausedTexture());

        AlphaSpriteProgram sprite = resources.getSpriteProgram();
        sprite.getTextureUniform().set(kgl, 0);
        sprite.getTransformUniform().set(kgl, fullScreenTransform);
        sprite.getAlphaUniform().set(kgl, 1.0f);

        TrackSegment segment = quadBuffer;
        if (segment != null) {
            sprite.draw(kgl, segment);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("quadBuffer");
            throw null;
        }
    }
    /**
     * Draws the pause button texture with barTransform, which resize builds, over quadBuffer.
     */
    private final void drawPauseButton(GlApi kgl) {
        resources.getSpriteProgram().useProgram(kgl);

        kgl.activeTexture(GlApi.GL_TEXTURE0);
        kgl.bindTexture(3553, resources.getPauseButtonTexture());

        AlphaSpriteProgram sprite = resources.getSpriteProgram();
        sprite.getTextureUniform().set(kgl, 0);
        sprite.getTransformUniform().set(kgl, barTransform);
        sprite.getAlphaUniform().set(kgl, 1.0f);

        TrackSegment segment = quadBuffer;
        if (segment != null) {
            sprite.draw(kgl, segment);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("quadBuffer");
            throw null;
        }
    }

    /**
     * Stops reading controls first, then pauses the controller if it is running.
     */
    @Override public void exit() {
        inputController.stopControls();
        gameLogic.pauseIfRunning();
    }

    /**
     * Renders one frame. The depth-of-field frame buffer is bound before the overlayTexts check,
     * so even a frame skipped before the first resize leaves it bound. Opaque geometry is drawn
     * first with depth testing on and blending off, then the skybox. After the depth-of-field pass
     * come blended signs and arrows, and then 2D overlays with depth testing off.
     */
    @Override public void update(GlApi kgl) {
        depthOfFieldRenderer.bindFrameBuffer(kgl);
        OverlayTexts overlayTexts_ = overlayTexts;
        if (overlayTexts_ == null) {
            return;
        }
        // The returned FrameState holds the progress (state[0]), lateral position (state[1]),
        // angle, speed, time and play state used in the rest of the frame.
        FrameState gameState = gameLogic.update();
        // GL_DEPTH_BUFFER_BIT, GL_DEPTH_TEST, GL_BLEND
        kgl.clear(256);
        kgl.enable(2929);
        kgl.disable(3042);

        getPrimitiveRenderer().useProgram(kgl);

        Orientation orientation = gameLogic.getTrack()
                .getFrameAt(Vec2Builder.create(gameState.getState()[0],
                        gameState.getState()[1]));

        float behindDistance = 3.0f;
        // The camera is placed from the track frame sampled 3 units behind the current position
        // along the first state axis. The focus point is that position plus the frame's axis.
        Orientation behindOrientation_ = gameLogic.getTrack()
                .getFrameAt(Vec2Kt.minus(Vec2Builder.create(gameState.getState()[0],
                        gameState.getState()[1]), Vec2Builder.create(behindDistance, 0.0f)));

        float lookaheadDistance = 1.0f;

        // The eye is lifted lookaheadDistance (1 unit) along the normal of the frame sampled
        // behind the car.
        float[] cameraPosition = Vec3Kt.plus(behindOrientation_.getPoint(),
                Vec3Kt.times(behindOrientation_.getNormal(), lookaheadDistance));
        float[] focusPoint = Vec3Kt.plus(cameraPosition,
                behindOrientation_.getAxis());
        // During the first 2 seconds the camera blends in with fraction time / 2; for example,
        // time 0.5 gives 0.25. At time 2 the blend reaches fraction 1, which gives the same pose
        // the else branch sets, so the switch does not jump.
        if (gameState.getTime() < 2.0f) {
            updateCameraPose(gameState.getTime() / 2.0f, cameraPosition,
                    focusPoint,
                    orientation.getPoint(),
                    orientation.getNormal());
        } else {
            camera.eye = cameraPosition;
            camera.target = focusPoint;
            camera.up = orientation.getNormal();
        }
        // updateLookAt rewrites skyMatrix from the camera just set. It has to come before
        // rotationMatrix is derived from skyMatrix below.
        updateLookAt(kgl);
        getPrimitiveRenderer().getStretchUniform().set(kgl, 1.0f);
        getPrimitiveRenderer().getLightColorUniform().set(kgl, lightColor);
        getPrimitiveRenderer().getLightPosUniform().set(kgl, lightDirection);
        // carTransform is reset to the scale each frame, so the rotation and track placement below
        // do not build up across frames.
        carTransform.set(carScale);

        // Rotates by π/2 minus the state's angle about upVector. It is then pre-multiplied with
        // the track placement at the state position plus carOffset, which lifts it 0.1 on z.
        MatricesKt.rotateAroundAxis(1.5707964f - gameState.getAngle(), upVector,
                carRotation);
        carTransform.preMultiply(carRotation);
        carTransform.preMultiply(TrackTransformKt.computeTransform(gameLogic.getTrack(),
                Vec3Kt.plus(gameState.getState(), carOffset)));

        // rotationMatrix combines the look-at matrix with the projection. Every model below is
        // multiplied into a copy of it to form its MVP, which is why the same scratch modelMatrix
        // can be reused.
        Mat4Copy.assign(rotationMatrix, skyMatrix);
        Mat4Ops.multiplyAssign(rotationMatrix, projectionMatrix);

        // For the car, the model uniform, MVP (car matrix times rotationMatrix) and normal matrix
        // all come from the same carTransform.
        getPrimitiveRenderer().getModelUniform().set(kgl, carTransform.getMatrix());
        Mat4Copy.assign(modelMatrix, carTransform.getMatrix());
        Mat4Ops.multiplyAssign(modelMatrix, rotationMatrix);
        getPrimitiveRenderer().getMvpUniform().set(kgl, modelMatrix);
        getPrimitiveRenderer().getNormalMatUniform().set(kgl, carTransform.getNormalMatrix());

        kgl.activeTexture(GlApi.GL_TEXTURE0);
        kgl.bindTexture(3553, resources.getCarTexture());
        getPrimitiveRenderer().getTextureUniform().set(kgl, 0);

        // The car uses the default material. The road drawn next uses the shiny material set just
        // after the car draw.
        MaterialSettersKt.applyPhongMaterial(getPrimitiveRenderer(), kgl,
                Materials.getDefaultMaterial());
        getPrimitiveRenderer().draw(kgl, resources.getCarMesh());

        MaterialSettersKt.applyPhongMaterial(getPrimitiveRenderer(), kgl,
                Materials.getShinyMaterial());
        // The terrain segments are fetched for the current progress. The same list feeds the road,
        // barriers, trees, signs and arrows below.
        List<SceneObjects> terrainBuffers_ = terrain.getSegments(kgl,
                gameLogic.getTrack(), gameState.getState()[0]);

        // viewMatrix holds trackTransform times rotationMatrix. It is kept for the whole frame
        // because the building pass and the warning signs use it as their MVP too.
        Mat4Copy.assign(viewMatrix, trackTransform.getMatrix());
        Mat4Ops.multiplyAssign(viewMatrix, rotationMatrix);
        getPrimitiveRenderer().getModelUniform().set(kgl, trackTransform.getMatrix());
        getPrimitiveRenderer().getMvpUniform().set(kgl, viewMatrix);
        getPrimitiveRenderer().getNormalMatUniform().set(kgl, trackTransform.getNormalMatrix());

        kgl.activeTexture(GlApi.GL_TEXTURE0);
        kgl.bindTexture(3553, resources.getTrackTopTexture());
        getPrimitiveRenderer().getTextureUniform().set(kgl, 0);

        // GL_BACK
        kgl.cullFace(1029);
        // The top texture is drawn with back faces culled.
        for (SceneObjects e : terrainBuffers_) {
            getPrimitiveRenderer().draw(kgl, e.getRoadVertexBuffer());
        }

        kgl.activeTexture(GlApi.GL_TEXTURE0);
        kgl.bindTexture(3553, resources.getTrackSideTexture());
        getPrimitiveRenderer().getTextureUniform().set(kgl, 0);

        // GL_FRONT
        kgl.cullFace(1028);
        // The same road buffers are drawn a second time with the side texture and front faces
        // culled. Culling is then set back to back faces, which the later passes expect.
        for (SceneObjects e : terrainBuffers_) {
            getPrimitiveRenderer().draw(kgl, e.getRoadVertexBuffer());
        }
        kgl.cullFace(1029);

        kgl.activeTexture(GlApi.GL_TEXTURE0);
        kgl.bindTexture(3553, resources.getBarrierTexture());
        getPrimitiveRenderer().getTextureUniform().set(kgl, 0);

        MaterialSettersKt.applyPhongMaterial(getPrimitiveRenderer(), kgl,
                Materials.getMatteMaterial());

        // Draws barrierBuffer once for each BARRIER object, using that object's transform with the
        // matte material. The missing-buffer exception is reached only when a barrier is present.
        for (int i = 0, i_len = terrainBuffers_.size(); i < i_len; i++) {
            SceneObjects segment_ = terrainBuffers_.get(i);
            for (int i2 = 0, i2_len = segment_.getObjects().size(); i2 < i2_len; i2++) {
                TypedTransform block = segment_.getObjects().get(i2);
                if (block.getType() == ObjectType.BARRIER) {
                    getPrimitiveRenderer().getModelUniform().set(kgl,
                            block.getTransformation().getMatrix());
                    Mat4Copy.assign(modelMatrix, block.getTransformation().getMatrix());
                    Mat4Ops.multiplyAssign(modelMatrix, rotationMatrix);
                    getPrimitiveRenderer().getMvpUniform().set(kgl, modelMatrix);
                    getPrimitiveRenderer().getNormalMatUniform().set(kgl,
                            block.getTransformation().getNormalMatrix());
                    PhongMeshProgram program_ = getPrimitiveRenderer();
                    TrackSegment segment = barrierBuffer;
                    if (segment != null) {
                        program_.draw(kgl, segment);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("barrierBuffer");
                        throw null;
                    }
                }
            }
        }

        MaterialSettersKt.applyPhongMaterial(getPrimitiveRenderer(), kgl,
                Materials.getShinyMaterial());
        kgl.activeTexture(GlApi.GL_TEXTURE0);
        kgl.bindTexture(3553, resources.getOakTreeTexture());
        getPrimitiveRenderer().getTextureUniform().set(kgl, 0);

        // The tree pass uses the same per-object MVP scheme as barriers, but draws the oak model
        // for OAK_TREE objects with the shiny material.
        for (int i = 0, i_len = terrainBuffers_.size(); i < i_len; i++) {
            SceneObjects segment_ = terrainBuffers_.get(i);
            for (int i2 = 0, i2_len = segment_.getObjects().size(); i2 < i2_len; i2++) {
                TypedTransform block = segment_.getObjects().get(i2);
                if (block.getType() == ObjectType.OAK_TREE) {
                    getPrimitiveRenderer().getModelUniform().set(kgl,
                            block.getTransformation().getMatrix());
                    Mat4Copy.assign(modelMatrix, block.getTransformation().getMatrix());
                    Mat4Ops.multiplyAssign(modelMatrix, rotationMatrix);
                    getPrimitiveRenderer().getMvpUniform().set(kgl, modelMatrix);
                    getPrimitiveRenderer().getNormalMatUniform().set(kgl,
                            block.getTransformation().getNormalMatrix());
                    getPrimitiveRenderer().draw(kgl, resources.getOakTreeModel());
                }
            }
        }

        // Buildings come from blockRenderer for the current progress. They are drawn with the mesh
        // program, which gets its own eye, light, material and shine 10, and use the track's model
        // matrix and viewMatrix.
        TrackSegment[] providedBuffers = blockRenderer.getVisibleSegments(kgl,
                gameLogic.getTrack(), gameState.getState()[0]);

        resources.getMeshProgram().useProgram(kgl);
        resources.getMeshProgram().getEyeUniform().set(kgl, camera.eye);
        resources.getMeshProgram().getStretchUniform().set(kgl, 0.05f);
        resources.getMeshProgram().getModelUniform().set(kgl, trackTransform.getMatrix());
        resources.getMeshProgram().getMvpUniform().set(kgl, viewMatrix);
        resources.getMeshProgram().getNormalMatUniform().set(kgl, trackTransform.getNormalMatrix());

        MaterialSettersKt.applyMaterial(resources.getMeshProgram(), kgl,
                Materials.getShinyMaterial());
        resources.getMeshProgram().getLightColorUniform().set(kgl, lightColor);
        resources.getMeshProgram().getLightPosUniform().set(kgl, lightDirection);

        resources.getMeshProgram().getShineUniform().set(kgl, 10.0f);

        kgl.activeTexture(GlApi.GL_TEXTURE0);
        kgl.bindTexture(3553, resources.getBuildingTexture());
        resources.getMeshProgram().getTextureUniform().set(kgl, 0);

        for (TrackSegment e : providedBuffers) {
            resources.getMeshProgram().draw(kgl, e);
        }

        // The skybox gets the projection and the look-at matrix without its translation, so the
        // sky does not shift as the camera moves.
        getSkyCubeRenderer().useProgram(kgl);
        getSkyCubeRenderer().getProjectionUniform().set(kgl, projectionMatrix);

        getSkyCubeRenderer().setViewWithoutTranslation(kgl, skyMatrix);

        TrackSegment skyBuffer = skyCubeBuffer;
        if (skyBuffer != null) {
            getSkyCubeRenderer().draw(kgl, skyBuffer, resources.getSkyCubeTexture());
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("skyCubeBuffer");
            throw null;
        }

        // Everything above was drawn into the frame buffer bound at the top of update. The blended
        // sprites and overlays below are issued after this pass.
        depthOfFieldRenderer.draw(kgl);

        resources.getAlphaTextureProgram().useProgram(kgl);

        kgl.activeTexture(GlApi.GL_TEXTURE0);
        kgl.bindTexture(3553, resources.getWarningSignTexture());
        resources.getAlphaTextureProgram().getTextureUniform().set(kgl, 0);

        // GL_BLEND with GL_SRC_ALPHA / GL_ONE_MINUS_SRC_ALPHA (alpha: GL_ONE / GL_ONE_MINUS_SRC_ALPHA)
        kgl.enable(3042);
        kgl.blendFunc(770, 771);
        kgl.blendFuncSeparate(770, 771, 1, 771);

        // The signs use viewMatrix, so their vertices are placed through trackTransform.
        resources.getAlphaTextureProgram().getMvpUniform().set(kgl, viewMatrix);

        // A sign is drawn only while its getPosition() lies in (x − 1, x + 5·speed], where x is
        // getState()[0]. At speed 10 that window reaches 50 units ahead. A segment is skipped when
        // lastSign is null or lies beyond the window.
        float spriteLookahead = 5.0f * gameState.getSpeed();
        // Segments and their signs are walked from last to first. The last sign of each segment
        // serves as the check described above.
        for (int i = terrainBuffers_.size() - 1; i >= 0; --i) {
            SceneObjects segment_ = terrainBuffers_.get(i);
            SegmentData lastSign = CollectionsKt.lastOrNull(segment_.getWarningSigns());
            if (lastSign != null
                    && lastSign.getPosition() <= gameState.getState()[0] + spriteLookahead) {
                for (int i2 = segment_.getWarningSigns().size() - 1; i2 >= 0; --i2) {
                    SegmentData e = segment_.getWarningSigns().get(i2);
                    if (e.getPosition()
                            <= gameState.getState()[0] + spriteLookahead
                            && e.getPosition() > gameState.getState()[0] - 1.0f) {
                        // The alpha is 1 minus access$skyCurve of the sign's distance ahead of the
                        // car, minus 1.1 times the speed. The texture stretch is 4 for curvature
                        // above 0.5 and 3 otherwise.
                        float s_ = 1.0f - SkyMathKt.access$skyCurve(e.getPosition() - gameState.getState()[0]
                                - gameState.getSpeed() * 1.1f);
                        resources.getAlphaTextureProgram().getAlphaUniform().set(kgl, s_);
                        resources.getAlphaTextureProgram().getTextureStretchUniform()
                                .set(kgl, e.getCurvature() > 0.5 ? 4.0f : 3.0f);
                        resources.getAlphaTextureProgram().draw(kgl, e.getVbo());
                    }
                }
            }
        }

        kgl.activeTexture(GlApi.GL_TEXTURE0);
        kgl.bindTexture(3553, resources.getArrowsTexture());
        resources.getAlphaTextureProgram().getTextureUniform().set(kgl, 0);

        // Each ARROWS object draws arrowsBuffer with its own MVP. The alpha is sin(time * 10) *
        // 0.5 + 0.5, which stays in [0, 1] and repeats about every 0.63 s.
        for (int i = 0, i_len = terrainBuffers_.size(); i < i_len; i++) {
            SceneObjects segment_ = terrainBuffers_.get(i);
            for (int i2 = 0, i2_len = segment_.getObjects().size(); i2 < i2_len; i2++) {
                TypedTransform block = segment_.getObjects().get(i2);
                if (block.getType() == ObjectType.ARROWS) {
                    Mat4Copy.assign(modelMatrix, block.getTransformation().getMatrix());
                    Mat4Ops.multiplyAssign(modelMatrix, rotationMatrix);
                    resources.getAlphaTextureProgram().getMvpUniform().set(kgl, modelMatrix);
                    resources.getAlphaTextureProgram().getTextureStretchUniform().set(kgl, 1.0f);
                    resources.getAlphaTextureProgram().getAlphaUniform().set(kgl,
                            (float) Math.sin(gameState.getTime() * 10.0f) * 0.5f + 0.5f);
                    AlphaTextureProgram program_ = resources.getAlphaTextureProgram();
                    TrackSegment buffer = arrowsBuffer;
                    if (buffer != null) {
                        program_.draw(kgl, buffer);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("arrowsBuffer");
                        throw null;
                    }
                }
            }
        }

        // Depth testing is turned off so the 2D overlays below always draw over the scene.
        kgl.disable(2929);

        // The previous label buffer is deleted and the field cleared before updateDistanceLabel
        // creates this frame's buffer.
        if (textBuffer != null) {
            TrackSegment oldTextBuffer = textBuffer;
            if (oldTextBuffer != null) {
                kgl.deleteBuffer(oldTextBuffer.getBufferId());
                textBuffer = null;
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }

        // Paused and dead frames get the full-screen backdrop. In the other play states the
        // tutorial draws only while progress is negative.
        if (gameState.getPlayState() == PlayState.PAUSED
                || gameState.getPlayState() == PlayState.DEAD) {
            drawBackground(kgl);
        } else {
            if (gameState.getState()[0] < 0.0f) {
                drawTutorial(gameState.getTime(), gameState.getState()[0], kgl);
            }
        }
        // The pause button shows only when progress is above zero and jumping is enabled, in any
        // play state.
        if (gameState.getState()[0] > 0.0f && gameState.isJumpEnabled()) {
            drawPauseButton(kgl);
        }

        if (gameState.getPlayState() == PlayState.PAUSED) {
            drawText(kgl, overlayTexts_.getPausedText());
            drawText(kgl, overlayTexts_.getPausedText2());
        } else if (gameState.getPlayState() == PlayState.DEAD) {
            drawText(kgl, overlayTexts_.getDiedText());
            // The second game-over line skips drawText. It reuses the font program, texture and
            // style left by the diedText draw just before, so it must stay right after that call.
            FontShader shader = getOverlayRenderer();
            StyledText text = overlayTexts_.getDiedText2();
            shader.getTransformUniform().set(kgl, text.getPositions());
            shader.draw(kgl, text.getVbo());
        }
        // The int cast truncates toward zero. For example, progress -0.5 becomes 0 and shows "0
        // m", while -1.5 becomes -1 and no label is drawn.
        float gameProgress = gameState.getState()[0];
        int distance = (int) gameProgress;
        if (distance >= 0) {
            updateDistanceLabel(distance + " m", kgl);
        }
    }

    /**
     * Rebuilds everything that depends on the aspect ratio. Float division means a height of 0
     * gives an infinite or NaN ratio rather than an exception. fullScreenTransform scales y by the
     * aspect, and the tutorial sprite transform is scaled 0.2 / aspect by 0.2 and placed at (-0.8,
     * 0.72).
     */
    @Override public void resize(GlApi kgl, int width, int height) {
        aspectRatio = 1.0f * width / height;
        fullScreenTransform = Transform2D.newScale(
                Vec2Builder.create(1.0f, aspectRatio));
        pauseTextTransform = Mat3Ops.multiply(
                Transform2D.newScale(Vec2Builder.create(0.2f / aspectRatio, 0.2f)),
                Transform2D.newTranslate(Vec2Builder.create(-0.8f, 0.72f)));

        // All overlay texts depend on aspectRatio, so they are rebuilt on every resize and the
        // previous ones released. update draws nothing until the first resize has set overlayTexts.
        if (overlayTexts != null) {
            disposeOverlayTexts(kgl, overlayTexts);
        }
        TextLayout l1 = createSizedTextSprite(kgl, aspectRatio,
                "Paused", 0.02f, 0.5f, 0.45f);
        StyledText pausedText = new StyledText(l1, fogEffect);
        TextLayout l2 = createSizedTextSprite(kgl, aspectRatio,
                "Press Esc or touch screen to resume", 0.02f, 0.2f, -0.4f);
        StyledText pausedText2 = new StyledText(l2, fogEffect);
        TextLayout l3 = createTextSprite(kgl, aspectRatio, getSwipeHint());
        StyledText tutorialTextSideways = new StyledText(l3, fogEffect);
        TextLayout l4 = createTextSprite(kgl, aspectRatio,
                "Push both edges of the screen at the same time,\n"
                + "or the SPACE key to jump!");
        StyledText tutorialTextJump = new StyledText(l4, fogEffect);
        TextLayout l5 = createSizedTextSprite(kgl, aspectRatio,
                "Game Over!", 0.02f, 0.5f, 0.45f);
        StyledText diedText = new StyledText(l5, fogEffect);
        TextLayout l6 = createSizedTextSprite(kgl, aspectRatio,
                "Press space or tap screen to go back", 0.02f, 0.2f, -0.15f);
        StyledText diedText2 = new StyledText(l6, fogEffect);
        overlayTexts = new OverlayTexts(
                pausedText, pausedText2, diedText, diedText2,
                tutorialTextSideways, tutorialTextJump);

        float barHeight = 0.08f;
        // The bar is 0.08 high and 0.08 / aspect wide, centered at x 0 and placed at y 0.89.
        barTransform = Mat3Ops.multiply(
                Transform2D.newScale(Vec2Kt.times(barHeight,
                        Vec2Builder.create(1.0f / aspectRatio, 1.0f))),
                Transform2D.newTranslate(Vec2Builder.create((float) 0.0,
                        0.89000005f)));

        // The perspective has a 50 field of view, the current aspect, and near and far planes at
        // 1.5 and 2500. update combines it with the look-at matrix each frame.
        FrustumMatrix.perspective(50.0f, aspectRatio, 1.5f, 2500.0f,
                projectionMatrix);
        depthOfFieldRenderer.resize(kgl, width, height);
    }

    public final Camera getCamera() {
        return camera;
    }

    // Static accessors for GameScreenSetup, which sets the buffers once the GPU setup has run.
    public static final void setSkyCubeBuffer(GameScreen $this, TrackSegment buffer) {
        $this.skyCubeBuffer = buffer;
    }

    public static final void setQuadBuffer(GameScreen $this, TrackSegment buffer) {
        $this.quadBuffer = buffer;
    }

    public static final void setQuadPaddingBuffer(GameScreen $this, TrackSegment buffer) {
        $this.quadPaddingBuffer = buffer;
    }

    public static final void setArrowsBuffer(GameScreen $this, TrackSegment buffer) {
        $this.arrowsBuffer = buffer;
    }

    public static final void setBarrierBuffer(GameScreen $this, TrackSegment buffer) {
        $this.barrierBuffer = buffer;
    }

    /**
     * Returns the live array that updateLookAt overwrites every frame, not a snapshot.
     */
    public static final float[] getSkyMatrix(GameScreen $this) {
        return $this.skyMatrix;
    }

    public static final TrackRenderer getTerrain(GameScreen $this) {
        return $this.terrain;
    }

    public static final TrackSegmentManager getBlockRenderer(GameScreen $this) {
        return $this.blockRenderer;
    }

    public static final GameController getGameLogic(GameScreen $this) {
        return $this.gameLogic;
    }

    public static final DepthOfFieldRenderer getDepthOfFieldRenderer(GameScreen $this) {
        return $this.depthOfFieldRenderer;
    }

    public static final SceneData getResources(GameScreen $this) {
        return $this.resources;
    }

    /**
     * Turns on face culling, which update's cullFace calls depend on. It picks the tutorial
     * background texture and input mode from the stored control type, then starts the controller.
     */
    @Override public void enter(GlApi kgl) {
        // GL_CULL_FACE
        kgl.enable(2884);
        backgroundTexture = settings.getControlType() == ControlType.TILT
                ? resources.getTiltTexture()
                : resources.getSideButtonsTexture();
        inputController.setControlType(settings.getControlType());
        gameLogic.start();
    }

    /**
     * Frees the terrain, block and depth-of-field resources, arrowsBuffer, quadBuffer, any label
     * buffer and the overlay texts. It throws if arrowsBuffer or quadBuffer was never set, so it
     * expects loadAsync's setup to have finished. overlayTexts is cleared, so a later update
     * returns early until resize runs again.
     */
    public void release(GlApi kgl) {
        terrain.release(kgl);
        blockRenderer.releaseAll(kgl);
        depthOfFieldRenderer.release(kgl);

        TrackSegment segment = arrowsBuffer;
        if (segment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("arrowsBuffer");
            throw null;
        }
        segment.release(kgl);


        segment = quadBuffer;
        if (segment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("quadBuffer");
            throw null;
        }
        segment.release(kgl);

        segment = textBuffer;
        if (segment != null) {
            segment.release(kgl);
        }

        OverlayTexts overlayTexts_ = overlayTexts;
        if (overlayTexts_ != null) {
            disposeOverlayTexts(kgl, overlayTexts_);
            overlayTexts = null;
        }
    }

    /**
     * Wraps a GameScreenSetup for this screen in a task. That setup fills the buffer fields
     * through the static setters.
     */
    public Task<Unit> loadAsync(GlApi kgl) {
        return TaskFactory.create(new GameScreenSetup(this, kgl));
    }

    /**
     * Writes the camera's look-at matrix into skyMatrix in place and sends the eye position to the
     * lit mesh program. update calls it after that program has been bound.
     */
    public final void updateLookAt(GlApi kgl) {
        float[] eye = camera.eye;
        float[] target = camera.target;
        float[] up = camera.up;
        float[] matrix = skyMatrix;

        LookAtMatrix.lookAt(eye[0], eye[1], eye[2], target[0], target[1], target[2], up[0], up[1],
                up[2], matrix);
        getPrimitiveRenderer().getEyeUniform().set(kgl, camera.eye);
    }

    /**
     * The hint text follows the stored control type: tilt mode gets the tilt message, and every
     * other type gets the edge and arrow-key message.
     */
    private final String getSwipeHint() {
        if (settings.getControlType() == ControlType.TILT) {
            return "Tilt the device to move sideways!";
        } else {
            return "Push the edge of the screen\nor the arrow keys to move sideways!";
        }
    }

    private final PhongMeshProgram getPrimitiveRenderer() {
        return resources.getLitMeshProgram();
    }

    private final FontShader getOverlayRenderer() {
        return resources.getFontShader();
    }

    private final SkyboxProgram getSkyCubeRenderer() {
        return resources.getSkyboxProgram();
    }

    /**
     * For the first 2 seconds, alpha is time / 2 passed through access$square, and only the top
     * overlay is drawn. After that, alpha is min(1, progress_ / -10); for example, -5 gives 0.5
     * and -20 gives 1. It then adds a hint sprite and hint text according to progress_.
     */
    private final void drawTutorial(float time, float progress_, GlApi kgl) {
        float f = 2.0f;
        float overlayAlpha = time < f ? SkyMathKt.access$square(time / f)
                : Math.min(1.0f, progress_ / -10.0f);
        drawOverlay(kgl, overlayAlpha);
        if (time < f) {
            return;
        }

        StyledText text_;
        int textureHandle = backgroundTexture;

        // Progress below −50 shows the sideways hint. Progress in [−45, −10) shows the jump hint
        // with the jump buttons texture. Progress in [−50, −45) and [−10, 0) shows no hint.
        if (progress_ < -50.0f) {
            OverlayTexts overlayTexts_ = overlayTexts;
            if (overlayTexts_ == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            text_ = overlayTexts_.getTutorialSidewaysText();
        } else if (progress_ < -10.0f && progress_ >= -45.0f) {
            OverlayTexts overlayTexts_ = overlayTexts;
            if (overlayTexts_ == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            text_ = overlayTexts_.getTutorialJumpText();
            textureHandle = resources.getJumpButtonsTexture();
        } else {
            return;
        }

        kgl.activeTexture(GlApi.GL_TEXTURE0);
        kgl.bindTexture(3553, textureHandle);

        // No useProgram call is needed here because drawOverlay has just bound the sprite program.
        // The chosen texture is drawn at full alpha with pauseTextTransform, and then the hint
        // text.
        AlphaSpriteProgram sprite = resources.getSpriteProgram();
        sprite.getTextureUniform().set(kgl, 0);
        sprite.getAlphaUniform().set(kgl, 1.0f);
        sprite.getTransformUniform().set(kgl, pauseTextTransform);

        TrackSegment buffer = quadPaddingBuffer;
        if (buffer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("quadPaddingBuffer");
            throw null;
        }
        sprite.draw(kgl, buffer);
        drawText(kgl, text_);
    }

    /**
     * Holds the six text meshes that resize builds for the current aspect ratio. They are released
     * together by disposeOverlayTexts.
     */
    private static final class OverlayTexts {
        public OverlayTexts(StyledText pausedText, StyledText pausedText2, StyledText diedText,
                            StyledText diedText2, StyledText tutorialTextSideways,
                            StyledText tutorialTextJump) {
            this.pausedText = pausedText;
            this.pausedText2 = pausedText2;
            this.diedText = diedText;
            this.diedText2 = diedText2;
            this.tutorialSidewaysText = tutorialTextSideways;
            this.tutorialJumpText = tutorialTextJump;
        }

        public final StyledText getDiedText() {
            return diedText;
        }

        public final StyledText getDiedText2() {
            return diedText2;
        }

        public final StyledText getPausedText() {
            return pausedText;
        }

        public final StyledText getPausedText2() {
            return pausedText2;
        }

        public final StyledText getTutorialJumpText() {
            return tutorialJumpText;
        }

        public final StyledText getTutorialSidewaysText() {
            return tutorialSidewaysText;
        }

        private final StyledText pausedText;
        private final StyledText pausedText2;
        private final StyledText diedText;
        private final StyledText diedText2;
        private final StyledText tutorialSidewaysText;
        private final StyledText tutorialJumpText;
    }

    private final TrackRenderer terrain;
    private final TrackSegmentManager blockRenderer;
    private final SceneData resources;
    private final SettingsStore settings;
    private final DepthOfFieldRenderer depthOfFieldRenderer;
    private final ControlInput inputController;
    private final GameController gameLogic;
    /**
     * quadBuffer, quadPaddingBuffer, barrierBuffer, skyCubeBuffer and arrowsBuffer are null until
     * GameScreenSetup sets them. Every draw that uses one of them throws if it is still null.
     */
    private TrackSegment quadBuffer;
    private TrackSegment quadPaddingBuffer;
    private TrackSegment barrierBuffer;
    private TrackSegment skyCubeBuffer;
    private Camera camera;
    private float aspectRatio;
    /**
     * A texture handle for the tutorial hint sprite, chosen in enter from the control type.
     */
    private int backgroundTexture;
    private final float[] lightDirection;
    private final float[] lightColor;
    private final TextStyle fogEffect;

    /**
     * This field is null until the first resize; update skips drawing while it is null.
     */
    private OverlayTexts overlayTexts;
    /**
     * Holds the distance label's buffer from the previous frame, which update deletes before
     * making a new one.
     */
    private TrackSegment textBuffer;
    private TrackSegment arrowsBuffer;

    private float[] barTransform;
    private float[] fullScreenTransform;
    private float[] textTransform;
    private float[] pauseTextTransform;

    private Transform trackTransform;

    private final Transform carScale;
    private final Transform carTransform;
    private final float[] carOffset;
    private final Transform carRotation;

    /**
     * skyMatrix holds the look-at matrix, despite its name. rotationMatrix holds that matrix
     * combined with the projection, and viewMatrix holds trackTransform times rotationMatrix.
     */
    private float[] skyMatrix;
    private float[] projectionMatrix;
    private float[] viewMatrix;

    /**
     * Scratch matrix for per-object MVPs; it is overwritten before every use.
     */
    private float[] modelMatrix;
    private float[] rotationMatrix;
    private final float[] upVector;
    private final float[] forwardVector;
}
