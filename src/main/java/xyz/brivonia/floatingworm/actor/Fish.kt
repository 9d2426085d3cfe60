/*
 * Sends a fish actor across the stage at a random height, with a dynamic circle body following it.
 * The constructor sets speed, radius, height and tint, and adds a move action whose end destroys
 * the body and removes the actor. act runs the actions unless GameScreen.ice is set, then moves
 * the body onto the image. takeBonus instead floats and fades the fish, then does the same cleanup
 * and runs a callback.
 */
package xyz.brivonia.floatingworm.actor

import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.physics.box2d.Body
import com.badlogic.gdx.physics.box2d.BodyDef
import com.badlogic.gdx.physics.box2d.CircleShape
import com.badlogic.gdx.physics.box2d.FixtureDef
import com.badlogic.gdx.physics.box2d.World
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.utils.Align
import xyz.brivonia.floatingworm.screen.GameScreen

@Suppress("NAME_SHADOWING")
class Fish(private val world: World, texture: Texture, val directionIsRight:Boolean, private val stg: Stage,yPosWorm:Int,
           name: String) : Image(texture) {
    var speed: Int = 0
    val body: Body
    private val yPos: Int
    private var isAct = false


    init {
        // nextInt(3) gives 0 to 2, so speed is 3 to 5. It is used as the crossing duration in
        // seconds, so a larger value means a slower fish.
        this.speed = MathUtils.random.nextInt(3) + 3

        this.name = name


        val bodyDef = BodyDef()
        bodyDef.type = BodyDef.BodyType.DynamicBody
        body = world.createBody(bodyDef)
        val circle = CircleShape()
        if (name == "Fish") {
            circle.radius = 17f
        } else{
            circle.radius = 23f
        }
        val fixtureDef = FixtureDef()
        fixtureDef.shape = circle
        fixtureDef.density = 1f
        fixtureDef.friction = 1f
        fixtureDef.restitution = 1f

        body.createFixture(fixtureDef)
        body.userData = this
        circle.dispose()
        // If the worm is below y 400, the height is anywhere in -200 to 1599. Otherwise it falls
        // near the worm: for example, yPosWorm 1000 gives 600 to 2199.
        yPos = if (yPosWorm<400){
            MathUtils.random.nextInt(1800)-200
        }else{
            yPosWorm+(MathUtils.random.nextInt(1600)-400)
        }
        val moveLeft = Actions.moveTo(-100f, yPos.toFloat(), speed.toFloat(), Interpolation.smooth)
        val moveRight = Actions.moveTo(500f, yPos.toFloat(), speed.toFloat(), Interpolation.smooth)
        // The run step fires only after the move has finished at x 500 or x -100.
        if (directionIsRight) {
            this.setPosition(-100f, yPos.toFloat())
            setOrigin(Align.center)
            this.addAction(Actions.sequence(moveRight, Actions.run {
                world.destroyBody(body)
                stg.actors[stg.actors.indexOf(this@Fish)].remove()
            }))
        } else {
            this.setPosition(480f, yPos.toFloat())
            setOrigin(Align.center)
            this.addAction(Actions.sequence(moveLeft, Actions.run {
                world.destroyBody(body)
                stg.actors[stg.actors.indexOf(this@Fish)].remove()
            }))
        }

        val swing = Actions.sequence()
        swing.addAction(Actions.rotateTo(5f, .12f))
        swing.addAction(Actions.rotateTo(-5f, .12f))
        this.addAction(Actions.forever(swing))
        if (name == "Fish") {
            this.setColor(MathUtils.random.nextInt(255) / 255f, MathUtils.random.nextInt(255) / 255f, MathUtils.random.nextInt(255) / 255f, 1f)
        }
    }

    override fun act(delta: Float) {
        if (!GameScreen.ice) {
            super.act(delta)
        }
        // A finished crossing or bonus has destroyed the body and taken the fish off the stage.
        if (stage == null) return
        // These offsets place the body inside the image. For "Fish" the x offset depends on
        // direction: 55 when moving right, 20 when moving left. The angle stays at 0 even while
        // the image swings.
        if (name == "Fish") {
            if (directionIsRight) {
                body.setTransform(x + 55, y + 25, 0f)
            } else {
                body.setTransform(x + 20, y + 25, 0f)
            }
        } else {
            body.setTransform(x + 25, y + 25, 0f)
        }
    }

    fun takeBonus(unit: () -> Unit) {
        // isAct turns repeated calls into no-ops, so the body is destroyed and the callback runs
        // only once. The rise and the fade are separate actions, so they run at the same time over
        // 0.5 s.
        if (!isAct) {
            isAct = true
            this.addAction(Actions.moveTo(x, y + 80, .5f, Interpolation.smooth))
            this.addAction(Actions.sequence(Actions.alpha(0f, .5f, Interpolation.smooth), Actions.run {
                world.destroyBody(body)
                stg.actors[stg.actors.indexOf(this@Fish)].remove()
                unit()
            }


            ))

        }
    }
}
