/*
 * Shows a translucent logo while the shared asset manager loads the game textures and font, then
 * switches to GameScreen. The constructor queues the assets. Each render draws the stage through
 * BaseScreen, then update either switches screens or advances loading, and finally an eased
 * progress value moves toward the manager's real progress. Because the switch depends on the eased
 * value, it happens some frames after loading actually finishes.
 */
package xyz.brivonia.floatingworm.screen

import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.scenes.scene2d.ui.Image
import xyz.brivonia.floatingworm.FloatingWormGame
import xyz.brivonia.floatingworm.OSListener

class LoadScreen(
        private val floatingwormGame: FloatingWormGame,
        private val osListener: OSListener
): BaseScreen() {
    private var easedProgress: Float = 0f
    private val logoTexture = Texture("logo.png")
    private val logo: Image = Image(logoTexture)

    init {
        // A 380 by 380 logo at (50, 210) is centred in the 480 by 800 stage: 50 + 380 + 50 = 480
        // and 210 + 380 + 210 = 800.
        logo.setPosition(50f, 210f)
        logo.setSize(380f, 380f)
        logo.setColor(logo.color.r, logo.color.g, logo.color.b, 0.4f)
        stage.addActor(logo)

        queueAssets()
    }

    override fun render(delta: Float) {
        super.render(delta)
        update()
        // Each frame closes 10% of the remaining gap: with real progress already at 1, the value
        // goes 0.1, 0.19, 0.271 and so on, and needs about 88 frames to pass 0.9999.
        easedProgress = MathUtils.lerp(easedProgress, floatingwormGame.assetManager.progress, 0.1f)
    }

    /**
     * load only queues each path; no asset is read until assetManager.update runs in update.
     */
    private fun queueAssets() {
        floatingwormGame.assetManager.load("texture/worm/body.png", Texture::class.java)
        floatingwormGame.assetManager.load("texture/fish/right.png", Texture::class.java)
        floatingwormGame.assetManager.load("texture/fish/left.png", Texture::class.java)
        floatingwormGame.assetManager.load("texture/fish/right_1.png", Texture::class.java)
        floatingwormGame.assetManager.load("texture/fish/left_1.png", Texture::class.java)
        floatingwormGame.assetManager.load("texture/bonus/ice.png", Texture::class.java)
        floatingwormGame.assetManager.load("texture/bonus/upx1.png", Texture::class.java)
        floatingwormGame.assetManager.load("texture/bonus/upx2.png", Texture::class.java)
        floatingwormGame.assetManager.load("texture/bonus/upx3.png", Texture::class.java)
        floatingwormGame.assetManager.load("texture/ui/play.png", Texture::class.java)
        floatingwormGame.assetManager.load("texture/ui/retry.png", Texture::class.java)
        floatingwormGame.assetManager.load("texture/ui/pause.png", Texture::class.java)
        floatingwormGame.assetManager.load("texture/ui/leaderboard.png", Texture::class.java)
        floatingwormGame.assetManager.load("texture/ui/share.png", Texture::class.java)
        floatingwormGame.assetManager.load("texture/seaweed.png", Texture::class.java)
        floatingwormGame.assetManager.load("texture/background.png", Texture::class.java)
        floatingwormGame.assetManager.load("texture/ice.png", Texture::class.java)
        floatingwormGame.assetManager.load("texture/bottom_background.png", Texture::class.java)
        floatingwormGame.assetManager.load("texture/manual.png", Texture::class.java)
        floatingwormGame.assetManager.load("texture/light.png", Texture::class.java)

        floatingwormGame.assetManager.load("font/fredokaone.fnt", BitmapFont::class.java)
    }

    private fun update() {
        // Lerp approaches 1 only geometrically, so a threshold just below 1 is needed for the
        // switch to fire.
        if (easedProgress >= 0.9999) {
            floatingwormGame.screen = GameScreen(floatingwormGame, osListener)
            dispose()
        }
        floatingwormGame.assetManager.update()
    }

    override fun dispose() {
        super.dispose()
        // The logo texture is created directly, not through the asset manager, so it is freed here
        // after the base resources.
        logoTexture.dispose()
    }
}
