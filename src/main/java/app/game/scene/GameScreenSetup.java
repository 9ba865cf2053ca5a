/*
 * One-shot setup step that runs with an Emitter. It sets the clear color, uploads each static mesh
 * into its own buffer and stores that buffer on the GameScreen. It then computes the sky matrix
 * from the current camera pose, enables culling and depth testing, and builds terrain and block
 * segments for the game's track. Next it gives the scene resources to the depth-of-field renderer.
 * It resolves the emitter only after all of that, so anything waiting on it finds the screen's
 * buffers in place.
 */
package app.game.scene;

import app.assets.collections.FloatList;
import app.assets.task.Emitter;
import app.gl.BufferFactory;
import app.gl.FloatArrayBuffer;
import app.gl.GlApi;
import app.gl.render.TrackSegment;
import app.math.transform.LookAtMatrix;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * One-time GPU setup: uploads the static meshes, sets the sky view matrix and hands resources to
 * the depth-of-field renderer, then resolves the dispatcher.
 */
final class GameScreenSetup extends Lambda implements Function1 {
   final GlApi kgl;

   GameScreenSetup(GameScreen screen, GlApi kgl) {
      // Arity 1, matching the single dispatcher argument of invoke.
      super(1);
      this.screen = screen;
      this.kgl = kgl;
   }

   @Override
   public Object invoke(Object dispatcher) {
      // Any argument other than an Emitter throws ClassCastException.
      setUp((Emitter<Unit>) dispatcher);
      return Unit.INSTANCE;
   }

   /**
    * Every step issues GL calls through kgl, so this must run where that GL context is current.
    */
   public final void setUp(Emitter<Unit> dispatcher) {
      Intrinsics.checkParameterIsNotNull(dispatcher, "dispatcher");
      this.kgl.clearColor(0.2F, 0.4F, 1.0F, 1.0F);
      // Sizes are in bytes, four per float.
      FloatArrayBuffer buffer = BufferFactory.allocate(SkyBoxData.getVertices().length * 4);
      buffer.put(SkyBoxData.getVertices());
      // The sky cube is 36 vertices (12 triangles); the quads use 4 floats per vertex, the arrows
      // 5.
      GameScreen.setSkyCubeBuffer(this.screen, new TrackSegment(this.kgl, buffer, 36, SkyBoxData.getVertices().length * 4));
      // The quad and quad-padding buffers are built from the same vertices but as two separate
      // buffers.
      buffer = BufferFactory.allocate(QuadVertices.getVertices().length * 4);
      buffer.put(QuadVertices.getVertices());
      GameScreen.setQuadBuffer(this.screen, new TrackSegment(this.kgl, buffer, QuadVertices.getVertices().length / 4, QuadVertices.getVertices().length * 4));
      buffer = BufferFactory.allocate(QuadVertices.getVertices().length * 4);
      buffer.put(QuadVertices.getVertices());
      GameScreen.setQuadPaddingBuffer(this.screen, new TrackSegment(this.kgl, buffer, QuadVertices.getVertices().length / 4, QuadVertices.getVertices().length * 4));
      buffer = BufferFactory.allocate(FontVertices.getVertices().length * 4);
      buffer.put(FontVertices.getVertices());
      GameScreen.setArrowsBuffer(this.screen, new TrackSegment(this.kgl, buffer, FontVertices.getVertices().length / 5, FontVertices.getVertices().length * 4));
      // 8 floats per vertex, matching buildBox's layout: 432 floats give 54 vertices and 1728
      // bytes.
      FloatList barrier = BoxMeshBuilder.buildBox(0.4F, 0.2F, 0.2F, 0.5F, 1.0F);
      buffer = BufferFactory.allocate(barrier.size() * 4);
      // Only size() floats are copied; the backing array can be longer.
      buffer.putRange(barrier.toArray(), 0, barrier.size());
      GameScreen.setBarrierBuffer(this.screen, new TrackSegment(this.kgl, buffer, barrier.size() / 8, barrier.size() * 4));
      // The sky matrix uses the camera pose as it is at this moment; this step does not recompute
      // it when the camera changes later.
      float[] eye = this.screen.getCamera().eye;
      float[] target = this.screen.getCamera().target;
      float[] up = this.screen.getCamera().up;
      LookAtMatrix.lookAt(eye[0], eye[1], eye[2], target[0], target[1], target[2], up[0], up[1], up[2], GameScreen.getSkyMatrix(this.screen));
      // Culling and depth testing stay enabled for the draws that follow;
      // DepthOfFieldRenderer.draw turns depth testing off for its blur passes and on again for the
      // blend.
      this.kgl.enable(2884); // GL_CULL_FACE
      this.kgl.enable(2929); // GL_DEPTH_TEST
      // Terrain and blocks are built from the same track with the same -110 argument.
      GameScreen.getTerrain(this.screen).getSegments(this.kgl, GameScreen.getGameLogic(this.screen).getTrack(), -110.0F);
      GameScreen.getBlockRenderer(this.screen).getVisibleSegments(this.kgl, GameScreen.getGameLogic(this.screen).getTrack(), -110.0F);
      // The SceneData from getResources must already exist here, since attachResources rejects
      // null.
      GameScreen.getDepthOfFieldRenderer(this.screen).attachResources(this.kgl, GameScreen.getResources(this.screen));
      // Resolved last, once every buffer and the depth-of-field renderer are ready.
      dispatcher.resolve(Unit.INSTANCE);
   }

   final GameScreen screen;
}
