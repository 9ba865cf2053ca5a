/*
 * Runs the game's scene flow. render starts an asynchronous load with a loading scene active, then
 * builds the game screen and main menu and queues a switch to the menu. Work that needs the GlApi
 * is queued in pendingActions and drained at the start of each update, before the active scene
 * updates. Scene changes go through swapScene, which exits the old scene, enters the new one and
 * replays the stored view size. Static accessors let the helper function classes reach private
 * state; those for unset fields throw UninitializedPropertyAccessException.
 */
package com.calnezo.kgl.game;

import app.assets.collections.RingBuffer;

import app.assets.AssetSource;
import app.assets.PlayerSource;
import app.assets.task.Futures;
import app.game.scene.GameScreen;
import app.game.scene.SceneData;
import app.game.scene.SceneRenderer;
import app.game.services.Game;
import app.game.services.InputService;
import app.game.services.Vibrator;
import app.gl.GlApi;

import app.storage.kvs.Settings;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class GameEngine implements Game, GameLifecycle {
    /**
     * Set first by render to the loading scene and null until then, so update and resize throw if
     * they run earlier.
     */
    private Scene activeScene;
    private GameScreen game;
    private SceneData gameResources;
    private MainMenu mainMenu;
    /**
     * Scene chosen by start; it is swapped in during the next update and then cleared.
     */
    private Scene pendingScene;
    private final InputService inputService;
    private final AssetSource resourceProvider;
    private final Function0<Unit> onExit;
    private final PlayerSource soundService;
    private final Settings settings;
    /**
     * Last size given to resize, replayed whenever a new scene is entered so that scene starts
     * with the current dimensions.
     */
    private int viewHeight;
    private int viewWidth;
    private final Vibrator vibrator;
    private final GameSettings gameSettings;
    /**
     * FIFO of deferred actions that receive the GlApi. onResume, returnToMenu and MenuReadyHandler
     * fill it, and only update removes entries.
     */
    private final RingBuffer<Function1<GlApi, Boolean>> pendingActions;

    public GameEngine(AssetSource resourceProvider2, InputService inputService2, Vibrator vibrator2, PlayerSource soundService2, Settings settings2, Function0<Unit> onExit2) {
        Intrinsics.checkParameterIsNotNull(resourceProvider2, "resourceProvider");
        Intrinsics.checkParameterIsNotNull(inputService2, "inputService");
        Intrinsics.checkParameterIsNotNull(vibrator2, "vibrator");
        Intrinsics.checkParameterIsNotNull(soundService2, "soundService");
        Intrinsics.checkParameterIsNotNull(settings2, "settings");
        Intrinsics.checkParameterIsNotNull(onExit2, "onExit");
        this.resourceProvider = resourceProvider2;
        this.inputService = inputService2;
        this.vibrator = vibrator2;
        this.soundService = soundService2;
        this.settings = settings2;
        this.onExit = onExit2;
        // Settings reads and writes go through this wrapper around the supplied key-value
        // Settings.
        this.gameSettings = new GameSettings(this.settings);
        this.pendingActions = new RingBuffer<>(0, 1, null);
    }

    /**
     * Lets helper classes build the GameScreen; it throws if gameResources has not been set yet.
     */
    public static final GameScreen getGameContext(GameEngine engine) {
        return engine.createGameContext();
    }

    /**
     * Order matters: the old scene exits before the new one enters, and resize follows enter so
     * the new scene gets the current view size. Example: after a 1080x1920 resize, a scene swapped
     * in later is resized to 1080x1920 at once.
     */
    private final void swapScene(GlApi kgl, Scene next) {
        Scene scene = this.activeScene;
        if (scene == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activeScene");
        }
        scene.exit();
        this.activeScene = next;
        Scene scene2 = this.activeScene;
        if (scene2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activeScene");
        }
        scene2.enter(kgl);
        Scene scene3 = this.activeScene;
        if (scene3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activeScene");
        }
        scene3.resize(kgl, this.viewWidth, this.viewHeight);
    }

    public static final void setGame(GameEngine engine, GameScreen game) {
        engine.game = game;
    }

    public static final void setGameResources(GameEngine engine, SceneData gameResources) {
        engine.gameResources = gameResources;
    }

    /**
     * Entry point to swapScene for queued actions such as SwitchToMenuAction.
     */
    public static final void changeScene(GameEngine engine, GlApi kgl, Scene next) {
        engine.swapScene(kgl, next);
    }

    public static final void setMainMenu(GameEngine engine, MainMenu mainMenu) {
        engine.mainMenu = mainMenu;
    }

    /**
     * Bypasses swapScene, so no exit, enter or resize runs; callers do those steps themselves, as
     * SceneSwitchAction does.
     */
    public static final void setActiveScene(GameEngine engine, Scene scene) {
        engine.activeScene = scene;
    }

    public static final Scene getActiveScene(GameEngine engine) {
        Scene scene = engine.activeScene;
        if (scene == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activeScene");
        }
        return scene;
    }

    public static final GameScreen getGame(GameEngine engine) {
        GameScreen gameScreen = engine.game;
        if (gameScreen == null) {
            Intrinsics.throwUninitializedPropertyAccessException("game");
        }
        return gameScreen;
    }

    public static final GameSettings getGameSettings(GameEngine engine) {
        return engine.gameSettings;
    }

    public static final InputService getInputService(GameEngine engine) {
        return engine.inputService;
    }

    public static final MainMenu getMainMenu(GameEngine engine) {
        MainMenu menu = engine.mainMenu;
        if (menu == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainMenu");
        }
        return menu;
    }

    public static final Function0 getOnExit(GameEngine engine) {
        return engine.onExit;
    }

    public static final RingBuffer getPendingActions(GameEngine engine) {
        return engine.pendingActions;
    }

    public static final AssetSource getResourceProvider(GameEngine engine) {
        return engine.resourceProvider;
    }

    public static final PlayerSource getSoundService(GameEngine engine) {
        return engine.soundService;
    }

    public final int getViewHeight() {
        return this.viewHeight;
    }

    public final int getViewWidth() {
        return this.viewWidth;
    }

    /**
     * Packs the loaded scene data with the input, vibration and settings services, and passes the
     * engine itself along.
     */
    private final GameScreen createGameContext() {
        SceneData sceneData = this.gameResources;
        if (sceneData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gameResources");
        }
        return new GameScreen(sceneData, this.inputService, this.vibrator, this, this.gameSettings);
    }

    @Override
    public void onPause() {
        // If no scene has been set yet there is nothing to exit, so the call does nothing.
        if (this.activeScene != null) {
            Scene scene = this.activeScene;
            if (scene == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activeScene");
            }
            scene.exit();
        }
    }

    @Override
    public void update(GlApi kgl) {
        Intrinsics.checkParameterIsNotNull(kgl, "kgl");
        // A queued action returning true ends this frame.
        while (this.pendingActions.isNotEmpty()) {
            if (this.pendingActions.removeFirst().invoke(kgl).booleanValue()) {
                return;
            }
        }
        // Reached only if every queued action returned false; by now render must have set a scene.
        Scene scene = this.activeScene;
        if (scene == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activeScene");
        }
        scene.update(kgl);
        // A scene requested by start replaces the active one after that scene's update, and the
        // new scene also gets its first update in the same call.
        Scene scene2 = this.pendingScene;
        if (scene2 != null) {
            swapScene(kgl, scene2);
            Scene scene3 = this.activeScene;
            if (scene3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activeScene");
            }
            scene3.update(kgl);
            // Cleared after the swap so the change happens once.
            this.pendingScene = null;
        }
    }

    @Override
    public void resize(GlApi kgl, int width, int height) {
        Intrinsics.checkParameterIsNotNull(kgl, "kgl");
        this.viewWidth = width;
        this.viewHeight = height;
        kgl.viewport(0, 0, width, height);
        Scene scene = this.activeScene;
        if (scene == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activeScene");
        }
        scene.resize(kgl, width, height);
    }

    @Override
    public void start() {
        // Only records the game screen as pending; the swap waits for the next update. It throws
        // if MenuBuilder has not built the screen yet.
        GameScreen gameScreen = this.game;
        if (gameScreen == null) {
            Intrinsics.throwUninitializedPropertyAccessException("game");
        }
        this.pendingScene = gameScreen;
    }

    @Override
    public void onResume() {
        // Re-entering waits for the next update, where a GlApi is at hand; it pairs with the exit
        // done in onPause.
        this.pendingActions.addLast(new ActiveSceneUpdate(this));
    }

    @Override
    public void returnToMenu() {
        // Deferred like onResume; the queued action runs at the start of the next update.
        this.pendingActions.addLast(new ReturnToMenuAction(this));
    }

    @Override
    public void render(GlApi kgl) {
        Intrinsics.checkParameterIsNotNull(kgl, "kgl");
        // A fresh SceneRenderer becomes the active scene at once, so update and resize have a
        // scene while loading runs.
        SceneRenderer scene = new SceneRenderer(this.resourceProvider);
        this.activeScene = scene;
        // The chain runs the loading task, then scene-data loading through SceneLoader. That
        // result is combined with the input enabled state into a pair by PairFactory, and
        // MenuBuilder then builds and loads the game screen and menu. A failure is rethrown by
        // ThrowingHandler; success queues the menu switch through MenuReadyHandler.
        Futures.flatMap(Futures.combine(Futures.flatMap(scene.createLoadingTask(kgl), new SceneLoader(this, kgl, scene)), this.inputService.getEnabledState(), new PairFactory(this)), new MenuBuilder(this, kgl)).then(ThrowingHandler.INSTANCE, new MenuReadyHandler(this));
    }
}
