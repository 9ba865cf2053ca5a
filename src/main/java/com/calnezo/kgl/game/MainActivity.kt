package com.calnezo.kgl.game

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorManager
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.os.Vibrator
import android.view.KeyEvent
import android.view.View
import app.game.services.Game
import app.game.services.GameDependencies
import app.core.game.services.TouchHandler
import app.game.services.KeyChecker
import app.game.services.GameFactoryKt.createGame
import app.assets.AssetLoader
import app.assets.PlayerLoader
import app.storage.prefs.SharedPrefsStore
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class MainActivity : Activity() {
    private lateinit var surfaceView: GLSurfaceView
    private lateinit var game: Game
    private var controller: KeyChecker? = null
    private var listener: TouchHandler? = null
    private val executor = ThreadPoolExecutor(5, 10, 2000, TimeUnit.MILLISECONDS, LinkedBlockingQueue())

    /**
     * These keys always go to the system so volume and media controls keep working during play.
     */
    private val ignoredKeyCodes = intArrayOf(
        KeyEvent.KEYCODE_VOLUME_DOWN,
        KeyEvent.KEYCODE_VOLUME_MUTE,
        KeyEvent.KEYCODE_VOLUME_UP,
        KeyEvent.KEYCODE_MEDIA_PLAY,
        KeyEvent.KEYCODE_MEDIA_PAUSE,
    )

    /**
     * ControlInput reads the codes that the game's hints name (4 back, 27 Esc, 32 space, 37-40
     * arrows), so Android's codes are mapped to them here. Other keys arrive as 0, which it ignores.
     */
    private val gameKeyCodes = mapOf(
        KeyEvent.KEYCODE_BACK to 4,
        KeyEvent.KEYCODE_ESCAPE to 27,
        KeyEvent.KEYCODE_SPACE to 32,
        KeyEvent.KEYCODE_DPAD_LEFT to 37,
        KeyEvent.KEYCODE_DPAD_UP to 38,
        KeyEvent.KEYCODE_DPAD_RIGHT to 39,
        KeyEvent.KEYCODE_DPAD_DOWN to 40,
    )

    private val ioExecutor = CommandDispatcher(this)
    private val glQueue = GlCommandQueue(this)

    private lateinit var sensorManager: SensorManager
    private var gravitySensor: Sensor? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape is requested again after every configuration change.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        surfaceView = GLSurfaceView(this)
        // Request an OpenGL ES 3.0 compatible context. It is kept while paused, so the loaded
        // resources and a paused run are still there on resume.
        surfaceView.setEGLContextClientVersion(3)
        surfaceView.preserveEGLContextOnPause = true

        surfaceView.let {
            val assetLoader = AssetLoader(this, ioExecutor, glQueue)

            // gravity sensor
            sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
            // getDefaultSensor returns null on devices without a gravity sensor. In that case
            // gravitySensor stays null and TiltSensor receives null.
            val movementSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY)
            if (movementSensor != null) {
                gravitySensor = movementSensor
            }

            val tiltSensor = TiltSensor(this, movementSensor)

            val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            val aVibrator = AndroidVibrator(vibrator)
            val playerLoader = PlayerLoader(this)
            val sharedPrefs = getSharedPreferences("game", Context.MODE_PRIVATE)
            val saver = SharedPrefsStore(sharedPrefs)
            @Suppress("UNCHECKED_CAST")
            val onExit = FinishActivityFunction(this) as () -> Unit
            // The game is created before the touch listener and the renderer, which both depend on
            // it.
            game = createGame(
                GameDependencies(assetLoader, tiltSensor, aVibrator, playerLoader, saver, onExit)
            )
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            it.setOnTouchListener(TouchListener(this))
            // Set the Renderer for drawing on the GLSurfaceView
            it.setRenderer(GameRenderer(game))
            setContentView(it)
        }
    }

    private fun hideSystemBars() {
        // With IMMERSIVE_STICKY, a swipe shows the bars only briefly and they hide again without
        // the app being notified.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            // Set the content to appear under the system bars so that the
            // content doesn't resize when the system bars hide and show.
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            // Hide the nav bar and status bar
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Keys are consumed only while a controller is set. The work is queued on glQueue, and
        // controller is read again when the queued call runs.
        return if (controller != null && keyCode !in ignoredKeyCodes) {
            glQueue.execute(KeyDownAction(this, gameKeyCodes[keyCode] ?: 0))
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return if (controller != null && keyCode !in ignoredKeyCodes) {
            glQueue.execute(KeyUpAction(this, gameKeyCodes[keyCode] ?: 0))
            true
        } else {
            super.onKeyUp(keyCode, event)
        }
    }

    override fun onPause() {
        super.onPause()
        // The game and the GL thread follow the activity lifecycle. onResume always runs after
        // onCreate, so game is initialised by the time onResume is called.
        game.onPause()
        surfaceView.onPause()
    }

    override fun onResume() {
        super.onResume()
        game.onResume()
        surfaceView.onResume()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The system may show the bars while focus is elsewhere, so they are hidden again whenever
        // focus returns.
        if (hasFocus) hideSystemBars()
    }

    // Static accessors through which the Java helpers (queues, sensor, touch and key actions)
    // reach the activity's private state.
    companion object {
        @JvmStatic fun getExecutor(activity: MainActivity) = activity.executor
        @JvmStatic fun getSensorManager(activity: MainActivity) = activity.sensorManager
        @JvmStatic fun getGlQueue(activity: MainActivity) = activity.glQueue
        @JvmStatic fun getSurfaceView(activity: MainActivity) = activity.surfaceView
        @JvmStatic fun getController(activity: MainActivity) = activity.controller
        @JvmStatic fun setController(activity: MainActivity, controller: KeyChecker?) { activity.controller = controller }
        @JvmStatic fun getListener(activity: MainActivity) = activity.listener
        @JvmStatic fun setListener(activity: MainActivity, listener: TouchHandler?) { activity.listener = listener }
    }
}
