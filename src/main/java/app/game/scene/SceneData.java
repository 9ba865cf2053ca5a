package app.game.scene;

import app.assets.Player;
import app.gl.base.DeletableHandle;
import app.gl.render.TrackSegment;
import app.gl.shader.AlphaSpriteProgram;
import app.gl.shader.AlphaTextureProgram;
import app.gl.shader.ColoredPhongMeshProgram;
import app.gl.shader.DepthBlendProgram;
import app.gl.shader.GaussianBlurProgram;
import app.gl.shader.PhongMeshProgram;
import app.gl.shader.SkyboxProgram;
import app.track.parse.BitmapFont;
import app.track.parse.FontShader;

import java.util.List;

/**
 * Immutable bundle of loaded scene resources.
 */
public final class SceneData {
    private final SkyboxProgram skyProgram;
    private final PhongMeshProgram objectProgram;
    private final FontShader textProgram;
    private final AlphaSpriteProgram twoDProgram;
    private final ColoredPhongMeshProgram buildingProgram;
    private final AlphaTextureProgram noLightingProgram;
    private final GaussianBlurProgram blurProgram;
    private final DepthBlendProgram depthOfFieldProgram;
    private final int roadVertexCount;
    private final int wallVertexCount;
    private final int signCount;
    private final int sideCount;
    private final int pillarCount;
    private final int pillarSize;
    private final BitmapFont overpassFontData;
    private final TrackSegment carVertex;
    private final TrackSegment oakVertex;
    private final int trackWidth;
    private final int lapCount;
    private final int carCount;
    private final int oakCount;
    private final int pauseCount;
    private final int shadowSize;
    private final int edgeCount;
    private final int wallHeight;
    private final int signSize;
    private final int treeCount;
    private final int laneCount;
    private final Player music;
    private final Player menuMusic;
    private final Player crashSound;
    private final List<DeletableHandle> deleteHandles;

    /**
     * The constructor takes many adjacent int arguments. Swapping two of them still compiles, so
     * callers must keep this exact order.
     */
    public SceneData(SkyboxProgram skyProgram, PhongMeshProgram objectProgram, FontShader textProgram, AlphaSpriteProgram twoDProgram, ColoredPhongMeshProgram buildingProgram, AlphaTextureProgram noLightingProgram, GaussianBlurProgram blurProgram, DepthBlendProgram depthOfFieldProgram, int roadVertexCount, int wallVertexCount, int signCount, int sideCount, int pillarCount, int pillarSize, BitmapFont overpassFontData, TrackSegment carVertex, TrackSegment oakVertex, int trackWidth, int lapCount, int carCount, int oakCount, int pauseCount, int shadowSize, int edgeCount, int wallHeight, int signSize, int treeCount, int laneCount, Player music, Player menuMusic, Player crashSound, List<? extends DeletableHandle> deleteHandles) {
        this.skyProgram = skyProgram;
        this.objectProgram = objectProgram;
        this.textProgram = textProgram;
        this.twoDProgram = twoDProgram;
        this.buildingProgram = buildingProgram;
        this.noLightingProgram = noLightingProgram;
        this.blurProgram = blurProgram;
        this.depthOfFieldProgram = depthOfFieldProgram;
        this.roadVertexCount = roadVertexCount;
        this.wallVertexCount = wallVertexCount;
        this.signCount = signCount;
        this.sideCount = sideCount;
        this.pillarCount = pillarCount;
        this.pillarSize = pillarSize;
        this.overpassFontData = overpassFontData;
        this.carVertex = carVertex;
        this.oakVertex = oakVertex;
        this.trackWidth = trackWidth;
        this.lapCount = lapCount;
        this.carCount = carCount;
        this.oakCount = oakCount;
        this.pauseCount = pauseCount;
        this.shadowSize = shadowSize;
        this.edgeCount = edgeCount;
        this.wallHeight = wallHeight;
        this.signSize = signSize;
        this.treeCount = treeCount;
        this.laneCount = laneCount;
        this.music = music;
        this.menuMusic = menuMusic;
        this.crashSound = crashSound;
        // The list is kept as given, not copied. Later changes by the caller show through here.
        this.deleteHandles = (List<DeletableHandle>)deleteHandles;
    }

    public final int getTurnTexture() {
        return this.laneCount;
    }

    public final int getBackgroundTexture() {
        return this.signSize;
    }

    public final int getTiltBackgroundTexture() {
        return this.treeCount;
    }

    public final AlphaSpriteProgram getSpriteProgram() {
        return this.twoDProgram;
    }

    public final int getSpriteAtlas() {
        return this.edgeCount;
    }

    public final int getArrowsTexture() {
        return this.wallHeight;
    }

    public final int getBarrierTexture() {
        return this.shadowSize;
    }

    public final GaussianBlurProgram getBlurProgram() {
        return this.blurProgram;
    }

    public final ColoredPhongMeshProgram getMeshProgram() {
        return this.buildingProgram;
    }

    public final int getRoadTexture() {
        return this.pillarCount;
    }

    public final int getTerrainTexture() {
        return this.pillarSize;
    }

    public final TrackSegment getTerrainMesh() {
        return this.carVertex;
    }

    public final int getSkyCubeTexture() {
        return this.sideCount;
    }

    public final DepthBlendProgram getDepthOfFieldProgram() {
        return this.depthOfFieldProgram;
    }

    public final int getFontTexture() {
        return this.signCount;
    }

    public final Player getMenuMusic() {
        return this.menuMusic;
    }

    public final Player getMusic() {
        return this.music;
    }

    public final AlphaTextureProgram getAlphaTextureProgram() {
        return this.noLightingProgram;
    }

    public final int getOakTreeTexture() {
        return this.trackWidth;
    }

    public final BitmapFont getFont() {
        return this.overpassFontData;
    }

    public final TrackSegment getOakTreeModel() {
        return this.oakVertex;
    }

    public final PhongMeshProgram getLitMeshProgram() {
        return this.objectProgram;
    }

    public final int getGroundTexture() {
        return this.oakCount;
    }

    public final int getBackdropTexture() {
        return this.lapCount;
    }

    public final int getTrackSideTexture() {
        return this.wallVertexCount;
    }

    public final int getTrackTopTexture() {
        return this.roadVertexCount;
    }

    public final int getSignTexture() {
        return this.pauseCount;
    }

    public final SkyboxProgram getSkyboxProgram() {
        return this.skyProgram;
    }

    public final FontShader getFontShader() {
        return this.textProgram;
    }

    public final int getOverlayTexture() {
        return this.carCount;
    }

    public final Player getCrashSound() {
        return this.crashSound;
    }
}
