/*
 * Runs as the body of the loading task. It links the sprite program, uploads the full-screen quad
 * into the renderer's quadBuffer, clears to opaque black and then requests loading.png. The
 * emitter is not resolved here but handed to TextureSetup, so the task finishes only after that
 * texture exists.
 */
package app.game.scene;

import app.assets.task.Emitter;
import app.assets.task.Task;
import app.gl.BufferFactory;
import app.gl.FloatArrayBuffer;
import app.gl.GlApi;
import app.gl.render.TrackSegment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class LoadingStep extends Lambda implements Function1 {
    final GlApi kgl;
    final SceneRenderer renderer;

    LoadingStep(SceneRenderer sceneRenderer, GlApi kgl) {
        super(1);
        this.renderer = sceneRenderer;
        this.kgl = kgl;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        Emitter<Unit> emitter = (Emitter) obj;
        Intrinsics.checkParameterIsNotNull(emitter, "dispatcher");
        this.renderer.getTwoDProgram().linkProgram(this.kgl);
        FloatArrayBuffer buffer = BufferFactory.allocate(QuadVertices.getVertices().length * 4);
        buffer.put(QuadVertices.getVertices());
        // Both counts come from the 24-float quad: 24 / 4 = 6 vertices of four floats each, and 24
        // * 4 = 96 bytes, the same size allocated above.
        this.renderer.quadBuffer = new TrackSegment(this.kgl, buffer, QuadVertices.getVertices().length / 4, QuadVertices.getVertices().length * 4);
        this.renderer.getTwoDProgram().useProgram(this.kgl);
        this.kgl.clearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Task.TaskDefaults.then$default(this.renderer.resourceProvider.loadBuffer("loading.png"), null, new TextureSetup(this, emitter), 1, null);
        return Unit.INSTANCE;
    }
}
