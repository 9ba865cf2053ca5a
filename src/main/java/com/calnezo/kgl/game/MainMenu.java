/*
 * Runs the menu scene. Each frame it draws the sky from GameCamera, a textured panel and four rows
 * of text, and it turns the back key and touches into calls on onExit, the navigator and the
 * settings. The segments and seven items arrive through the static setters; layoutMenu then
 * measures the items, and resize must follow so the panel is sized from menuWidth and the aspect
 * ratio. enter and exit attach and detach the input handlers and loop or pause the music.
 * onTouchDown reuses the transforms that update draws with, so a row is hit exactly where it
 * appears.
 */
package com.calnezo.kgl.game;

import app.assets.task.Task;
import app.assets.task.Tasks;
import app.engine.core.render.Camera;
import app.game.scene.QuadVertices;
import app.game.scene.SceneData;
import app.game.scene.TextStyle;
import app.game.scene.TextStyleApplierKt;
import app.game.services.InputService;
import app.game.services.KeyChecker;
import app.game.services.Offset;
import app.core.game.services.TouchHandler;
import app.gl.BufferFactory;
import app.gl.FloatArrayBuffer;
import app.gl.GlApi;
import app.gl.render.TrackSegment;
import app.gl.shader.AlphaSpriteProgram;
import app.gl.shader.SkyboxProgram;
import app.math.mat3.Mat3;
import app.math.mat3.Mat3Ops;
import app.math.mat4.Mat4;
import app.math.transform.FrustumMatrix;
import app.math.transform.LookAtMatrix;
import app.math.transform.Transform2D;
import app.math.vec2.Vec2Builder;
import app.math.vec3.Vec3FactoryKt;
import app.track.parse.FontShader;
import app.track.parse.TextLayoutKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * The main menu: the sky seen from the camera a run eases in from, a sign.png panel and one text
 * item per setting. Of each setting's pair of items, the one matching the current value shows.
 */
public final class MainMenu implements Scene, KeyChecker, TouchHandler {
    public MainMenu(InputService inputService, SceneData resources, GameLifecycle navigator,
                    boolean tiltEnabled, SettingsStore settings, Function0<Unit> onExit) {
        Intrinsics.checkParameterIsNotNull(inputService, "inputService");
        Intrinsics.checkParameterIsNotNull(resources, "resources");
        Intrinsics.checkParameterIsNotNull(navigator, "navigator");
        Intrinsics.checkParameterIsNotNull(settings, "settings");
        Intrinsics.checkParameterIsNotNull(onExit, "onExit");
        this.inputService = inputService;
        this.resources = resources;
        this.navigator = navigator;
        this.tiltEnabled = tiltEnabled;
        this.settings = settings;
        this.onExit = onExit;
        // aspectRatio 1 and identity matrices stand until resize replaces them, so an update
        // before resize draws as if on a square view.
        aspectRatio = 1.0f;
        backgroundTransform = Mat3.FACTORY.copyIdentity();
        projectionMatrix = Mat4.FACTORY.copyIdentity();
        viewMatrix = Mat4.FACTORY.copyIdentity();
        // The same white text with a black outline as the game screen's texts.
        textStyle = new TextStyle(Vec3FactoryKt.create(1.0f, 1.0f, 1.0f),
                0.5f, 0.05f, 0.6f, 0.05f, null);
    }

    /**
     * The returned task runs MainMenuSetup inline on the thread that calls then, the GL thread.
     */
    public final Task<Unit> loadAsync(GlApi kgl) {
        return Tasks.create(null, null, new MainMenuSetup(this, kgl));
    }

    /**
     * A quad over [-1, 1]², four floats a vertex, drawn with sign.png behind the items.
     */
    public final TrackSegment createBackground(GlApi kgl) {
        // Four bytes a float and four floats a vertex: 16 floats give a count of 4 and a size of
        // 64 bytes.
        FloatArrayBuffer buffer = BufferFactory.allocate(QuadVertices.getVertices().length * 4);
        buffer.put(QuadVertices.getVertices());
        return new TrackSegment(kgl, buffer, QuadVertices.getVertices().length / 4,
                QuadVertices.getVertices().length * 4);
    }

    /**
     * The label is laid out in line-height units; its click callback is fixed here.
     */
    public static final MenuItem createMenuItem(MainMenu menu, GlApi kgl, String label,
                                                Function1<? super MenuItem, Unit> onClick) {
        // The text's width comes back in line heights; layoutMenu and getItemTransform multiply it
        // by ITEM_HEIGHT to get screen heights.
        return new MenuItem(TextLayoutKt.layoutText(menu.resources.getFont(), ITEM_SPACING, label,
                kgl, 1.0f), onClick);
    }

    /**
     * The panel is as wide as the widest item, of either value, so it does not change size when
     * an item flips.
     */
    public static final void layoutMenu(MainMenu menu) {
        // All seven items must be set first, or getText throws on a null item. Item widths of 8
        // and 11.5 give a menuWidth of 11.5.
        float width = 0.0f;
        MenuItem[] items = {menu.startItem, menu.soundsOnItem, menu.soundsOffItem,
                menu.controlButtonsItem, menu.controlTiltItem, menu.tutorialOnItem,
                menu.tutorialOffItem};
        for (MenuItem item : items) {
            width = Math.max(width, item.getText().getWidth());
        }
        // The width is only stored here: backgroundTransform picks it up on the next resize, so
        // resize must follow layoutMenu.
        menu.menuWidth = width;
    }

    /**
     * Rewinds the menu music, so the menu entered after a run starts it from the beginning. The
     * GL buffers stay: the menu draws them again.
     */
    public final void dispose() {
        // Stops only when sounds are on, mirroring enter, which starts the music only then.
        if (settings.getSounds()) {
            resources.getMenuMusic().stop();
        }
    }

    /**
     * Keys and touches come to the menu until exit; the music loops while sounds are on.
     */
    @Override public void enter(GlApi kgl) {
        // The touch handler is set only when inputService is active, and exit checks the same
        // flag, so attach and detach pair up as long as the flag stays unchanged.
        inputService.setKeyChecker(this);
        if (inputService.isActive()) {
            inputService.setTouchHandler(this);
        }
        if (settings.getSounds()) {
            resources.getMenuMusic().loop();
        }
    }

    @Override public void exit() {
        inputService.setKeyChecker(null);
        if (inputService.isActive()) {
            inputService.setTouchHandler(null);
        }
        if (settings.getSounds()) {
            // pause rather than stop, so entering again resumes the track; only dispose and
            // turning sounds off rewind it.
            resources.getMenuMusic().pause();
        }
    }

    /**
     * Everything 2D is sized in screen heights and divided by the aspect ratio on x, so it keeps
     * its shape and place at any aspect ratio.
     */
    @Override public void resize(GlApi kgl, int width, int height) {
        // 1.0f * forces float division: 1920 by 1080 gives about 1.78, not 1. A height of 0 makes
        // the ratio infinite, or NaN for a 0 by 0 view.
        aspectRatio = 1.0f * width / height;
        // Both matrices are rebuilt on every resize. With menuWidth 10 and aspect 2, the panel's x
        // scale is (0.15 * 10 / 2 + 0.15) / 2 = 0.45. Its y scale is 0.25 * 1.5 + 0.075 + 0.15 =
        // 0.6, because the rows span y from -0.45 to 0.45 and PANEL_MARGIN is added.
        FrustumMatrix.perspective(50.0f, aspectRatio, 1.5f, 2500.0f, projectionMatrix);
        // The panel reaches PANEL_MARGIN past the widest item on each side and covers every row.
        backgroundTransform = Transform2D.newScale(Vec2Builder.create(
                (ITEM_HEIGHT * menuWidth / 2.0f + PANEL_MARGIN) / aspectRatio,
                ROW_STEP * 1.5f + ITEM_HEIGHT / 2.0f + PANEL_MARGIN));
    }

    /**
     * Depth testing is switched off for the whole frame, so sky, panel and text paint over one
     * another in draw order.
     */
    @Override public void update(GlApi kgl) {
        // GL_DEPTH_TEST
        kgl.disable(2929);

        // Read every frame, so the sky follows the camera's current eye, target and up.
        Camera camera = GameCamera.getCamera();
        LookAtMatrix.lookAt(camera.eye[0], camera.eye[1], camera.eye[2], camera.target[0],
                camera.target[1], camera.target[2], camera.up[0], camera.up[1], camera.up[2],
                viewMatrix);
        SkyboxProgram sky = resources.getSkyboxProgram();
        sky.useProgram(kgl);
        sky.getProjectionUniform().set(kgl, projectionMatrix);
        sky.setViewWithoutTranslation(kgl, viewMatrix);
        TrackSegment skyBuffer = skyBoxSegment;
        // throwUninitializedPropertyAccessException always throws; the throw null after it only
        // ends the branch for the compiler. The segment must have been set through
        // setSkyBoxSegment.
        if (skyBuffer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("skyBoxSegment");
            throw null;
        }
        sky.draw(kgl, skyBuffer, resources.getSkyCubeTexture());

        // GL_BLEND with GL_SRC_ALPHA / GL_ONE_MINUS_SRC_ALPHA
        kgl.enable(3042);
        // With these factors each new pixel is mixed by its alpha with the sky already drawn, so
        // texels with alpha below 1 let the sky show through.
        kgl.blendFunc(770, 771);

        AlphaSpriteProgram sprite = resources.getSpriteProgram();
        sprite.useProgram(kgl);
        // GL_TEXTURE0, GL_TEXTURE_2D
        kgl.activeTexture(GlApi.GL_TEXTURE0);
        kgl.bindTexture(3553, resources.getSignTexture());
        // Unit 0 is active and the sampler is pointed at 0, so it reads the sign texture bound
        // just above.
        sprite.getTextureUniform().set(kgl, 0);
        sprite.getAlphaUniform().set(kgl, 1.0f);
        sprite.getTransformUniform().set(kgl, backgroundTransform);
        TrackSegment panel = background;
        if (panel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("background");
            throw null;
        }
        sprite.draw(kgl, panel);

        FontShader shader = resources.getFontShader();
        shader.useProgram(kgl);
        kgl.activeTexture(GlApi.GL_TEXTURE0);
        kgl.bindTexture(3553, resources.getFontTexture());
        shader.getTextureUniform().set(kgl, 0);
        TextStyleApplierKt.applyStyle(shader, kgl, textStyle);
        // Rows are drawn in getShownItems order, the same order onTouchDown tests, so a row is hit
        // where it is drawn.
        MenuItem[] items = getShownItems();
        for (int row = 0; row < items.length; row++) {
            shader.getTransformUniform().set(kgl, getItemTransform(row, items[row]));
            shader.draw(kgl, items[row].getText().getVertexData());
        }
    }

    /**
     * Rows run down from the top; a row's item is centred horizontally, its text ITEM_HEIGHT
     * high, the same scale-then-translate as the game screen's centred texts.
     */
    private final float[] getItemTransform(int row, MenuItem item) {
        // With aspect 2, a text 4 line heights wide in row 1 gets scale (0.075, 0.15) and
        // translation (-0.15, 0.375 - 0.075 - 0.25 = 0.05). It therefore spans x from -0.15 to
        // 0.15 and y from 0.05 to 0.2.
        return Mat3Ops.multiply(
                Transform2D.newScale(Vec2Builder.create(ITEM_HEIGHT / aspectRatio, ITEM_HEIGHT)),
                Transform2D.newTranslate(Vec2Builder.create(
                        0.0f - ITEM_HEIGHT * item.getText().getWidth() / aspectRatio / 2.0f,
                        ROW_STEP * 1.5f - ITEM_HEIGHT / 2.0f - ROW_STEP * row)));
    }

    /**
     * Read from the settings on every call, so the menu always shows their current values.
     */
    private final MenuItem[] getShownItems() {
        // Four rows: start, sounds, control, tutorial; any control type other than TILT shows the
        // buttons item.
        return new MenuItem[]{
                startItem,
                settings.getSounds() ? soundsOnItem : soundsOffItem,
                settings.getControlType() == ControlType.TILT ? controlTiltItem : controlButtonsItem,
                settings.getTutorial() ? tutorialOnItem : tutorialOffItem};
    }

    // key codes: 4 back
    @Override public boolean onKeyDown(short code) {
        // Back runs onExit and reports the key handled; every other key returns false.
        if (code == 4) {
            onExit.invoke();
            return true;
        }
        return false;
    }

    @Override public boolean onKeyUp(short code) {
        return code == 4;
    }

    /**
     * A touch runs the item under it. x and y are fractions of the view with y down, so they are
     * turned into the clip space the items are placed in.
     */
    @Override public void onTouchDown(Offset event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // Maps view fractions to clip space: the centre, 0.5 and 0.5, becomes 0 and 0, and y flips
        // so that up is positive.
        float x = event.getX() * 2.0f - 1.0f;
        float y = 1.0f - event.getY() * 2.0f;
        MenuItem[] items = getShownItems();
        for (int row = 0; row < items.length; row++) {
            // Rebuilding each row's transform keeps hits in step with drawing. In the row 1
            // example above, a touch at 0.5 and 0.45 of the view maps to (0, 0.1), which falls
            // inside x -0.15 to 0.15 and y 0.05 to 0.2.
            float[] transform = getItemTransform(row, items[row]);
            // Elements 0 and 4 hold the scale, 6 and 7 the translation; the text spans x from 0
            // to its width and y from 0 to 1 before the transform.
            if (x >= transform[6] && x <= transform[6] + transform[0] * items[row].getText().getWidth()
                    && y >= transform[7] && y <= transform[7] + transform[4]) {
                // Rows cannot overlap, since ROW_STEP 0.25 exceeds ITEM_HEIGHT 0.15, so returning
                // on the first hit runs at most one item.
                items[row].getOnClick().invoke(items[row]);
                return;
            }
        }
    }

    /**
     * Only touch down acts; moves, lifts and extra pointers do nothing beyond the null check.
     */
    @Override public void onTouchMove(Offset event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
    }

    @Override public void onTouchUp(Offset event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
    }

    @Override public void onPointerDown(Offset event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
    }

    @Override public void onPointerUp(Offset event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
    }

    public static final void onStartMenuItemClick(MainMenu menu, MenuItem item) {
        menu.navigator.start();
    }

    /**
     * The music follows the new value at once.
     */
    public static final void onSoundMenuItemClick(MainMenu menu, MenuItem item) {
        // The new value is written first and then read back, so the music follows what the store
        // now holds: it loops when sounds turn on and stops when they turn off.
        menu.settings.setSounds(!menu.settings.getSounds());
        if (menu.settings.getSounds()) {
            menu.resources.getMenuMusic().loop();
        } else {
            menu.resources.getMenuMusic().stop();
        }
    }

    /**
     * Without a gravity sensor the control stays BUTTONS.
     */
    public static final void onControlMenuItemClick(MainMenu menu, MenuItem item) {
        // When tiltEnabled is false the click changes nothing, and the row keeps showing the
        // current control.
        if (menu.tiltEnabled) {
            menu.settings.setControlType(menu.settings.getControlType() == ControlType.TILT
                    ? ControlType.BUTTONS : ControlType.TILT);
        }
    }

    public static final void onTutorialMenuItemClick(MainMenu menu, MenuItem item) {
        menu.settings.setTutorial(!menu.settings.getTutorial());
    }

    /**
     * The loaded segments and items reach the menu only through these setters; update, layoutMenu
     * and getShownItems need them set first.
     */
    public static final void setSkyBoxSegment(MainMenu menu, TrackSegment segment) {
        menu.skyBoxSegment = segment;
    }

    public static final void setBackground(MainMenu menu, TrackSegment background) {
        menu.background = background;
    }

    public static final void setStartItem(MainMenu menu, MenuItem item) {
        menu.startItem = item;
    }

    public static final void setSoundsOnItem(MainMenu menu, MenuItem item) {
        menu.soundsOnItem = item;
    }

    public static final void setSoundsOffItem(MainMenu menu, MenuItem item) {
        menu.soundsOffItem = item;
    }

    public static final void setControlButtonsItem(MainMenu menu, MenuItem item) {
        menu.controlButtonsItem = item;
    }

    public static final void setControlTiltItem(MainMenu menu, MenuItem item) {
        menu.controlTiltItem = item;
    }

    public static final void setTutorialOnItem(MainMenu menu, MenuItem item) {
        menu.tutorialOnItem = item;
    }

    public static final void setTutorialOffItem(MainMenu menu, MenuItem item) {
        menu.tutorialOffItem = item;
    }

    /**
     * Sizes in screen heights: an item's text height, the distance between rows and the panel's
     * margin; the letter spacing is in line-height units.
     */
    private static final float ITEM_HEIGHT = 0.15f;
    /**
     * ROW_STEP 0.25 minus ITEM_HEIGHT 0.15 leaves 0.1 of screen height between rows.
     */
    private static final float ROW_STEP = 0.25f;
    private static final float PANEL_MARGIN = 0.15f;
    private static final float ITEM_SPACING = 0.02f;

    private final InputService inputService;
    private final SceneData resources;
    private final GameLifecycle navigator;
    private final boolean tiltEnabled;
    private final SettingsStore settings;
    private final Function0<Unit> onExit;
    private final TextStyle textStyle;

    private TrackSegment skyBoxSegment;
    private TrackSegment background;
    private MenuItem startItem;
    private MenuItem soundsOnItem;
    private MenuItem soundsOffItem;
    private MenuItem controlButtonsItem;
    private MenuItem controlTiltItem;
    private MenuItem tutorialOnItem;
    private MenuItem tutorialOffItem;
    private float menuWidth;

    private float aspectRatio;
    /**
     * Replaced with a new array on every resize. projectionMatrix and viewMatrix are final and are
     * filled by perspective and lookAt.
     */
    private float[] backgroundTransform;
    private final float[] projectionMatrix;
    private final float[] viewMatrix;
}
