/*
 * Declares every asset a scene needs as a load on the ResourceLoader base, using its loadProgram,
 * loadTexture, loadMesh, loadFont and loadSound helpers, and keeps each returned Task in a field.
 * createLoader waits on the base class's load tasks and then maps the result through
 * SceneDataFactory, which reads the tasks back through the static accessors at the end. The sprite
 * program is the one input the caller supplies rather than loads. Adding an asset takes a field, a
 * load call in the constructor and an accessor for the factory.
 */
package app.game.scene;

import app.assets.AssetSource;
import app.assets.Player;
import app.assets.PlayerSource;
import app.assets.task.Futures;
import app.assets.task.Task;
import app.gl.GlApi;
import app.gl.base.ResourceLoader;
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

/**
 * Holds one load task per shader, texture, mesh, font and sound a scene needs. Every load is set
 * up in the constructor and starts when the task from createLoader is started.
 */
final class SceneResources extends ResourceLoader {
    /**
     * Supplied by the caller; the only field that is not a Task.
     */
    private final AlphaSpriteProgram twoDProgram;
    /**
     * Seven shader programs, each a fresh instance passed to loadProgram.
     */
    private final Task<SkyboxProgram> skyProgram;
    private final Task<PhongMeshProgram> objectProgram;
    private final Task<FontShader> textProgram;
    private final Task<ColoredPhongMeshProgram> buildingProgram;
    private final Task<AlphaTextureProgram> noLightingProgram;
    private final Task<GaussianBlurProgram> blurProgram;
    private final Task<DepthBlendProgram> depthOfFieldProgram;
    /**
     * Texture loads yielding Integer results. emptyTexture is the one loaded through
     * SkyTexturePathMapper rather than a file path.
     */
    private final Task<Integer> roadTexture;
    private final Task<Integer> roadBackTexture;
    private final Task<Integer> overpassTexture;
    private final Task<Integer> emptyTexture;
    private final Task<Integer> buildingTexture;
    private final Task<Integer> carTexture;
    private final Task<TrackSegment> carMesh;
    private final Task<BitmapFont> overpassFont;
    private final Task<TrackSegment> oakMesh;
    private final Task<Integer> oakTexture;
    private final Task<Integer> pausedTexture;
    private final Task<Integer> tutorialTopTexture;
    private final Task<Integer> pauseButtonTexture;
    private final Task<Integer> signTexture;
    private final Task<Integer> barrierTexture;
    private final Task<Integer> warningSignTexture;
    private final Task<Integer> arrowsTexture;
    private final Task<Integer> sideButtonsTexture;
    private final Task<Integer> tiltTexture;
    private final Task<Integer> jumpButtonsTexture;
    private final Task<Player> musicSound;
    private final Task<Player> menuSound;
    private final Task<Player> crashSound;

    /**
     * Each load helper runs on the base state that the super call builds from kgl,
     * resourceProvider and soundService, so every load is declared here before createLoader can be
     * called.
     */
    public SceneResources(GlApi kgl, AssetSource resourceProvider, PlayerSource soundService, AlphaSpriteProgram twoDProgram) {
        super(kgl, resourceProvider, soundService);
        this.twoDProgram = twoDProgram;
        this.skyProgram = this.loadProgram(new SkyboxProgram());
        this.objectProgram = this.loadProgram(new PhongMeshProgram());
        this.textProgram = this.loadProgram(new FontShader());
        this.buildingProgram = this.loadProgram(new ColoredPhongMeshProgram());
        this.noLightingProgram = this.loadProgram(new AlphaTextureProgram());
        this.blurProgram = this.loadProgram(new GaussianBlurProgram());
        this.depthOfFieldProgram = this.loadProgram(new DepthBlendProgram());
        // In these loadTexture$default calls the trailing int is a bit mask of the arguments that
        // take their default. 126 sets bits 1 to 6, so only the path is given, and the five zeros
        // and false are placeholders with no effect while their bits are set.
        this.roadTexture = ResourceLoader.loadTexture$default(this, "road.png", 0, 0, 0, 0, 0, false, 126, null);
        // Mask 120 sets bits 3 to 6, so the two 9728 values (GL_NEAREST) are used and the rest
        // take their defaults.
        this.roadBackTexture = ResourceLoader.loadTexture$default(this, "roadback.png", 9728, 9728, 0, 0, 0, false, 120, null);
        this.overpassTexture = ResourceLoader.loadTexture$default(this, "fonts/overpass.png", 0, 0, 0, 0, 0, false, 126, null);
        // Takes SkyTexturePathMapper instead of a file name, through a different loadTexture
        // overload.
        this.emptyTexture = this.loadTexture(SkyTexturePathMapper.INSTANCE);
        // Called directly, so every argument is used as written: GL_NEAREST twice, GL_REPEAT
        // (10497) twice, then 0 and false.
        this.buildingTexture = this.loadTexture("building.png", 9728, 9728, 10497, 10497, 0, false);
        // Mask 124 leaves only bit 1 clear, so only 9987 (GL_LINEAR_MIPMAP_LINEAR) is used and the
        // rest take their defaults.
        this.carTexture = ResourceLoader.loadTexture$default(this, "model/car.png", 9987, 0, 0, 0, 0, false, 124, null);
        this.carMesh = this.loadMesh("model/car.obj");
        this.overpassFont = this.loadFont("fonts/overpass.fnt");
        this.oakMesh = this.loadMesh("model/oaktree.obj");
        // Same mask as roadback.png, so only the two GL_NEAREST values apply.
        this.oakTexture = ResourceLoader.loadTexture$default(this, "model/oaktree.png", 9728, 9728, 0, 0, 0, false, 120, null);
        this.pausedTexture = ResourceLoader.loadTexture$default(this, "paused.png", 0, 0, 0, 0, 0, false, 126, null);
        this.tutorialTopTexture = ResourceLoader.loadTexture$default(this, "tutorialtop.png", 0, 0, 0, 0, 0, false, 126, null);
        this.pauseButtonTexture = ResourceLoader.loadTexture$default(this, "pausebtn.png", 0, 0, 0, 0, 0, false, 126, null);
        this.signTexture = ResourceLoader.loadTexture$default(this, "sign.png", 0, 0, 0, 0, 0, false, 126, null);
        this.barrierTexture = ResourceLoader.loadTexture$default(this, "model/barrier.png", 0, 0, 0, 0, 0, false, 126, null);
        // Mask 96 sets only bits 5 and 6, so 9987, 9729, 10497 and 33071 are all used, and the
        // last int and the flag take their defaults.
        this.warningSignTexture = ResourceLoader.loadTexture$default(this, "warningsign.png", 9987, 9729, 10497, 33071, 0, false, 96, null);
        // Same arguments and mask as the warning sign texture.
        this.arrowsTexture = ResourceLoader.loadTexture$default(this, "arrows.png", 9987, 9729, 10497, 33071, 0, false, 96, null);
        this.sideButtonsTexture = ResourceLoader.loadTexture$default(this, "sidebuttons.png", 0, 0, 0, 0, 0, false, 126, null);
        this.tiltTexture = ResourceLoader.loadTexture$default(this, "tilt.png", 0, 0, 0, 0, 0, false, 126, null);
        this.jumpButtonsTexture = ResourceLoader.loadTexture$default(this, "jumpbuttons.png", 0, 0, 0, 0, 0, false, 126, null);
        // Three sound loads, each yielding a Player.
        this.musicSound = this.loadSound("sound/music.mp3");
        this.menuSound = this.loadSound("sound/menu.mp3");
        this.crashSound = this.loadSound("sound/crash.mp3");
    }

    /**
     * Resolves only after every registered load has finished; SceneDataFactory then builds the
     * SceneData from this instance.
     */
    public final Task<SceneData> createLoader() {
        // ignoreAll joins the registered tasks into one, and map runs SceneDataFactory, which
        // holds this instance, once that task completes.
        return Futures.map(Futures.ignoreAll(this.getLoadTasks()), new SceneDataFactory(this));
    }

    // Static accessors through which SceneDataFactory reads the private fields.
    static AlphaSpriteProgram getTwoDProgram(SceneResources owner) { return owner.twoDProgram; }
    /**
     * From here on each accessor returns the load Task rather than its value, unlike
     * getTwoDProgram above.
     */
    static Task<SkyboxProgram> getSkyProgram(SceneResources owner) { return owner.skyProgram; }
    static Task<PhongMeshProgram> getObjectProgram(SceneResources owner) { return owner.objectProgram; }
    static Task<FontShader> getTextProgram(SceneResources owner) { return owner.textProgram; }
    static Task<ColoredPhongMeshProgram> getBuildingProgram(SceneResources owner) { return owner.buildingProgram; }
    static Task<AlphaTextureProgram> getNoLightingProgram(SceneResources owner) { return owner.noLightingProgram; }
    static Task<GaussianBlurProgram> getBlurProgram(SceneResources owner) { return owner.blurProgram; }
    static Task<DepthBlendProgram> getDepthOfFieldProgram(SceneResources owner) { return owner.depthOfFieldProgram; }
    static Task<Integer> getRoadTexture(SceneResources owner) { return owner.roadTexture; }
    static Task<Integer> getRoadBackTexture(SceneResources owner) { return owner.roadBackTexture; }
    static Task<Integer> getOverpassTexture(SceneResources owner) { return owner.overpassTexture; }
    /**
     * The texture loaded through SkyTexturePathMapper.
     */
    static Task<Integer> getEmptyTexture(SceneResources owner) { return owner.emptyTexture; }
    static Task<Integer> getBuildingTexture(SceneResources owner) { return owner.buildingTexture; }
    static Task<Integer> getCarTexture(SceneResources owner) { return owner.carTexture; }
    /**
     * Mesh task for model/car.obj; the oak mesh below comes from model/oaktree.obj.
     */
    static Task<TrackSegment> getCarMesh(SceneResources owner) { return owner.carMesh; }
    static Task<BitmapFont> getOverpassFont(SceneResources owner) { return owner.overpassFont; }
    static Task<TrackSegment> getOakMesh(SceneResources owner) { return owner.oakMesh; }
    static Task<Integer> getOakTexture(SceneResources owner) { return owner.oakTexture; }
    static Task<Integer> getPausedTexture(SceneResources owner) { return owner.pausedTexture; }
    static Task<Integer> getTutorialTopTexture(SceneResources owner) { return owner.tutorialTopTexture; }
    static Task<Integer> getPauseButtonTexture(SceneResources owner) { return owner.pauseButtonTexture; }
    static Task<Integer> getSignTexture(SceneResources owner) { return owner.signTexture; }
    static Task<Integer> getBarrierTexture(SceneResources owner) { return owner.barrierTexture; }
    static Task<Integer> getWarningSignTexture(SceneResources owner) { return owner.warningSignTexture; }
    static Task<Integer> getArrowsTexture(SceneResources owner) { return owner.arrowsTexture; }
    static Task<Integer> getSideButtonsTexture(SceneResources owner) { return owner.sideButtonsTexture; }
    static Task<Integer> getTiltTexture(SceneResources owner) { return owner.tiltTexture; }
    static Task<Integer> getJumpButtonsTexture(SceneResources owner) { return owner.jumpButtonsTexture; }
    /**
     * Player tasks for music.mp3, menu.mp3 and crash.mp3, in that order.
     */
    static Task<Player> getMusicSound(SceneResources owner) { return owner.musicSound; }
    static Task<Player> getMenuSound(SceneResources owner) { return owner.menuSound; }
    static Task<Player> getCrashSound(SceneResources owner) { return owner.crashSound; }
}
