/*
 * Provides the shared frame loop for screens: render clears the frame and updates the camera, then
 * draw advances the Box2D world and the stage according to the global pause, start and retry flags
 * on FloatingWormGame, and then draws the stage. Subclasses use the protected batch, stage, debug
 * renderer and world; LoadScreen, for example, calls super.render before its own work.
 */
package xyz.brivonia.floatingworm.screen

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Screen
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer
import com.badlogic.gdx.physics.box2d.World
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.utils.viewport.StretchViewport
import com.badlogic.gdx.utils.viewport.Viewport
import xyz.brivonia.floatingworm.FloatingWormGame

/**
 * Base for game screens. It owns one batch, stage and Box2D world, draws the stage each frame
 * in render, and releases them in dispose.
 */
open class BaseScreen: Screen {
    protected var spriteBatch: SpriteBatch = SpriteBatch()
    private var orthographicCamera: OrthographicCamera = OrthographicCamera()
    /**
     * Stage coordinates are a fixed 480 by 800 world, stretched to whatever window size resize
     * reports.
     */
    private var viewport: Viewport = StretchViewport(480f, 800f)
    protected var stage: Stage = Stage(viewport, spriteBatch)
    protected var debugRenderer: Box2DDebugRenderer = Box2DDebugRenderer()
    /**
     * Strong downward gravity of 100 units per second squared; the true flag lets idle bodies
     * sleep.
     */
    protected var world: World = World(Vector2(0f, -100f), true)

    init {
        // Each constructed screen replaces the global input processor, so the most recently
        // created screen receives touches even before it is shown.
        Gdx.input.inputProcessor = stage
    }

    private fun draw() {
        spriteBatch.projectionMatrix = orthographicCamera.combined
        // Physics and actors advance only when no flag is set; while isStart is set, actors still
        // animate but bodies stay frozen; while paused or retrying, the stage is only redrawn.
        if (!FloatingWormGame.isPause && !FloatingWormGame.isStart && !FloatingWormGame.isRetry) {
            // Uses 6 velocity and 2 position iterations, with a variable time step taken from the
            // frame delta.
            world.step(Gdx.graphics.deltaTime, 6, 2)
            stage.act(Gdx.graphics.deltaTime)
        } else if (FloatingWormGame.isStart) {
            stage.act(Gdx.graphics.deltaTime)
        }
        stage.draw()
    }

    private fun update() {
        orthographicCamera.update()
    }

    override fun show() {
    }

    override fun render(delta: Float) {
        Gdx.gl.glClearColor(0.29803922f, 0.7372549F, 0.98823529F, 1f)
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)
        update()
        draw()
    }

    override fun resize(width: Int, height: Int) {
        viewport.update(width, height)
    }

    override fun pause() {
    }

    override fun resume() {
    }

    override fun hide() {
    }

    override fun dispose() {
        spriteBatch.dispose()
        stage.dispose()
        debugRenderer.dispose()
        world.dispose()
    }
}
