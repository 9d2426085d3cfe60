/*
 * libGDX entry point that opens the "Floating Worm" preferences, stores a highscore of 0 on first
 * run, then shows LoadScreen with the platform listener. The companion holds game-state flags and
 * the preferences shared by all screens, and preferences is usable only after create runs.
 */
package xyz.brivonia.floatingworm

import com.badlogic.gdx.Game
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Preferences
import com.badlogic.gdx.assets.AssetManager

import xyz.brivonia.floatingworm.screen.LoadScreen

class FloatingWormGame(private val osListener: OSListener) : Game() {

    var assetManager : AssetManager = AssetManager()

    override fun create() {


        preferences = Gdx.app.getPreferences("Floating Worm")
        if (!preferences.contains("highscore")) {
            preferences.putInteger("highscore", 0)
        }

            setScreen(LoadScreen(this,osListener))


    }
    companion object {
        @JvmStatic
        internal var isStart = true
        @JvmStatic
        internal var isPause = false
        @JvmStatic
        internal  var isRetry = false
        @JvmStatic
        internal var isGameOver = false

        lateinit var preferences: Preferences
    }


}
