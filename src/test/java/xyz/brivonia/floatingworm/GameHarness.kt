package xyz.brivonia.floatingworm

import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import com.badlogic.gdx.backends.android.AndroidGraphics
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Stage
import java.lang.reflect.Proxy
import javax.microedition.khronos.opengles.GL10
import org.robolectric.Robolectric
import xyz.brivonia.floatingworm.actor.Worm
import xyz.brivonia.floatingworm.screen.GameScreen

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
        // With this seed the first 70 fish and bonuses swim above y 70, clear of the worm here.
        MathUtils.random.setSeed(23154)
        // Bonus timers of an earlier game run on threads of their own: let them end first.
        while (GameScreen.ice || GameScreen.bonusTime) Thread.sleep(50)
        graphics.onSurfaceCreated(gl10, null)
        graphics.onSurfaceChanged(gl10, 480, 800)
    }

    val game get() = activity.applicationListener as FloatingWormGame
    val screen get() = game.screen as GameScreen
    val worm: Worm get() = field(screen, "worm")
    val head: Vector2 get() = worm.bodies[0].position
    val stage: Stage get() = field(screen, "stage")

    /** Draws [count] frames, each after [millis] of real time. */
    fun frames(count: Int, millis: Long = 16) = repeat(count) {
        Thread.sleep(millis)
        graphics.onDrawFrame(gl10)
    }

    /** Loads the assets through the loading screen until the game screen has drawn its first frames. */
    fun toGameScreen() = apply {
        repeat(3000) { if (game.screen !is GameScreen) frames(1, 1) }
        frames(2)
    }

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

/** Reads a private field of [owner] or of one of its superclasses. */
@Suppress("UNCHECKED_CAST")
fun <T> field(owner: Any, name: String): T {
    var type: Class<*>? = owner.javaClass
    while (type != null) {
        try {
            return type.getDeclaredField(name).also { it.isAccessible = true }.get(owner) as T
        } catch (e: NoSuchFieldException) {
            type = type.superclass
        }
    }
    throw NoSuchFieldException(name)
}
