/*
 * Plays the game end to end through GameHarness: each test starts a fresh launcher and waits for
 * the loading screen to hand over. It then drives taps, held touches and keys in stage coordinates
 * while drawing frames by hand. State is read from the static flags of FloatingWormGame and
 * GameScreen and from private screen fields fetched with field(). meet() stages fish and bonus
 * contacts by placing an actor on the worm's head, and until() times effects in wall-clock
 * milliseconds across drawn frames, so timing checks allow a few frames of slack.
 */
package xyz.brivonia.floatingworm

import android.content.Context
import android.view.KeyEvent
import android.view.MotionEvent
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.physics.box2d.World
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import xyz.brivonia.floatingworm.actor.Fish
import xyz.brivonia.floatingworm.screen.GameScreen
import xyz.brivonia.floatingworm.screen.LoadScreen

@RunWith(RobolectricTestRunner::class)
class GameTest {
    private fun image(h: GameHarness, name: String): Image = field(h.screen, name)
    private fun label(h: GameHarness, name: String): Label = field(h.screen, name)
    private fun highscore() = FloatingWormGame.preferences.getInteger("highscore")

    /**
     * commit() writes synchronously, unlike apply(), so a harness created next already sees the
     * score.
     */
    private fun saveHighscore(score: Int) = RuntimeEnvironment.getApplication()
        .getSharedPreferences("Floating Worm", Context.MODE_PRIVATE).edit().putInt("highscore", score).commit()

    /**
     * (240, 440) is where the start, retry and resume taps all land in these tests.
     */
    private fun play(h: GameHarness) = h.apply { tap(240f, 440f) }

    /** Puts a fish or bonus named [name] onto the worm's head; a fish then drifts on to the right. */
    private fun meet(h: GameHarness, name: String, texture: String) {
        val world: World = field(h.screen, "world")
        val fish = Fish(world, h.game.assetManager.get(texture, Texture::class.java), true, h.stage, h.head.y.toInt(), name)
        // Drops whatever actions the Fish constructor queued, so only the placement and action
        // below move this actor.
        fish.clearActions()
        // A fish starts 55 left of the head and is sent 600 to the right over one second, sweeping
        // across it; a bonus is set at a fixed offset and stays put.
        if (name == "Fish") {
            fish.setPosition(h.head.x - 55, h.head.y - 25)
            fish.addAction(Actions.moveBy(600f, 0f, 1f))
        } else {
            fish.setPosition(h.head.x - 25, h.head.y - 25)
        }
        h.stage.addActor(fish)
    }

    /** Draws frames until [done] holds, for at most [seconds]; gives the milliseconds it took. */
    private fun GameHarness.until(seconds: Int = 5, done: () -> Boolean): Long {
        val start = System.currentTimeMillis()
        while (!done()) {
            // Checked before each frame, so if done holds at once the result is about 0 ms with no
            // frame drawn; with the default, failure comes after 5 s.
            assertTrue("timed out", System.currentTimeMillis() - start < seconds * 1000L)
            frames(1)
        }
        // Elapsed wall-clock time over frames that each sleep about 16 ms, so results are only as
        // fine as one frame plus its drawing.
        return System.currentTimeMillis() - start
    }

    /** Runs [block] with System.exit trapped; gives the exit status, or null when none was asked. */
    private fun exitStatus(block: () -> Unit): Int? {
        var status: Int? = null
        System.setSecurityManager(object : SecurityManager() {
            // Allowing every permission keeps other checks, including the removal in finally, from
            // being refused by this manager.
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(code: Int) {
                status = code
                // Throwing keeps System.exit from ending the JVM; the exception unwinds out of
                // block and is swallowed below, leaving the recorded code.
                throw SecurityException("exit $code")
            }
        })
        try {
            block()
        } catch (e: SecurityException) {
        } finally {
            System.setSecurityManager(null)
        }
        return status
    }

    @Test
    fun loadingQueuesEveryAssetAndHandsOverOnceItsEasedProgressIsFull() {
        val h = GameHarness()
        h.until { h.game.assetManager.isFinished }
        // The cast requires the load screen to still be showing after every asset is in, so the
        // handover waits for more than loading.
        val load = h.game.screen as LoadScreen
        h.until { h.game.screen is GameScreen }
        assertTrue("the load screen is disposed", field<Stage>(load, "stage").actors.isEmpty)
        // 20 textures, the font, and the font's page.
        assertEquals(22, h.game.assetManager.loadedAssets)
    }

    @Test
    fun startScreenShowsTitleAndPlayThenBestScoreWithItsButtons() {
        val first = GameHarness().toGameScreen()
        assertEquals("Floating Worm", label(first, "scoreValueAndGameTitle").text.toString())
        assertTrue(image(first, "play").isVisible)
        assertFalse(image(first, "leaderboard").isVisible || image(first, "share").isVisible)
        assertFalse(label(first, "highscoreValue").isVisible || first.worm.isVisible)

        // A fresh harness follows, so its game starts with a saved best of 42.
        saveHighscore(42)
        val again = GameHarness().toGameScreen()
        assertEquals("42", label(again, "highscoreValue").text.toString())
        assertTrue(label(again, "highscoreValue").isVisible && label(again, "highscoreText").isVisible)
        assertTrue(image(again, "leaderboard").isVisible && image(again, "share").isVisible)
    }

    @Test
    fun heldTouchSteersTheWormUpInZigzagsAndReleaseSinksIt() {
        val h = play(GameHarness().toGameScreen())
        assertFalse(FloatingWormGame.isStart)
        assertTrue(h.worm.isVisible)

        val start = h.head.cpy()
        h.touch(MotionEvent.ACTION_DOWN, 400f, 300f)
        h.frames(90)
        assertTrue("rises", h.head.y > start.y + 50)
        assertTrue("steers right", h.head.x > start.x + 30)

        val right = h.head.cpy()
        h.touch(MotionEvent.ACTION_MOVE, 80f, 300f)
        h.frames(60)
        assertTrue("steers left", h.head.x < right.x - 30)
        val score = label(h, "scoreValueAndGameTitle").text.toString().toInt()
        // The score is the head's height in hundreds plus 2: a head at y 345 expects 345 / 100 + 2
        // = 5.
        assertEquals(h.head.y.toInt() / 100 + 2, score)
        // The best score must match the live score while the worm rises, not only at game over.
        assertEquals("saved at once", score, highscore())

        val top = h.head.cpy()
        h.touch(MotionEvent.ACTION_UP, 80f, 300f)
        h.frames(30)
        assertTrue("sinks", h.head.y < top.y - 30)
        assertEquals("a lower score is not saved", score, highscore())
    }

    @Test
    fun iceBonusFreezesTheFishForFiveSecondsThenContactsRestForTwo() {
        val h = play(GameHarness().toGameScreen())
        meet(h, "bonus_ice", "texture/bonus/ice.png")
        // ice and bonusTime are static flags, so the tests poll them between frames.
        h.until { GameScreen.ice }
        val iced = System.currentTimeMillis()
        assertTrue(image(h, "backgroundIce").isVisible)
        // This is one of the game's own fish; the actor meet added is named bonus_ice.
        val fish = h.stage.actors.first { it.name == "Fish" }
        val x = fish.x
        h.frames(20)
        assertEquals("frozen", x, fish.x, 0f)

        h.until(7) { !GameScreen.ice }
        // Timed from the frame where ice was first seen, so the five-second freeze may read a
        // frame short or several frames long: 4800 to 6000 ms.
        assertTrue(System.currentTimeMillis() - iced in 4800..6000)
        h.frames(1)
        assertFalse(image(h, "backgroundIce").isVisible)
        assertTrue(GameScreen.bonusTime)
        // A cooldown of about two seconds follows: 1800 to 2600 ms.
        assertTrue(h.until(3) { !GameScreen.bonusTime } in 1800..2600)
    }

    @Test
    fun upBonusesLiftTheWormFor300And600And1000Milliseconds() {
        val h = play(GameHarness().toGameScreen())
        for ((name, millis) in listOf("bonus_up" to 300L, "bonus_up1" to 600L, "bonus_up2" to 1000L)) {
            // Each bonus waits for the previous cooldown to end, since contacts during it are
            // ignored.
            h.until(3) { !GameScreen.bonusTime }
            meet(h, name, "texture/bonus/upx1.png")
            h.until { h.screen.up }
            val low = h.head.y
            val lifted = h.until(3) { !h.screen.up }
            // For bonus_up1, expected at 600 ms, the accepted range is 500 to 1100 ms.
            assertTrue("$name lifted for $lifted ms", lifted in millis - 100..millis + 500)
            assertTrue(h.head.y > low + 100)
            assertTrue(GameScreen.bonusTime)
        }
    }

    @Test
    fun contactsDuringTheCooldownAndTouchesWhileRisingAreIgnored() {
        val h = play(GameHarness().toGameScreen())
        meet(h, "bonus_up2", "texture/bonus/upx3.png")
        h.until { h.screen.up }
        h.touch(MotionEvent.ACTION_DOWN, 400f, 300f)
        assertNull("touch while rising", field<Boolean?>(h.screen, "isRight"))
        h.touch(MotionEvent.ACTION_UP, 400f, 300f)

        // Waiting until bonusTime is set puts the fish contact inside the cooldown that follows
        // the lift.
        h.until(3) { GameScreen.bonusTime }
        meet(h, "Fish", "texture/fish/right.png")
        h.frames(10)
        assertFalse(FloatingWormGame.isGameOver)
    }

    @Test
    fun fishHitThrowsTheWormOutAndRetryPlaysAgain() {
        saveHighscore(3)
        val h = play(GameHarness().toGameScreen())
        val oldWorm = h.worm
        meet(h, "Fish", "texture/fish/right.png")
        h.until { FloatingWormGame.isGameOver }
        h.until { FloatingWormGame.isRetry }
        assertTrue(h.head.x >= 560)
        h.frames(1)
        assertTrue(image(h, "retry").isVisible)
        assertTrue(label(h, "highscoreValue").isVisible && label(h, "scoreText").isVisible)
        // The saved best of 3 is still shown, so this short run must not have scored more than 3.
        assertEquals("3", label(h, "highscoreValue").text.toString())

        val fish = h.stage.actors.filter { it is Fish }
        h.tap(240f, 440f)
        assertFalse(FloatingWormGame.isRetry || FloatingWormGame.isGameOver || FloatingWormGame.isStart)
        assertFalse(image(h, "retry").isVisible)
        assertNotSame(oldWorm, h.worm)
        assertTrue(h.stage.actors.contains(h.worm, true) && !h.stage.actors.contains(oldWorm, true))
        assertTrue(fish.none { h.stage.actors.contains(it, true) })
        val y = h.head.y
        h.frames(10)
        assertTrue("plays again", h.head.y < y)
    }

    @Test
    fun pauseButtonBackAndEscapePauseDuringPlayAndPlayResumes() {
        val h = play(GameHarness().toGameScreen())
        // The pause button, back key and escape key are tried in turn; each later round starts
        // from the game the previous round resumed.
        for (pause in listOf({ h.tap(436f, 720f) }, { h.key(KeyEvent.KEYCODE_BACK) }, { h.key(KeyEvent.KEYCODE_ESCAPE) })) {
            h.frames(2)
            assertTrue(image(h, "pause").isVisible)
            pause()
            assertTrue(FloatingWormGame.isPause)
            assertTrue(image(h, "play").isVisible)
            val y = h.head.y
            h.touch(MotionEvent.ACTION_DOWN, 400f, 300f)
            h.frames(10)
            h.touch(MotionEvent.ACTION_UP, 400f, 300f)
            // A delta of 0 requires the head not to move at all while paused.
            assertEquals("physics stops", y, h.head.y, 0f)
            h.tap(240f, 440f)
            assertFalse(FloatingWormGame.isPause)
            h.touch(MotionEvent.ACTION_DOWN, 400f, 300f)
            h.frames(10)
            h.touch(MotionEvent.ACTION_UP, 400f, 300f)
            assertTrue("resumes", h.head.y > y)
        }
    }

    @Test
    fun backOnTheStartScreenAndEscapeInPauseDisposeAndExit() {
        val start = GameHarness().toGameScreen()
        // Back on the start screen must exit with status 0 after unloading every asset.
        assertEquals(0, exitStatus { start.key(KeyEvent.KEYCODE_BACK) })
        assertEquals(0, start.game.assetManager.loadedAssets)

        val paused = play(GameHarness().toGameScreen())
        paused.tap(436f, 720f)
        // Escape during play pauses, as the previous test expects, but escape while paused exits.
        assertEquals(0, exitStatus { paused.key(KeyEvent.KEYCODE_ESCAPE) })
        assertEquals(0, paused.game.assetManager.loadedAssets)
    }
}
