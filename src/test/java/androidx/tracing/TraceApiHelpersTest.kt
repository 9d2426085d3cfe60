/*
 * Checks under Robolectric that each call through the Api alias agrees with the platform property
 * it touches, from a layout's foreground and gravity to a popup's transitions. One call has
 * nothing to read back, so the nested Wallpaper counts its engine's colour computations, and the
 * test expects a count above zero once the main looper is advanced.
 */
package androidx.tracing

import android.app.WallpaperColors
import android.graphics.BlendMode
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.text.Layout
import android.transition.Fade
import android.transition.Slide
import android.view.Gravity
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService
import com.yandex.div.core.util.SafePopupWindow
import com.yandex.div.internal.widget.EllipsizedTextView
import com.yandex.div.internal.widget.FrameContainerLayout
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import androidx.tracing.`Trace$$ExternalSyntheticApiModelOutline0` as Api

@RunWith(RobolectricTestRunner::class)
class TraceApiHelpersTest {
    class Wallpaper : AndroidLiveWallpaperService() {
        var computed = 0

        /**
         * Declared inner so each Engine bumps the counter of the Wallpaper that created it, as
         * wallpaper.Engine() does below.
         */
        inner class Engine : AndroidWallpaperEngine() {
            override fun onComputeColors(): WallpaperColors? {
                computed++
                return super.onComputeColors()
            }
        }
    }

    @Test
    fun helpersHandOnToTheApiTheyName() {
        val context = RuntimeEnvironment.getApplication()
        val layout = FrameContainerLayout(context, null)
        val foreground = ColorDrawable(Color.RED)
        layout.foreground = foreground
        layout.foregroundGravity = Gravity.BOTTOM or Gravity.END
        assertSame(foreground, Api.m_3(layout))
        assertEquals(Gravity.BOTTOM or Gravity.END, Api.m(layout))

        val text = EllipsizedTextView(context, null)
        text.hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_FULL
        assertEquals(Layout.HYPHENATION_FREQUENCY_FULL, Api.m(text))

        val filter = Api.m(Color.BLUE, BlendMode.SRC_IN)
        assertEquals(Color.BLUE, filter.color)
        assertEquals(BlendMode.SRC_IN, filter.mode)

        // Only the primary colour is given and checked; the other two arguments are null.
        val colors = Api.m(Color.valueOf(Color.RED), null, null)
        assertEquals(Color.valueOf(Color.RED), colors.primaryColor)

        val wallpaper = Wallpaper()
        Api.m(wallpaper.Engine())
        // Advancing the main looper by two seconds runs the work posted or delayed up to then; a
        // counter above zero then shows onComputeColors was reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(wallpaper.computed > 0)

        val parent = javaClass.classLoader
        assertSame(parent, Api.m("", parent).parent)

        val popup = SafePopupWindow()
        val enter = Fade()
        val exit = Slide()
        Api.m(popup, enter)
        // Enter and exit get different transition types, so a swap between the two setters would
        // fail the assertSame checks.
        Api.`m$1`(popup, exit)
        assertSame(enter, popup.enterTransition)
        assertSame(exit, popup.exitTransition)
    }
}
