/*
 * Android activity that hosts the libGDX game and handles the platform calls the game makes.
 * onCreate starts analytics and push, inflates a layout with a game container and an ad container,
 * and embeds the game view. It waits to load the banner until the ad container has been laid out.
 * Leaderboard calls store the score first; if no account is signed in, the sign-in screen opens
 * and onActivityResult repeats the call with the stored score. share writes a drawable to internal
 * storage and offers it through a system chooser.
 */
package xyz.brivonia.floatingworm

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.ViewTreeObserver
import android.widget.Toast

import androidx.core.content.FileProvider

import com.badlogic.gdx.backends.android.AndroidApplication
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.games.Games
import com.google.android.gms.tasks.Task
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.push.AppMetricaPush

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

import kotlin.math.roundToInt

import xyz.brivonia.floatingworm.databinding.MainBinding

class AndroidLauncher : AndroidApplication(),OSListener{

    /**
     * Set when the one-shot layout callback runs. It is destroyed in onDestroy, and also when an
     * ad finishes loading after the activity is already gone.
     */
    private var bannerAd : BannerAdView?= null

    private lateinit var binding: MainBinding

    private var mSignInClient: GoogleSignInClient? = null

    /**
     * Last score passed to setHighscoreAndShowLeaderboard, kept so the call can be repeated once
     * sign-in returns.
     */
    private var score  : Int = 0
    /**
     * Request code that onActivityResult matches to recognise the sign-in result.
     */
    private val rcSignIn = 9001

    private val AdUnitId = "YOUR_YANDEX_AD_UNIT_ID"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val config = AppMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build()
        AppMetrica.activate(this, config)

        AppMetricaPush.activate(applicationContext)

        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The listener removes itself on the first layout pass, so the banner loads only once,
        // after the container has a real width for adSize to read.
        binding.adContainerView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.adContainerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Creating a bannerAd instance
                bannerAd = loadBannerAd(adSize)
            }
        })


        // The game gets this activity as its OSListener, so its share, leaderboard and ad calls
        // come here.
        val game = initializeForView(FloatingWormGame(this))
        binding.gameView.addView(game)

        val signInOptions = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN
        mSignInClient = GoogleSignIn.getClient(this, signInOptions)

    }

    private fun loadBannerAd(adSize: BannerAdSize) : BannerAdView{
        val adView = binding.adContainerView
        adView.setAdSize(adSize)
        adView.setAdUnitId(AdUnitId)

        adView.setBannerAdEventListener(object : BannerAdEventListener {
            override fun onAdLoaded() {
                // An ad can finish loading after the activity is destroyed; the banner is released
                // here in that case.
                if (isDestroyed) {
                    bannerAd?.destroy()
                }
            }

            override fun onAdFailedToLoad(adRequestError: AdRequestError) {

            }

            override fun onAdClicked() {

            }

            override fun onLeftApplication() {

            }

            override fun onReturnedToApplication() {

            }

            override fun onImpression(impressionData: ImpressionData?) {

            }
        })

        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        return adView
    }

    /**
     * The pixel width is turned into density-independent units: 1080 px at density 2.625 gives
     * 411.43, which rounds to 411.
     */
    private val adSize: BannerAdSize
        get() {
            // Calculating the width of the ad from the ad container.
            var adWidthPixels = binding.adContainerView.width

            // If the ad hasn't been laid out, default to the full screen width.

            if (adWidthPixels == 0) {
                adWidthPixels = resources.displayMetrics.widthPixels
            }
            val adWidth = (adWidthPixels / resources.displayMetrics.density).roundToInt()

            return BannerAdSize.stickySize(this, adWidth)
        }


    override fun onPause() {
        super.onPause()
    }
    override fun onResume() {
        super.onResume()
    }
    override fun onDestroy() {
        bannerAd?.destroy()
        super.onDestroy()
    }

    override fun showAds() {
    }

    override fun hideAds() {
    }

    /**
     * The image file is rewritten on every call. If writing fails, the error is only logged and
     * the intent still points at the file.
     */
    override fun share(score: Int) {
        // Load the bitmap from drawable resources
        val bitmap = BitmapFactory.decodeResource(
            resources, R.drawable.background)

        // Define the directory and file path
        val cachePath = File(applicationContext.filesDir.toString())
        val newFile = File(cachePath, "background.jpg")
        try {
            // Create an output stream and write the bitmap to the file
            val fileOutputStream: OutputStream = FileOutputStream(newFile)
            bitmap.compress(
                Bitmap.CompressFormat.JPEG,
                100,
                fileOutputStream
            )

            // Flush and close the output stream
            fileOutputStream.flush()
            fileOutputStream.close()
        } catch (e: Exception) {
            // Handle exceptions and log the error
            Log.e(javaClass.simpleName, "Error writing bitmap", e)
        }

        val intent = Intent()
        intent.setAction(Intent.ACTION_SEND)
        // Lets the receiving app read the FileProvider content URI without broader storage access.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(
            Intent.EXTRA_STREAM,
            FileProvider.getUriForFile(this, "xyz.example.floatingworm", newFile)
        )
        intent.setType("image/jpg")
        // Every asterisk in the localized text is replaced by the score, so with score 42 each *
        // reads 42.
        intent.putExtra(
            Intent.EXTRA_TEXT,
            getString(R.string.my_highscore).replace("*", score.toString())
        )
        startActivity(Intent.createChooser(intent, getString(R.string.app_chooser)))
    }

    private fun setHighscore(){

        if(this.isSignedIn()){
            // The non-null assertion holds because isSignedIn has just confirmed there is a last
            // signed-in account.
            val leaderboardsClient = Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)!!)
            leaderboardsClient.submitScore(
                getString(R.string.leaderboard_id),//Your leaderboard code
                score.toLong()
            )
        }

    }

    private fun showScore(){
        // Only reached after isSignedIn succeeds in setHighscoreAndShowLeaderboard, so the account
        // is present for the assertion.
        val leaderboardsClient = Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)!!)
        leaderboardsClient.getLeaderboardIntent(
            getString(R.string.leaderboard_id)
        )//Your leaderboard Code
            .addOnSuccessListener { intent: Intent ->
                this.startActivityForResult(intent,9004)
            }
    }

    /**
     * Stores the score before branching, because the signed-out path reuses it after the sign-in
     * activity returns.
     */
    override fun setHighscoreAndShowLeaderboard(score: Int) {
        this.score = score
        if(this.isSignedIn()){
            setHighscore()
            showScore()
        } else {
            this.signIn()
        }
    }

    private fun signIn(){
        val intent = mSignInClient?.signInIntent
        this.startActivityForResult(intent,rcSignIn)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode==rcSignIn){
            val result : Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
            // On success the same call runs again with the stored score and now takes the
            // signed-in branch; otherwise a short toast reports the failure.
            if(result.isSuccessful){
                setHighscoreAndShowLeaderboard(this.score)

            }else {
                Toast.makeText(applicationContext, getString(R.string.connection_error), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Counts as signed in whenever a last signed-in account is cached, and the leaderboard calls
     * depend on that.
     */
    private fun isSignedIn():Boolean{
        return GoogleSignIn.getLastSignedInAccount(this)!=null
    }

}
