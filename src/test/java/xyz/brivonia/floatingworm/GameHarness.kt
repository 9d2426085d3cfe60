package xyz.brivonia.floatingworm

import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import com.badlogic.gdx.backends.android.AndroidGraphics
import java.lang.reflect.Proxy
import javax.microedition.khronos.opengles.GL10
import org.robolectric.Robolectric

/**
 * Launches AndroidLauncher as Robolectric's Android host and plays the part of the GL thread,
 * which never runs here: it hands the renderer a surface of 480 x 800 and draws frames on demand.
 */
class GameHarness {
    val controller = Robolectric.buildActivity(AndroidLauncher::class.java).setup()
    val activity: AndroidLauncher get() = controller.get()
    val graphics = activity.graphics as AndroidGraphics
    private val gl10 = Proxy.newProxyInstance(GL10::class.java.classLoader, arrayOf(GL10::class.java)) { _, method, _ ->
        if (method.name == "glGetString") "OpenGL ES 2.0" else null
    } as GL10

    init {
        FloatingWormGame.isStart = true
        FloatingWormGame.isPause = false
        FloatingWormGame.isRetry = false
        FloatingWormGame.isGameOver = false
        graphics.onSurfaceCreated(gl10, null)
        graphics.onSurfaceChanged(gl10, 480, 800)
    }

    val game get() = activity.applicationListener as FloatingWormGame

    /** Draws [count] frames, each after [millis] of real time. */
    fun frames(count: Int, millis: Long = 16) = repeat(count) {
        Thread.sleep(millis)
        graphics.onDrawFrame(gl10)
    }

    /** Loads the assets through the loading screen until the game screen takes over. */
    fun toGameScreen() = apply { frames(200, 0) }

    /** A touch at stage coordinates (x, y), the stage being 480 x 800 with y upwards. */
    fun touch(action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        graphics.view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 800 - y, 0))
        frames(1)
    }

    fun tap(x: Float, y: Float) {
        touch(MotionEvent.ACTION_DOWN, x, y)
        touch(MotionEvent.ACTION_UP, x, y)
    }

    fun key(keyCode: Int) {
        graphics.view.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        graphics.view.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        frames(1)
    }
}
