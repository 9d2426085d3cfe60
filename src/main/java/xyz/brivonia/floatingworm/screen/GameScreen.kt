/*
 * Runs the in-game screen: a Box2D worm steered by touches, fish and bonus bodies spawned around
 * it, and a scene2d overlay of score labels and buttons that follows the camera. The game state
 * lives in flags on FloatingWormGame's companion (isStart, isPause, isRetry, isGameOver) and in
 * this class's volatile up, ice, bonusTime and actionsBlock. The button listeners, the contact
 * listener and short sleeper threads set these flags, and render reads them on every frame. Each
 * frame, render recycles the seaweed, sets the head's velocity from the touch side and a zigzag
 * timer, spawns fish, moves the camera and the edge body, then shows the UI for the current state
 * and saves the highscore. Retry destroys every fish and the worm and builds a new worm.
 */
package xyz.brivonia.floatingworm.screen

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.physics.box2d.Body
import com.badlogic.gdx.physics.box2d.Contact
import com.badlogic.gdx.physics.box2d.ContactImpulse
import com.badlogic.gdx.physics.box2d.ContactListener
import com.badlogic.gdx.physics.box2d.Manifold
import com.badlogic.gdx.scenes.scene2d.Action
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle
import com.badlogic.gdx.utils.Align
import kotlin.system.exitProcess

import xyz.brivonia.floatingworm.FloatingWormGame
import xyz.brivonia.floatingworm.FloatingWormGame.Companion.isGameOver
import xyz.brivonia.floatingworm.FloatingWormGame.Companion.isPause
import xyz.brivonia.floatingworm.FloatingWormGame.Companion.isRetry
import xyz.brivonia.floatingworm.FloatingWormGame.Companion.isStart
import xyz.brivonia.floatingworm.FloatingWormGame.Companion.preferences
import xyz.brivonia.floatingworm.OSListener
import xyz.brivonia.floatingworm.actor.Bottom
import xyz.brivonia.floatingworm.actor.Edge
import xyz.brivonia.floatingworm.actor.Fish
import xyz.brivonia.floatingworm.actor.Worm

class GameScreen(private val floatingwormGame: FloatingWormGame, private val osListener: OSListener) : BaseScreen() {

    /**
     * Holds null while no touch is held, which makes the worm sink. Otherwise it holds whether the
     * last touch was on the right. Only the touch listener sets it.
     */
    private var isRight: Boolean? = null
    /**
     * Is true during the first 0.3 s of each 0.6 s timer cycle. Only while it is true does the
     * head get its sideways push.
     */
    private var amplitude = false
    /**
     * render adds each frame's delta and wraps the value to 0 past 0.6. The touch listener also
     * zeroes it, so each new press starts on the sideways half of the cycle.
     */
    private var timer: Float = 0f
    /**
     * The retry handler replaces the worm with a new instance, so always read this field at the
     * point of use.
     */
    private var worm = Worm(world, floatingwormGame)
    /**
     * Captured by beginContact when an enemy fish hits. In the game-over branch, render places the
     * head beside this body and pushes the worm the way the fish faced.
     */
    private var tmpBody: Body? = null
    private var tmpBodyDirectIsRight: Boolean = false
    /**
     * Copied from the fish at the same moment as the body and its direction.
     */
    private var tmpBodySpeed: Int? = null
    /**
     * Holds the score shown on the last play frame. Comparing it with the new score decides
     * whether the label bumps up or down.
     */
    private var tmpScore = 0
    /**
     * Set on a fish hit and consumed by the first retry-state frame, so showAds is called once per
     * death.
     */
    private var isShowAds = false

    private val background = Image(floatingwormGame.assetManager.get("texture/background.png", Texture::class.java))
    private val backgroundIce = Image(floatingwormGame.assetManager.get("texture/ice.png", Texture::class.java))
    /**
     * The two seaweed tiles start 1600 apart (at -300 and 1300), and render leapfrogs them to keep
     * that spacing.
     */
    private var seaweed0 = Image(floatingwormGame.assetManager.get("texture/seaweed.png", Texture::class.java))
    private var seaweed1 = Image(floatingwormGame.assetManager.get("texture/seaweed.png", Texture::class.java))
    /**
     * The tutorial is shown at alpha 0.23 once play starts. It is removed for good after 5 s
     * outside the start state, or on pause or retry.
     */
    private val tutorialScreen = Image(floatingwormGame.assetManager.get("texture/manual.png", Texture::class.java))

    companion object {
        @Volatile var ice = false
        @Volatile var bonusTime = false
    }

    /**
     * While up is true, render lifts every body by 20 units per frame, touches clear isRight, and
     * contacts are ignored. While actionsBlock is true, a newly taken bonus has no effect.
     */
    @Volatile var up = false
    @Volatile var actionsBlock = false

    /**
     * Counts the seconds spent outside the start state. It becomes null after passing 5, which
     * stops the counting.
     */
    private var startTimer: Float? = 0f
    /**
     * Holds the background, labels, buttons and tutorial. render moves the group with the camera
     * every frame, so child positions act as on-screen coordinates.
     */
    private val touchGroup = Group()

    private val play = Image(floatingwormGame.assetManager.get("texture/ui/play.png", Texture::class.java))
    private val retry = Image(floatingwormGame.assetManager.get("texture/ui/retry.png", Texture::class.java))
    private val pause = Image(floatingwormGame.assetManager.get("texture/ui/pause.png", Texture::class.java))
    private val leaderboard = Image(floatingwormGame.assetManager.get("texture/ui/leaderboard.png", Texture::class.java))
    private val share = Image(floatingwormGame.assetManager.get("texture/ui/share.png", Texture::class.java))

    /**
     * All four calls name the same file and type, so the AssetManager returns one shared font. The
     * four scale calls in init therefore all apply to it, lowering its scale by 0.028 in total.
     */
    private val fontScoreValue = floatingwormGame.assetManager.get("font/fredokaone.fnt", BitmapFont::class.java)
    private val fontScoreText = floatingwormGame.assetManager.get("font/fredokaone.fnt", BitmapFont::class.java)
    private val fontHighscoreValue = floatingwormGame.assetManager.get("font/fredokaone.fnt", BitmapFont::class.java)
    private val fontHighscoreText = floatingwormGame.assetManager.get("font/fredokaone.fnt", BitmapFont::class.java)

    private val labelStyleScoreValue = LabelStyle()
    private val labelStyleScoreText = LabelStyle()
    private val labelStyleHighscoreValue = LabelStyle()
    private val labelStyleHighscoreText = LabelStyle()

    /**
     * These are base spots for the two end-panel buttons. shareAndLeaderboardButtonPosition
     * rewrites only their x, and the press handlers offset from them by (+2, -2).
     */
    private var leaderboardPos = Vector2(140f, 565f)
    private var sharePos = Vector2(285f, 561f)

    /**
     * The two lights are 2200-unit squares at alpha 0.1. init swings them in opposite directions.
     */
    private var light1 = Image(floatingwormGame.assetManager.get("texture/light.png", Texture::class.java))
    private var light2 = Image(floatingwormGame.assetManager.get("texture/light.png", Texture::class.java))

    private var bottom = Bottom(world, floatingwormGame)
    /**
     * render keeps this body 400 units below the head during play and 400 above it after a game
     * over.
     */
    private var edge = Edge(world)

    /**
     * This label shows the "Floating Worm" title in the start state and the numeric score
     * otherwise.
     */
    private val scoreValueAndGameTitle: Label
    private val scoreText: Label
    private val highscoreText: Label
    private val highscoreValue: Label

    /**
     * Sets bonusTime for 2 s on a separate thread. beginContact returns early while it is set, so
     * the worm passes through fish just after a bonus effect ends. Each bonus thread calls this
     * once its own effect expires.
     */
    fun bonusBlock(){
        bonusTime = true
        object : Thread() {
            override fun run() {
                try {
                    sleep (2000);
                    bonusTime = false
                } catch (e : Exception) { }
            }
        }.start()
    }

    /**
     * Returns the y of every worm body in list order, so index i matches worm.bodies[i].
     */
    fun getBodyYPositions(): List<Float>{
        val position = mutableListOf<Float>()
        worm.bodies.forEachIndexed{ i, _ ->
            position.add( worm.bodies[i].position.y);
        }
        return position
    }

    /**
     * The order of addActor calls sets the draw order: seaweed, bottom and worm first, then the
     * two lights, then touchGroup last. bringToFront in render later moves bottom, touchGroup and
     * worm to the end in that order.
     */
    init {

        labelStyleScoreValue.font = fontScoreValue
        labelStyleScoreText.font = fontScoreText
        labelStyleHighscoreValue.font = fontHighscoreValue
        labelStyleHighscoreText.font = fontHighscoreText

        seaweed0.setPosition(0f, -300f)
        seaweed1.setPosition(0f, 1300f)
        stage.addActor(seaweed0)
        stage.addActor(seaweed1)
        stage.addActor(bottom)
        background.setSize(Gdx.graphics.width.toFloat(), Gdx.graphics.height.toFloat())
        background.name = "background"
        // The ice overlay reuses the background's RGB at alpha 0.3. It is visible only while the
        // ice bonus is active.
        backgroundIce.setColor(background.color.r, background.color.g, background.color.b, 0.3f)
        backgroundIce.name = "backgroundIce"
        // The background sits inside touchGroup, so the group's listener receives touches anywhere
        // on it.
        touchGroup.addActor(background)
        backgroundIce.isVisible = false
        touchGroup.addActor(backgroundIce)
        stage.addActor(worm)

        // The whole background group takes touches. Touching at x > 240 sets isRight to true, and
        // any other x sets it to false. While rising, touches are ignored and the zigzag timer
        // resets.
        touchGroup.addListener(object : InputListener() {
            // Dragging updates the side on every move, so sliding the finger across x = 240 flips
            // the worm's direction without lifting.
            override fun touchDragged(event: InputEvent?, x: Float, y: Float, pointer: Int) {
                super.touchDragged(event, x, y, pointer)
                if (up){
                    isRight = null
                    timer = 0f
                } else
                    isRight = x > 240
            }

            // Releasing clears the side, so the worm sinks. Resetting the timer makes the next
            // press start on the sideways half of the zigzag.
            override fun touchUp(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int) {
                super.touchUp(event, x, y, pointer, button)
                isRight = null
                timer = 0f
            }

            // Returning true makes scene2d send this pointer's later touchDragged and touchUp
            // events to this listener.
            override fun touchDown(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                if (up) {
                    isRight = null
                    timer = 0f
                } else
                    isRight = x > 240

                return true
            }
        })

        fontScoreValue.data.scale(-0.007f)
        // The RGB is given as 0–255 values divided by 255, because Color takes components in the
        // 0–1 range.
        labelStyleScoreValue.fontColor = Color(225/255f,150/255f,100/255f,1f)
        scoreValueAndGameTitle = Label("0", labelStyleScoreValue)

        fontScoreText.data.scale(-0.007f)
        labelStyleScoreText.fontColor = Color(225/255f,150/255f,100/255f,1f)
        scoreText = Label("Score", labelStyleScoreText)

        fontHighscoreText.data.scale(-0.007f)
        labelStyleHighscoreText.fontColor = Color.GOLD
        highscoreText = Label("Best Score", labelStyleHighscoreText)

        fontHighscoreValue.data.scale(-0.007f)
        labelStyleHighscoreValue.fontColor = Color.GOLD
        highscoreValue = Label("0", labelStyleHighscoreValue)

        // These positions are relative to touchGroup. render rewrites the x of highscoreValue and
        // the score label each frame through textFormatter.
        scoreText.setPosition(150f, 730f)
        scoreValueAndGameTitle.setPosition(220f,670f)
        highscoreText.setPosition(75f, 615f)
        highscoreValue.setPosition(220f, 550f)
        highscoreValue.isVisible = false
        highscoreText.isVisible = false
        scoreText.isVisible = false
        scoreValueAndGameTitle.isVisible = false
        touchGroup.addActor(scoreValueAndGameTitle)
        touchGroup.addActor(scoreText)
        touchGroup.addActor(highscoreValue)
        touchGroup.addActor(highscoreText)

        world.setContactListener(object : ContactListener {
            override fun beginContact(contact: Contact?) {
                // No contact counts while rising, under ice, during the 2 s bonus cooldown, or
                // after a death.
                if (up || ice || bonusTime || isGameOver)return
                var obj1: Any? = null
                var obj2: Any? = null
                // When a body has no userData, the safe-call chain yields null, and toString turns
                // it into the text "null". That text matches neither class name.
                contact?.fixtureA?.body?.userData?.javaClass?.name.toString().also { obj1 = it }
                contact?.fixtureB?.body?.userData?.javaClass?.name.toString().also { obj2 = it }

                // A contact counts only when one side's class name contains "Worm" and the other's
                // contains "Fish". The match is by substring, not by exact type.
                if (obj1.toString().contains("Worm") && obj2.toString().contains("Fish") || obj2.toString().contains("Worm") && obj1.toString().contains("Fish")) {

                    // A Fish actor named "Fish" is an enemy and ends the run. Every other name is
                    // treated as a bonus.
                    if (obj1.toString().contains("Fish")) {
                        (contact?.fixtureA?.body?.userData as Fish).let {
                            if (it.name == "Fish") {
                                isGameOver = true
                                isShowAds = true
                                // render reads these three values in its game-over branch to throw
                                // the worm sideways from this fish.
                                tmpBody = contact.fixtureA?.body

                                tmpBodyDirectIsRight = it.directionIsRight
                                tmpBodySpeed = it.speed
                            } else {
                                // The bonus is taken with an empty callback.
                                it.takeBonus { }
                                // While actionsBlock is set, any further bonus is collected but
                                // has no effect. When an effect ends, bonusBlock starts the 2 s
                                // contact cooldown.
                                if (it.name == "bonus_ice" && !actionsBlock) {
                                    // The ice effect lasts 5 s with the tinted overlay shown. The
                                    // overlay is hidden through postRunnable, which runs the
                                    // change on the render thread instead of the sleeper thread.
                                    ice = true
                                    actionsBlock = true
                                    backgroundIce.isVisible = true
                                    object : Thread() {
                                        override fun run() {
                                            try {
                                                sleep(5000);
                                                ice = false
                                                actionsBlock = false
                                                Gdx.app.postRunnable { backgroundIce.isVisible = false }
                                                bonusBlock()

                                            } catch (e: Exception) { }
                                        }
                                    }.start()
                                }
                                // The three up bonuses differ only in duration: 300, 600 or 1000
                                // ms. At 60 frames per second, 300 ms is about 18 frames of +20
                                // units, about 360 units, which adds roughly 3 points of score.
                                // Because each branch sets actionsBlock, at most one effect starts
                                // per contact.
                                if (it.name == "bonus_up" && !actionsBlock) {
                                    up = true
                                    actionsBlock = true
                                    object : Thread() {
                                        override fun run() {
                                            try {
                                                sleep(300);
                                                up = false
                                                actionsBlock = false
                                                bonusBlock()
                                            } catch (e: Exception) { }
                                        }
                                    }.start()
                                }
                                if (it.name == "bonus_up1" && !actionsBlock) {
                                    up = true
                                    actionsBlock = true
                                    object : Thread() {
                                        override fun run() {
                                            try {
                                                sleep(600);
                                                up = false
                                                actionsBlock = false
                                                bonusBlock()
                                            } catch (e: Exception) { }
                                        }
                                    }.start()
                                }
                                if (it.name == "bonus_up2" && !actionsBlock) {
                                    up = true
                                    actionsBlock = true
                                    object : Thread() {
                                        override fun run() {
                                            try {
                                                sleep(1000);
                                                up = false
                                                actionsBlock = false
                                                bonusBlock()
                                            } catch (e: Exception) { }
                                        }
                                    }.start()
                                }
                                // This turns off sensor mode on every fixture of the A body, the
                                // bonus itself, after it is taken.
                                contact.fixtureA?.body?.fixtureList?.forEach { it.isSensor = false }
                            }
                        }
                    }

                    // Side B gets the same handling as side A. Only the moment of the sensor
                    // change differs.
                    if (obj2.toString().contains("Fish")) {

                        (contact?.fixtureB?.body?.userData as Fish).let {
                            if (it.name == "Fish") {
                                isGameOver = true
                                isShowAds = true
                                tmpBody = contact.fixtureB?.body

                                tmpBodyDirectIsRight = it.directionIsRight
                                tmpBodySpeed = it.speed
                            } else {
                                // This is the same sensor change for the bonus on side B, done
                                // before the bonus is taken.
                                contact.fixtureB?.body?.fixtureList?.forEach { it.isSensor = false }
                                it.takeBonus { }
                                if (it.name == "bonus_ice" && !actionsBlock) {
                                    ice = true
                                    actionsBlock = true
                                    backgroundIce.isVisible = true
                                    object : Thread() {
                                        override fun run() {
                                            try {
                                                sleep(5000);
                                                ice = false
                                                actionsBlock = false
                                                Gdx.app.postRunnable { backgroundIce.isVisible = false }
                                                bonusBlock()
                                            } catch (e: Exception) { }
                                        }
                                    }.start()
                                }
                                if (it.name == "bonus_up" && !actionsBlock) {
                                    up = true
                                    actionsBlock = true
                                    object : Thread() {
                                        override fun run() {
                                            try {
                                                sleep(300);
                                                up = false
                                                actionsBlock = false
                                                bonusBlock()
                                            } catch (e: Exception) { }
                                        }
                                    }.start()
                                }
                                if (it.name == "bonus_up1" && !actionsBlock) {
                                    up = true
                                    actionsBlock = true
                                    object : Thread() {
                                        override fun run() {
                                            try {
                                                sleep(600);
                                                up = false
                                                actionsBlock = false
                                                bonusBlock()
                                            } catch (e: Exception) { }
                                        }
                                    }.start()
                                }
                                if (it.name == "bonus_up2" && !actionsBlock) {
                                    up = true
                                    actionsBlock = true
                                    object : Thread() {
                                        override fun run() {
                                            try {
                                                sleep(1000);
                                                up = false
                                                actionsBlock = false
                                                bonusBlock()
                                            } catch (e: Exception) { }
                                        }
                                    }.start()
                                }
                            }
                        }

                    }
                }
            }

            // Only beginContact reacts to contacts.
            override fun endContact(contact: Contact?) {}
            override fun preSolve(contact: Contact?, oldManifold: Manifold?) {}
            override fun postSolve(contact: Contact?, impulse: ContactImpulse?) {}
        })

        // The tutorial image is faded to alpha 0.23 so the game shows through it.
        tutorialScreen.setColor(tutorialScreen.color.r, tutorialScreen.color.g, tutorialScreen.color.b, 0.23f)

        // Each button follows the same press feedback: touchDown shifts it by (+2, -2) and drops
        // alpha to 0.9, and touchUp restores both and runs the action. touchUp runs for any
        // release after touchDown returned true, including one outside the image.
        retry.setPosition(189.5f, 410f)
        retry.addListener(object : InputListener() {

            override fun touchUp(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int) {
                super.touchUp(event, x, y, pointer, button)
                osListener.hideAds()
                retry.setPosition(189.5f, 410f)
                retry.setColor(retry.color.r, retry.color.g, retry.color.b, 1f)
                // Clearing all four flags sends render straight into the play state. The start
                // screen is skipped because isStart is false too.
                isPause = false
                isStart = false
                isRetry = false
                isGameOver = false
                clearAllFish()
                retry.isVisible = false
                // The old bodies must be destroyed in the world before the worm is replaced.
                // Otherwise they would stay in the simulation and keep colliding.
                worm.bodies.forEach { world.destroyBody(it) }
                stage.actors.removeValue(worm, true);
                worm.remove()
                worm = Worm(world, floatingwormGame)
                stage.addActor(worm)
            }

            override fun touchDown(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                retry.setPosition(191.5f, 408f)
                retry.setColor(retry.color.r, retry.color.g, retry.color.b, 0.9f)
                return true
            }
        })

        play.setPosition(189.5f, 410f)
        play.addListener(object : InputListener() {

            override fun touchUp(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int) {
                super.touchUp(event, x, y, pointer, button)
                play.setPosition(189.5f, 410f)
                play.setColor(play.color.r, play.color.g, play.color.b, 1f)
                // When not paused, this press is the start button: it leaves the start state and
                // shows the worm and score. When paused, it only resumes.
                if (!isPause) {
                    isStart = false
                    play.isVisible = false
                    worm.isVisible = true
                    scoreValueAndGameTitle.isVisible = true
                } else {
                    play.isVisible = false
                    isPause = false
                }
            }

            override fun touchDown(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                play.setPosition(191.5f, 408f)
                play.setColor(play.color.r, play.color.g, play.color.b, 0.9f)
                return true
            }
        })

        pause.setPosition(400f, 700f)
        pause.addListener(object : InputListener() {

            override fun touchUp(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int) {
                super.touchUp(event, x, y, pointer, button)
                pause.setPosition(400f, 700f)
                pause.setColor(pause.color.r, pause.color.g, pause.color.b, 1f)

                // Pausing is allowed only during active play, not on the start, pause or retry
                // screens.
                if (!isStart && !isPause && !isRetry) {
                    play.isVisible = true
                    isPause = true
                }
            }

            override fun touchDown(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                pause.setPosition(400f + 2f, 700f - 2f)
                pause.setColor(pause.color.r, pause.color.g, pause.color.b, 0.9f)
                return true
            }
        })

        leaderboard.setPosition(leaderboardPos.x, leaderboardPos.y)
        leaderboard.setColor(Color.GOLD)
        leaderboard.addListener(object : InputListener() {

            override fun touchUp(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int) {
                super.touchUp(event, x, y, pointer, button)
                leaderboard.setPosition(leaderboardPos.x, leaderboardPos.y)
                leaderboard.setColor(leaderboard.color.r, leaderboard.color.g, leaderboard.color.b, 1f)
                // The stored highscore, not the current score, is sent along.
                osListener.setHighscoreAndShowLeaderboard(preferences.getInteger("highscore"))
            }

            override fun touchDown(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                leaderboard.setPosition(leaderboardPos.x + 2f, leaderboardPos.y - 2f)
                leaderboard.setColor(leaderboard.color.r, leaderboard.color.g, leaderboard.color.b, 0.9f)
                return true
            }
        })

        share.setPosition(sharePos.x, sharePos.y)
        share.setColor(Color.GOLD)
        share.addListener(object : InputListener() {

            override fun touchUp(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int) {
                super.touchUp(event, x, y, pointer, button)
                share.setPosition(sharePos.x, sharePos.y)
                share.setColor(share.color.r, share.color.g, share.color.b, 1f)
                osListener.share(preferences.getInteger("highscore"))
            }

            override fun touchDown(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                share.setPosition(sharePos.x + 2f, sharePos.y - 2f)
                share.setColor(share.color.r, share.color.g, share.color.b, 0.9f)
                return true
            }
        })

        // All buttons start hidden. render sets their visibility for each state on every frame,
        // and pause's visibility is derived at the end of render.
        play.isVisible = false
        retry.isVisible = false
        pause.isVisible = false
        leaderboard.isVisible = false
        share.isVisible = false

        touchGroup.addActor(tutorialScreen)


        light1.setColor(light1.color.r, light1.color.g, light1.color.b,0.1f)
        light1.setSize(2200f, 2200f)
        // Centering the origin makes the rotation pivot around the middle of the light. Each leg
        // takes 7 s, so one full swing between +10° and -10° takes 14 s, and the first leg runs
        // from 0° to 10°.
        light1.setOrigin(Align.center);
        val action = Actions.sequence()
        action.addAction(Actions.rotateTo(10f, 7f))
        action.addAction(Actions.rotateTo(-10f, 7f))
        light1.addAction(Actions.forever(action));
        stage.addActor(light1)

        light2.setColor(light2.color.r, light2.color.g, light2.color.b,0.1f)
        light2.setSize(2200f, 2200f)
        light2.setOrigin(Align.center);
        // This sequence is the mirror of the first light's, so the two beams swing in opposite
        // directions.
        val action1 = Actions.sequence()
        action1.addAction(Actions.rotateTo(-10f, 7f))
        action1.addAction(Actions.rotateTo(10f, 7f))
        light2.addAction(Actions.forever(action1));
        stage.addActor(light2)

        // The buttons are added after the background and tutorial, so they draw on top. Group
        // hit-testing checks children from last to first, so a touch on a button reaches the
        // button before the background.
        touchGroup.addActor(play)
        touchGroup.addActor(retry)
        touchGroup.addActor(pause)
        touchGroup.addActor(leaderboard)
        touchGroup.addActor(share)

        tutorialScreen.isVisible = false

        stage.addActor(touchGroup)
        // Catching BACK stops Android from handling the key, so render's isKeyJustPressed check
        // sees it.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }

    override fun render(delta: Float) {
        super.render(delta);
        // The tiles leapfrog in the direction of travel. For example, while rising with seaweed1
        // at 1300, once the head passes 1700 (1300 + 400), seaweed0 moves to 2900. While sinking,
        // the rule mirrors and the other tile goes 1600 below.
        val isRightCopy = isRight
        if (isRightCopy != null) {
            if (seaweed0.y + 400 < worm.bodies[0].position.y) {seaweed1.setPosition(seaweed1.x, seaweed0.y + 1600f)}
            if (seaweed1.y + 400 < worm.bodies[0].position.y) {seaweed0.setPosition(seaweed0.x, seaweed1.y + 1600f)}
        } else {
            if (seaweed0.y + 400 > worm.bodies[0].position.y) {seaweed1.setPosition(seaweed1.x, seaweed0.y - 1600f)}
            if (seaweed1.y + 400 > worm.bodies[0].position.y) {seaweed0.setPosition(seaweed0.x, seaweed1.y - 1600f)}
        }


        // Zigzag cycle: amplitude is true while the timer is under 0.3 and false above 0.3, and
        // the timer wraps after 0.6. At exactly 0.3 the previous value stays.
        timer += delta
        if (timer < 0.3) {amplitude = true;}
        if (timer > 0.3) {amplitude = false;}
        if (timer > 0.6) {timer = 0f;}

        // Only the head's velocity is set here. While touching, it moves straight up at 200, but
        // on the amplitude half that is overwritten by (±250, 100), giving a
        // diagonal-then-vertical zigzag. With no touch, it sinks at 200.
        if (!isGameOver) {
            if (isRight != null) {
                worm.bodies[0].setLinearVelocity(0f, 200f)
                if (isRight!!) {
                    if  (amplitude) worm.bodies[0].setLinearVelocity(250f, 100f)
                } else {
                    if  (amplitude)worm.bodies[0].setLinearVelocity(-250f, 100f)
                }
            } else worm.bodies[0].setLinearVelocity(0f, -200f)
            if (up){
                worm.bodies.forEachIndexed{ i, _ ->
                    var position = worm.bodies[i].position;
                    // Each body is moved 20 units above its current y every frame, on top of its
                    // velocity. getBodyYPositions()[i] equals position.y at this point, and the
                    // list is rebuilt for every body.
                    worm.bodies[i].setTransform(Vector2(position.x, getBodyYPositions()[i] + 20), 0f)
                }
            }
        } else {
            // After a death, the head is placed 20 units beside the fish on the side it faced, and
            // every body gets a horizontal speed of ±1000. This drives the head past x -80 or 560,
            // which sets isRetry below.
            worm.bodies.forEach {
                if (tmpBodyDirectIsRight) {
                    worm.bodies[0].setTransform(Vector2(tmpBody!!.position.x + 20, tmpBody!!.position.y), 0f)
                    it.setLinearVelocity(1000f, 0f)
                } else {
                    worm.bodies[0].setTransform(Vector2(tmpBody!!.position.x - 20, tmpBody!!.position.y), 0f)
                    it.setLinearVelocity(-1000f, 0f)
                }
            }
        }

        if (!stage.actors.isEmpty) {
            // Only actors with fish or bonus names count toward the cap. While fewer than 21
            // exist, one new one is spawned per frame.
            val count = stage.actors.count() { actor -> actor.name == "Fish" || actor.name == "bonus_ice" || actor.name == "bonus_up" || actor.name == "bonus_up1" || actor.name == "bonus_up2" }

            if (count < 21) {
                // randNumber runs from 0 to 7. Values 0–2 give a left-facing fish (3/8), values
                // 3–5 a right-facing fish (3/8), and values 6–7 a bonus (2/8). Each of the four
                // bonus types then has a 1/16 chance. The head's y, truncated to Int, is passed to
                // the spawned actor.
                val randNumber = MathUtils.random.nextInt(8)
                val fish: Fish? = if (randNumber < 3) {
                    worm.bodies[0].position?.y?.let { position ->
                        if (MathUtils.random.nextBoolean()) {
                            Fish(world, floatingwormGame.assetManager.get("texture/fish/left.png", Texture::class.java), false, stage, position.toInt(), "Fish")
                        } else {
                            Fish(world, floatingwormGame.assetManager.get("texture/fish/left_1.png", Texture::class.java), false, stage, position.toInt(), "Fish")
                        }
                    }

                } else if (randNumber <= 5 && randNumber >= 3) {
                    if (MathUtils.random.nextBoolean()) {
                        worm.bodies[0].position?.y?.let { position ->
                            Fish(world, floatingwormGame.assetManager.get("texture/fish/right.png", Texture::class.java), true, stage, position.toInt(), "Fish")
                        }
                    } else {
                        worm.bodies[0].position?.y?.let { position ->
                            Fish(world, floatingwormGame.assetManager.get("texture/fish/right_1.png", Texture::class.java), true, stage, position.toInt(), "Fish")
                        }
                    }
                } else {
                    val rand = MathUtils.random.nextInt(4)
                    when (rand) {
                        0 ->{
                            worm.bodies[0].position?.y?.let { position ->
                                Fish(world, floatingwormGame.assetManager.get("texture/bonus/ice.png", Texture::class.java), MathUtils.random.nextBoolean(),stage,position.toInt(),"bonus_ice")
                            }
                        }
                        1 ->{
                            worm.bodies[0].position?.y?.let { position ->
                                Fish(world, floatingwormGame.assetManager.get("texture/bonus/upx1.png", Texture::class.java), MathUtils.random.nextBoolean(),stage,position.toInt(),"bonus_up")
                            }
                        }
                        2 ->{
                            worm.bodies[0].position?.y?.let { position ->
                                Fish(world, floatingwormGame.assetManager.get("texture/bonus/upx2.png", Texture::class.java), MathUtils.random.nextBoolean(),stage,position.toInt(),"bonus_up1")
                            }
                        }
                        else -> {
                            worm.bodies[0].position?.y?.let { position ->
                                Fish(world, floatingwormGame.assetManager.get("texture/bonus/upx3.png", Texture::class.java), MathUtils.random.nextBoolean(),stage,position.toInt(),"bonus_up2")
                            }
                        }
                    }
                }
                stage.addActor(fish)
                // The new fish is appended last, then these three are moved behind it in the list.
                // The fish is therefore drawn beneath bottom, touchGroup and the worm.
                bringToFront(bottom, touchGroup, worm);
            }
        }

        // The camera's x is pinned at 240, and its y follows the head.
        stage.camera.position.set(240f, worm.bodies[0].position.y, 0f)

        // The overlay is placed at the camera's x minus 240 and y minus 400, and the lights at x
        // minus 1100 and y minus 500. They therefore keep fixed spots in view.
        touchGroup.setPosition(stage.camera.position.x - 240, stage.camera.position.y - 400)
        light1.setPosition(stage.camera.position.x - 550*2, stage.camera.position.y - 250*2)
        light2.setPosition(stage.camera.position.x - 550*2, stage.camera.position.y - 250*2)
        stage.camera.update()

        if (!isGameOver) edge.body.setTransform(edge.body.position.x, worm.bodies[0].position.y - 400, 0f)
        else  edge.body.setTransform(edge.body.position.x, worm.bodies[0].position.y + 400, 0f)

        // Leaving the horizontal band from -80 to 560 ends the run. This is what sets isRetry,
        // whether after a fish hit or by steering off the side.
        if (worm.bodies[0].position.x <= -80f || (worm.bodies[0].position.x >= 560)) {
            isRetry = true
        }

        if (isRetry) {
            tutorialScreen.remove()
            retry.isVisible = true
            // The ad is shown only for deaths caused by a fish, once per death.
            if (isShowAds){
                osListener.showAds()
                isShowAds = false
            }
            // With no saved highscore, only the score label is shown. Otherwise the full panel
            // with the best score, leaderboard and share appears.
            if  (preferences.getInteger("highscore") == 0) 	{
                scoreValueAndGameTitle.isVisible = true
            }else {
                highscoreValue.isVisible = true
                highscoreText.isVisible = true
                scoreText.isVisible = true
                scoreValueAndGameTitle.isVisible = true
                leaderboard.isVisible = true
                share.isVisible = true
            }


            highscoreValue.setText(preferences.getInteger("highscore"))
            shareAndLeaderboardButtonPosition(preferences.getInteger("highscore").toString().length)

        }

        if (isPause) {

            tutorialScreen.remove()
            scoreText.isVisible = true
            scoreValueAndGameTitle.isVisible =true
            highscoreValue.setText(preferences.getInteger("highscore"))
            shareAndLeaderboardButtonPosition(preferences.getInteger("highscore").toString().length)
            if  (preferences.getInteger("highscore") == 0) 	{
                scoreValueAndGameTitle.isVisible = true
            }else {
                highscoreValue.isVisible = true
                highscoreText.isVisible = true
                leaderboard.isVisible = true
                share.isVisible = true
            }
        }else   if (!isRetry) {
            leaderboard.isVisible = false
            share.isVisible = false
            highscoreValue.isVisible = false
            highscoreText.isVisible = false
            scoreText.isVisible = false
            scoreValueAndGameTitle.isVisible =true
            scoreValueAndGameTitle.setText("${(worm.bodies[0].position?.y?.toInt() ?: 0)/100 + 2}")
            val position = (worm.bodies[0].position?.y?.toInt() ?: 0)/100 + 2
            if (position != tmpScore){
                // When the score changes, the label slides 20 units up (or down) over 0.2 s. The
                // action is removed once it finishes.
                val action: Action = Actions.moveTo(scoreValueAndGameTitle.x, if (position > tmpScore) scoreValueAndGameTitle.y + 20 else  scoreValueAndGameTitle.y - 20, 0.2f, Interpolation.smooth)
                scoreValueAndGameTitle.addAction(Actions.sequence(action, Actions.run { scoreValueAndGameTitle.removeAction(action); }));
            }
            tmpScore = position;
        }

        if (isStart) {
            shareAndLeaderboardButtonPosition(preferences.getInteger("highscore").toString().length)
            scoreValueAndGameTitle.setText("Floating Worm")
            highscoreValue.setText(preferences.getInteger("highscore"))
            worm.isVisible = false
            play.isVisible = true
            if  (preferences.getInteger("highscore") == 0) 	{
                // With no highscore, the title sits lower at y 615, since the best-score rows are
                // hidden. Otherwise it sits at y 715.
                scoreValueAndGameTitle.setPosition(20f,615f)
            } else {
                scoreValueAndGameTitle.setPosition(20f,715f)
                highscoreValue.isVisible = true
                highscoreText.isVisible = true
                leaderboard.isVisible = true
                share.isVisible = true
            }


        } else  {
            // After tutorialScreen.remove(), the image is no longer in touchGroup, so this
            // visibility flag no longer shows it.
            tutorialScreen.isVisible = true
        }

        // The tutorial's 5 s countdown runs only outside the start state. After it ends,
        // startTimer is null and both checks are skipped.
        if(!isStart&&startTimer != null)startTimer = startTimer?.plus(delta)

        if (startTimer != null && !isStart){
            if (startTimer!! > 5f){
                tutorialScreen.remove()
                startTimer = null
            }

        }

        // On the start, pause or retry screens, Escape quits after dispose. During play it pauses
        // instead. The Back key is handled the same way below.
        if (Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)) {
            if (isStart||isPause||isRetry){
                dispose()
                exitProcess(0)
            }
            play.isVisible = true
            isPause = true
        }

        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            if (isStart||isPause||isRetry){
                dispose()
                exitProcess(0)
            }
            play.isVisible = true
            isPause = true
        }

        if (!isStart){
            // Outside the start state, the label's text is parsed as an Int, so it must hold
            // digits there. The title text is set only while isStart is true. A new best score is
            // written and flushed at once.
            if (scoreValueAndGameTitle.text.toString().toInt() > preferences.getInteger("highscore") ){
                preferences.putInteger("highscore", scoreValueAndGameTitle.getText().toString().toInt())
                preferences.flush()
            }
        }

            // Both numeric labels are re-centred every frame from their digit counts through
            // textFormatter.
            highscoreValue.setPosition(textFormatter(preferences.getInteger("highscore").toString().length), 550f)
       if (!isStart)scoreValueAndGameTitle.setPosition(textFormatter(((worm.bodies[0].position?.y?.toInt() ?: 0) / 100 + 2).toString().length),670f)

        // The pause button shows only when neither the play nor the retry button is visible.
        pause.isVisible = !play.isVisible && !retry.isVisible;
    }


    /**
     * Each actor is removed by index and re-appended in argument order, so the last argument ends
     * up drawn topmost. Each actor must already be a direct child of the stage root.
     */
    private fun bringToFront(vararg actors: Actor) = actors.forEach { stage.actors.removeIndex(stage.actors.indexOf(it)); stage.actors.add(it) }
    /**
     * filter returns a separate list, so removing actors from the stage does not disturb the loop.
     * Every actor with one of these names must be a Fish, because of the cast, and its Box2D body
     * is destroyed too.
     */
    private fun clearAllFish(){

        stage.actors.filter { actor -> actor.name == "Fish" || actor.name == "bonus_ice" || actor.name == "bonus_up" || actor.name == "bonus_up1" || actor.name == "bonus_up2" }
                .forEach {it.remove(); world.destroyBody((it as Fish).body)}
    }

    /**
     * This disposes the whole asset manager held by the game, which unloads every asset loaded
     * through it, not only this screen's.
     */
    override fun dispose() {
        super.dispose()
        floatingwormGame.assetManager.dispose()

    }



    /**
     * The two buttons spread apart as the highscore gains digits. From 3 to 8 digits, each extra
     * digit beyond 2 moves leaderboard 20 left and share 20 right: 4 digits give x 100 and 325.
     * Nine digits give 10 and 425, and more give 0 and 435. Only x changes.
     */
    private fun shareAndLeaderboardButtonPosition(length: Int) {
        when (length) {
            0 , 1 , 2 -> {  leaderboardPos.x = 140f
                sharePos.x = 285f}
            3 -> {  leaderboardPos.x = 140f - 20f
                sharePos.x = 285f + 20f}
            4 -> {  leaderboardPos.x = 140f - 40f
                sharePos.x = 285f + 40f}
            5 -> {  leaderboardPos.x = 140f - 60f
                sharePos.x = 285f + 60f}
            6 -> {  leaderboardPos.x = 140f - 80f
                sharePos.x = 285f + 80f}
            7 -> {  leaderboardPos.x = 140f - 100f
                sharePos.x = 285f + 100f}
            8 -> {  leaderboardPos.x = 140f - 120f
                sharePos.x = 285f + 120f}
            9 -> {  leaderboardPos.x = 140f - 130f
                sharePos.x = 285f + 140f}
            else -> {leaderboardPos.x = 140f - 140f
                sharePos.x = 285f + 150f}
        }
        leaderboard.setPosition(leaderboardPos.x, leaderboardPos.y)
        share.setPosition(sharePos.x, sharePos.y)
    }

    /**
     * Maps a digit count to a label x, so that longer numbers start further left. For example,
     * "12345" has 5 digits and gives 145.
     */
    private fun textFormatter(length: Int) = when (length) {
        0 , 1 -> 220f
        2 -> 220f - 20f
        3 -> 220f - 37f
        4 -> 220f - 60f
        5 -> 220f - 75f
        6 -> 220f - 95f
        7 -> 220f - 110f
        8 -> 220f - 125f
        9 -> 220f - 137f
        else -> 220f - 160f
    }

}
