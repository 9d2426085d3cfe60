package xyz.brivonia.floatingworm

import com.yandex.mobile.ads.banner.BannerAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import xyz.brivonia.floatingworm.screen.GameScreen
import xyz.brivonia.floatingworm.screen.LoadScreen

@RunWith(RobolectricTestRunner::class)
class AndroidLauncherTest {

    @Test
    fun launchInflatesTheLayoutLoadsTheBannerAndRunsTheLoadingScreen() {
        val harness = GameHarness()
        val activity = harness.activity
        val gameView = activity.findViewById<android.widget.FrameLayout>(R.id.gameView)!!
        assertSame(harness.graphics.view, gameView.getChildAt(0))

        val banner = activity.findViewById<BannerAdView>(R.id.ad_container_view)!!
        assertEquals("YOUR_YANDEX_AD_UNIT_ID", banner.adUnitId)
        val density = activity.resources.displayMetrics.density
        assertEquals(Math.round(banner.width / density), banner.adSize.width)
        assertTrue(banner.width > 0)

        harness.frames(1)
        assertTrue(harness.game.screen is LoadScreen)
        harness.toGameScreen()
        assertTrue(harness.game.screen is GameScreen)
    }
}
