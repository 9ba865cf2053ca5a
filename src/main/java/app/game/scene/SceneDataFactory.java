/*
 * Turns the finished loaders of a SceneResources into one SceneData. It registers the two-d
 * program for disposal, then reads every loader's result and casts or unboxes it to the type
 * SceneData expects. All of these results, together with the shared disposables list, go to
 * SceneData's constructor in one call. The Unit argument is checked for null and otherwise unused.
 * Each invoke therefore yields a SceneData that shares its loaded objects with every other built
 * from the same owner.
 */
package app.game.scene;

import app.assets.Player;
import app.gl.ProgramHandle;
import app.gl.render.TrackSegment;
import app.gl.shader.AlphaTextureProgram;
import app.gl.shader.ColoredPhongMeshProgram;
import app.gl.shader.DepthBlendProgram;
import app.gl.shader.GaussianBlurProgram;
import app.gl.shader.PhongMeshProgram;
import app.gl.shader.SkyboxProgram;
import app.track.parse.BitmapFont;
import app.track.parse.FontShader;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Collects finished loads into one SceneData.
 */
final class SceneDataFactory extends Lambda<SceneData> implements Function1<Unit, SceneData> {
   /**
    * Every loader and the disposables list are reached through SceneResources' static accessors
    * with this owner.
    */
   final SceneResources owner;

   SceneDataFactory(SceneResources owner) {
      // Arity 1 for the single Unit argument.
      super(1);
      this.owner = owner;
   }

   /**
    * If a cast or unboxing below throws, the two-d program handle has already been added to
    * disposables.
    */
   @Override
   public final SceneData invoke(Unit it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      // The two-d program goes into the disposables before building, so it is released with the
      // rest; each call adds another handle.
      SceneResources.getDisposables(this.owner).add(new ProgramHandle(SceneResources.getTwoDProgram(this.owner)));
      // Arguments are positional and many are ints, so a swapped texture value still compiles;
      // keep the order matching SceneData. Each int result is unboxed, so a null result throws
      // NullPointerException and a non-Number ClassCastException. The two-d program is passed as
      // is, without getResult, and the same disposables list is shared with SceneData.
      SceneData sceneData = new SceneData((SkyboxProgram)SceneResources.getSkyProgram(this.owner).getResult(), (PhongMeshProgram)SceneResources.getObjectProgram(this.owner).getResult(), (FontShader)SceneResources.getTextProgram(this.owner).getResult(), SceneResources.getTwoDProgram(this.owner), (ColoredPhongMeshProgram)SceneResources.getBuildingProgram(this.owner).getResult(), (AlphaTextureProgram)SceneResources.getNoLightingProgram(this.owner).getResult(), (GaussianBlurProgram)SceneResources.getBlurProgram(this.owner).getResult(), (DepthBlendProgram)SceneResources.getDepthOfFieldProgram(this.owner).getResult(), ((Number)SceneResources.getRoadTexture(this.owner).getResult()).intValue(), ((Number)SceneResources.getRoadBackTexture(this.owner).getResult()).intValue(), ((Number)SceneResources.getOverpassTexture(this.owner).getResult()).intValue(), ((Number)SceneResources.getEmptyTexture(this.owner).getResult()).intValue(), ((Number)SceneResources.getBuildingTexture(this.owner).getResult()).intValue(), ((Number)SceneResources.getCarTexture(this.owner).getResult()).intValue(), (BitmapFont)SceneResources.getOverpassFont(this.owner).getResult(), (TrackSegment)SceneResources.getCarMesh(this.owner).getResult(), (TrackSegment)SceneResources.getOakMesh(this.owner).getResult(), ((Number)SceneResources.getOakTexture(this.owner).getResult()).intValue(), ((Number)SceneResources.getPausedTexture(this.owner).getResult()).intValue(), ((Number)SceneResources.getTutorialTopTexture(this.owner).getResult()).intValue(), ((Number)SceneResources.getPauseButtonTexture(this.owner).getResult()).intValue(), ((Number)SceneResources.getSignTexture(this.owner).getResult()).intValue(), ((Number)SceneResources.getBarrierTexture(this.owner).getResult()).intValue(), ((Number)SceneResources.getWarningSignTexture(this.owner).getResult()).intValue(), ((Number)SceneResources.getArrowsTexture(this.owner).getResult()).intValue(), ((Number)SceneResources.getSideButtonsTexture(this.owner).getResult()).intValue(), ((Number)SceneResources.getTiltTexture(this.owner).getResult()).intValue(), ((Number)SceneResources.getJumpButtonsTexture(this.owner).getResult()).intValue(), (Player)SceneResources.getMusicSound(this.owner).getResult(), (Player)SceneResources.getMenuSound(this.owner).getResult(), (Player)SceneResources.getCrashSound(this.owner).getResult(), SceneResources.getDisposables(this.owner));
      // Each call builds a new SceneData over the loaders' current results.
      return sceneData;
   }
}
