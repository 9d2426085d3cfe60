/*
 * Covers the two start-screen buttons that leave the game. Share must start a chooser around a
 * send intent carrying the best score and the background image. Leaderboard must start sign-in
 * while nobody is signed in and, after a successful result, open the leaderboard with the best
 * score. Each test saves a best score of 42 before the game starts.
 */
package xyz.brivonia.floatingworm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.games.LeaderboardsClient
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShareAndLeaderboardTest {
    private fun startScreenWithBestScore(score: Int): GameHarness {
        RuntimeEnvironment.getApplication().getSharedPreferences("Floating Worm", Context.MODE_PRIVATE)
            .edit().putInt("highscore", score).commit()
        return GameHarness().toGameScreen()
    }

    private fun GameHarness.pressLeaderboard() = tap(180f, 587f)

    @Test
    fun shareSendsTheBackgroundImageAndTheBestScoreThroughAChooser() {
        val h = startScreenWithBestScore(42)
        h.tap(315f, 583f)

        val chooser = shadowOf(h.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(h.activity.getString(R.string.app_chooser), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString())
        // The chooser wraps the send intent itself as its EXTRA_INTENT.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("My best score in Floating Worm is 42. Can you beat it?", send.getStringExtra(Intent.EXTRA_TEXT))
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("xyz.example.floatingworm", uri.authority)
        val file = File(h.activity.filesDir, "background.jpg")
        val shared = h.activity.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        assertTrue(shared.isNotEmpty())
        // Byte equality shows the shared URI resolves to background.jpg in the app's files
        // directory.
        assertArrayEquals(file.readBytes(), shared)
    }

    @Test
    fun leaderboardSignsInFirstThenSubmitsTheBestScoreAndShowsIt() {
        val h = startScreenWithBestScore(42)
        h.pressLeaderboard()
        val signIn = shadowOf(h.activity).nextStartedActivityForResult
        // No account is stored yet, so the first tap must start sign-in for a result rather than
        // the leaderboard.
        assertEquals(9001, signIn.requestCode)

        shadowOf(h.activity).receiveResult(signIn.intent, Activity.RESULT_OK,
            Intent().putExtra(GoogleSignInAccount.EXTRA_ACCOUNT, "player"))
        // Robolectric removes each started intent it hands back, so this call sees the one started
        // after sign-in.
        val leaderboard = shadowOf(h.activity).nextStartedActivityForResult
        assertEquals(9004, leaderboard.requestCode)
        assertEquals(h.activity.getString(R.string.leaderboard_id), leaderboard.intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID))
        assertEquals(42L, leaderboard.intent.getLongExtra(LeaderboardsClient.EXTRA_SCORE, 0))
    }

    @Test
    fun failedSignInToastsTheConnectionErrorAndSubmitsNothing() {
        val h = startScreenWithBestScore(42)
        h.pressLeaderboard()
        val signIn = shadowOf(h.activity).nextStartedActivityForResult
        // A cancelled result without data is how this test makes sign-in fail.
        shadowOf(h.activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null)

        assertEquals(h.activity.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast())
        // null here means nothing was started for a result after the failure.
        assertNull(shadowOf(h.activity).nextStartedActivityForResult)
    }
}
