/*
 * Read-only bundle of everything a running scene draws and plays: eight shader programs, texture
 * ids as ints, the car and oak meshes, a bitmap font, three sound players and a list of deletable
 * handles. Every field is final and set only by the constructor, and nothing is checked here, so a
 * null passed in comes back unchanged from its getter. Several getters are named differently from
 * the field they return, so match them by their return statement, not by name.
 */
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

public final class SceneData {
    /**
     * One field per shader program. The getters rename several of them, for example
     * buildingProgram as getMeshProgram, noLightingProgram as getAlphaTextureProgram and
     * twoDProgram as getSpriteProgram.
     */
    private final SkyboxProgram skyProgram;
    private final PhongMeshProgram objectProgram;
    private final FontShader textProgram;
    private final AlphaSpriteProgram twoDProgram;
    private final ColoredPhongMeshProgram buildingProgram;
    private final AlphaTextureProgram noLightingProgram;
    private final GaussianBlurProgram blurProgram;
    private final DepthBlendProgram depthOfFieldProgram;
    /**
     * Texture ids are plain ints. roadTexture and roadBackTexture come back as getTrackTopTexture
     * and getTrackSideTexture, skyTexture as getSkyCubeTexture and overpassTexture as
     * getFontTexture.
     */
    private final int roadTexture;
    private final int roadBackTexture;
    private final int overpassTexture;
    private final int skyTexture;
    private final int buildingTexture;
    private final int carTexture;
    /**
     * Paired by name with overpassTexture; getFont returns this and getFontTexture returns the
     * texture.
     */
    private final BitmapFont overpassFontData;
    /**
     * Meshes for the car and the oak tree, returned by getCarMesh and getOakTreeModel.
     */
    private final TrackSegment carVertex;
    private final TrackSegment oakVertex;
    /**
     * Returned by getOakTreeTexture; each of the ten texture ids after it has a getter of the same
     * name.
     */
    private final int oakTexture;
    private final int pausedTexture;
    private final int tutorialTopTexture;
    private final int pauseButtonTexture;
    private final int signTexture;
    private final int barrierTexture;
    private final int warningSignTexture;
    private final int arrowsTexture;
    private final int sideButtonsTexture;
    private final int tiltTexture;
    private final int jumpButtonsTexture;
    /**
     * Players for the game music, the menu music and the crash sound, each returned exactly as
     * stored.
     */
    private final Player music;
    private final Player menuMusic;
    private final Player crashSound;
    /**
     * Handles of type DeletableHandle, kept as the list the caller passed in rather than a copy.
     */
    private final List<DeletableHandle> deleteHandles;

    /**
     * Takes 32 values in field order. Swapping two of the many int texture arguments still
     * compiles, so the call must match this parameter order exactly.
     */
    public SceneData(SkyboxProgram skyProgram, PhongMeshProgram objectProgram, FontShader textProgram, AlphaSpriteProgram twoDProgram, ColoredPhongMeshProgram buildingProgram, AlphaTextureProgram noLightingProgram, GaussianBlurProgram blurProgram, DepthBlendProgram depthOfFieldProgram, int roadTexture, int roadBackTexture, int overpassTexture, int skyTexture, int buildingTexture, int carTexture, BitmapFont overpassFontData, TrackSegment carVertex, TrackSegment oakVertex, int oakTexture, int pausedTexture, int tutorialTopTexture, int pauseButtonTexture, int signTexture, int barrierTexture, int warningSignTexture, int arrowsTexture, int sideButtonsTexture, int tiltTexture, int jumpButtonsTexture, Player music, Player menuMusic, Player crashSound, List<? extends DeletableHandle> deleteHandles) {
        this.skyProgram = skyProgram;
        this.objectProgram = objectProgram;
        this.textProgram = textProgram;
        this.twoDProgram = twoDProgram;
        this.buildingProgram = buildingProgram;
        this.noLightingProgram = noLightingProgram;
        this.blurProgram = blurProgram;
        this.depthOfFieldProgram = depthOfFieldProgram;
        this.roadTexture = roadTexture;
        this.roadBackTexture = roadBackTexture;
        this.overpassTexture = overpassTexture;
        this.skyTexture = skyTexture;
        this.buildingTexture = buildingTexture;
        this.carTexture = carTexture;
        this.overpassFontData = overpassFontData;
        this.carVertex = carVertex;
        this.oakVertex = oakVertex;
        this.oakTexture = oakTexture;
        this.pausedTexture = pausedTexture;
        this.tutorialTopTexture = tutorialTopTexture;
        this.pauseButtonTexture = pauseButtonTexture;
        this.signTexture = signTexture;
        this.barrierTexture = barrierTexture;
        this.warningSignTexture = warningSignTexture;
        this.arrowsTexture = arrowsTexture;
        this.sideButtonsTexture = sideButtonsTexture;
        this.tiltTexture = tiltTexture;
        this.jumpButtonsTexture = jumpButtonsTexture;
        this.music = music;
        this.menuMusic = menuMusic;
        this.crashSound = crashSound;
        // Stores the caller's list itself, so later changes to that list show up here.
        this.deleteHandles = (List<DeletableHandle>)deleteHandles;
    }

    public final int getJumpButtonsTexture() {
        return this.jumpButtonsTexture;
    }

    public final int getSideButtonsTexture() {
        return this.sideButtonsTexture;
    }

    public final int getTiltTexture() {
        return this.tiltTexture;
    }

    public final AlphaSpriteProgram getSpriteProgram() {
        return this.twoDProgram;
    }

    public final int getWarningSignTexture() {
        return this.warningSignTexture;
    }

    public final int getArrowsTexture() {
        return this.arrowsTexture;
    }

    public final int getBarrierTexture() {
        return this.barrierTexture;
    }

    public final GaussianBlurProgram getBlurProgram() {
        return this.blurProgram;
    }

    public final ColoredPhongMeshProgram getMeshProgram() {
        return this.buildingProgram;
    }

    public final int getBuildingTexture() {
        return this.buildingTexture;
    }

    public final int getCarTexture() {
        return this.carTexture;
    }

    public final TrackSegment getCarMesh() {
        return this.carVertex;
    }

    public final int getSkyCubeTexture() {
        return this.skyTexture;
    }

    public final DepthBlendProgram getDepthOfFieldProgram() {
        return this.depthOfFieldProgram;
    }

    public final int getFontTexture() {
        return this.overpassTexture;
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
        return this.oakTexture;
    }

    public final BitmapFont getFont() {
        return this.overpassFontData;
    }

    public final TrackSegment getOakTreeModel() {
        return this.oakVertex;
    }

    /**
     * Returns objectProgram, the plain PhongMeshProgram, as opposed to the coloured one from
     * getMeshProgram.
     */
    public final PhongMeshProgram getLitMeshProgram() {
        return this.objectProgram;
    }

    public final int getPauseButtonTexture() {
        return this.pauseButtonTexture;
    }

    public final int getPausedTexture() {
        return this.pausedTexture;
    }

    public final int getTrackSideTexture() {
        return this.roadBackTexture;
    }

    public final int getTrackTopTexture() {
        return this.roadTexture;
    }

    public final int getSignTexture() {
        return this.signTexture;
    }

    public final SkyboxProgram getSkyboxProgram() {
        return this.skyProgram;
    }

    public final FontShader getFontShader() {
        return this.textProgram;
    }

    public final int getTutorialTopTexture() {
        return this.tutorialTopTexture;
    }

    public final Player getCrashSound() {
        return this.crashSound;
    }
}
