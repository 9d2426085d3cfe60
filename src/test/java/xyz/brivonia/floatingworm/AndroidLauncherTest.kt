/*
 * Launches AndroidLauncher under Robolectric and checks what its setup leaves behind: the libGDX
 * view as the game frame's first child, a banner sized from its own width and showing an ad, and a
 * loading screen after one frame. The second test expects the banner to show nothing once the
 * activity is destroyed, even when an ad is requested afterwards.
 */
package xyz.brivonia.floatingworm

import android.view.View.MeasureSpec
import android.widget.FrameLayout
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import xyz.brivonia.floatingworm.screen.LoadScreen

@RunWith(RobolectricTestRunner::class)
class AndroidLauncherTest {
    /** Whether the banner shows an ad: a loaded banner takes the height of its ad size. */
    private fun shown(banner: BannerAdView): Boolean {
        // An exact 480 px width with an unspecified height lets the content alone set the height,
        // so an empty banner measures 0.
        banner.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED)
        return banner.measuredHeight > 0
    }

    @Test
    fun launchInflatesTheLayoutLoadsTheBannerAndRunsTheLoadingScreen() {
        val harness = GameHarness()
        val activity = harness.activity
        val gameView = activity.findViewById<FrameLayout>(R.id.gameView)!!
        assertSame(harness.graphics.view, gameView.getChildAt(0))

        val banner = activity.findViewById<BannerAdView>(R.id.ad_container_view)!!
        assertEquals("YOUR_YANDEX_AD_UNIT_ID", banner.adUnitId)
        assertTrue(banner.width > 0)
        // The ad size is in dp: a banner 720 px wide at density 1.5 expects an ad size 480 wide.
        assertEquals(Math.round(banner.width / activity.resources.displayMetrics.density), banner.adSize.width)
        assertTrue(shown(banner))

        harness.frames(1)
        assertTrue(harness.game.screen is LoadScreen)
    }

    @Test
    fun bannerIsDestroyedWithTheActivityAndWhenItLoadsAfterwards() {
        val controller = Robolectric.buildActivity(AndroidLauncher::class.java).setup()
        val banner = controller.get().findViewById<BannerAdView>(R.id.ad_container_view)!!
        assertTrue(shown(banner))
        controller.pause().stop().destroy()
        assertFalse(shown(banner))

        banner.loadAd(AdRequest.Builder().build())
        assertFalse("a load that ends after the activity died", shown(banner))
    }
}
