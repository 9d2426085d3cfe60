/*
 * Simulates a worm as a chain of small box bodies joined by revolute joints and draws it as a
 * smooth orange line of textured dots. Each act reads the body positions into a Catmull-Rom spline
 * and samples it into points. draw then stamps one 7x7 texture per point, with a pulsing alpha
 * while GameScreen.bonusTime is set. points holds only nulls until the first act, and draw skips
 * null entries.
 */
package xyz.brivonia.floatingworm.actor

import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.math.CatmullRomSpline
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.physics.box2d.Body
import com.badlogic.gdx.physics.box2d.BodyDef
import com.badlogic.gdx.physics.box2d.FixtureDef
import com.badlogic.gdx.physics.box2d.PolygonShape
import com.badlogic.gdx.physics.box2d.World
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef
import com.badlogic.gdx.scenes.scene2d.Group
import xyz.brivonia.floatingworm.FloatingWormGame
import xyz.brivonia.floatingworm.screen.GameScreen

class Worm(private val world: World, private val floatingwormGame: FloatingWormGame) : Group(){
    private val size:Float = 7f
    /**
     * The loop in create is inclusive, so count 10 builds 11 bodies, indices 0 to 10, and act
     * reads them by index.
     */
    private val count:Int = 10
    /**
     * Swings between about 0.005 and 0.2 in steps of 0.00007 per drawn point. One frame of 99
     * points moves it about 0.0069, so one full sweep takes roughly 28 frames.
     */
    var bonusAlpha = 0f
    var bonusAlphaRising = false
    var bodies:MutableList<Body> = mutableListOf() // массив тела червя
    var pointCount=100
    var points = arrayOfNulls<Vector2>(pointCount)
    private val catmullRomSplinePoints = arrayOf(
            Vector2(0f, 0f),Vector2(0f, 0f),Vector2(0f, 0f),Vector2(0f, 0f),Vector2(0f, 0f),
            Vector2(0f, 0f),Vector2(0f, 0f),Vector2(0f, 0f),Vector2(0f, 0f),Vector2(0f, 0f),
            Vector2(0f, 0f),Vector2(0f, 0f),Vector2(0f, 0f))
    private val catmullRomSpline = CatmullRomSpline(catmullRomSplinePoints, false)

    init {
        this.setSize(size,size)
        create()
    }

    private fun create() {
        for (i in 0..count) { //создаем тела червя и веиксы связи между телами
            val def = BodyDef()
            def.type = BodyDef.BodyType.DynamicBody
            // Bodies start in a row 7 apart, from x 200 to 270 at y -250, so neighbours touch edge
            // to edge.
            def.position.set(200 + size * i,-250f)
            val body: Body = world.createBody(def)
            body.userData = "Worm"
            val shape = PolygonShape()
            shape.setAsBox(size / 2, size / 2)
            val fix = FixtureDef()
            fix.shape = shape
            fix.density = 1f
            fix.friction = 0f
            fix.restitution = 0f
            body.createFixture(fix)
            body.userData = this
            shape.dispose()
            // Gives each body a starting spin equal to its index, from 0 to 10 rad/s.
            body.angularVelocity = i.toFloat()
            bodies.add(body)
            if (bodies.size > 1) {
                // Pins the right edge of the previous body (+3.5, 0 in its frame) to the left edge
                // of the new one (-3.5, 0).
                revoluteJoint(bodies[bodies.indexOf(bodies.last())-1],bodies.last(),Vector2(size/2,0f),Vector2(-(size/2),0f))
            }
            
        }
    }

    override fun draw(batch: Batch?, parentAlpha: Float) {
        super.draw(batch, parentAlpha)
        // Runs to pointCount-2, so the final spline sample is never drawn.
        for(i in 0 until pointCount-1){
            batch?.setColor(226/255f, 150/255f, 100/255f,if (GameScreen.bonusTime) bonusAlpha else 1f)
            if(!bonusAlphaRising) {
                bonusAlpha -= 0.00007f
                if (bonusAlpha <= .005)
                    bonusAlphaRising = true
            }
            if(bonusAlphaRising) {
                bonusAlpha += 0.00007f
                if (bonusAlpha >= 0.2)
                    bonusAlphaRising = false
            }
            val y = points[i]?.y
            val x = points[i]?.x
            if (y != null) {
                if (x != null) {
                    batch?.draw(floatingwormGame.assetManager.get<Texture>("texture/worm/body.png"),x,y,7f,7f)
                }
            }
        }
    }

    override fun act(delta: Float) {
        super.act(delta)
        // The first and last bodies are repeated because a non-continuous Catmull-Rom spline runs
        // only between its second and second-to-last control points. Doubling the ends makes the
        // curve reach body 0 and body 10. Subtracting 3.5, half of size, moves each point to a
        // lower-left corner, so a 7x7 texture drawn there is centred on the body: a body at
        // (203.5, -250) gives (200, -253.5).
        catmullRomSplinePoints[0] = Vector2(bodies[0].position.x-3.5f, bodies[0].position.y-3.5f)
        catmullRomSplinePoints[1] = Vector2(bodies[0].position.x-3.5f, bodies[0].position.y-3.5f)
        catmullRomSplinePoints[2] = Vector2(bodies[1].position.x-3.5f, bodies[1].position.y-3.5f)
        catmullRomSplinePoints[3] = Vector2(bodies[2].position.x-3.5f, bodies[2].position.y-3.5f)
        catmullRomSplinePoints[4] = Vector2(bodies[3].position.x-3.5f, bodies[3].position.y-3.5f)
        catmullRomSplinePoints[5] = Vector2(bodies[4].position.x-3.5f, bodies[4].position.y-3.5f)
        catmullRomSplinePoints[6] = Vector2(bodies[5].position.x-3.5f, bodies[5].position.y-3.5f)
        catmullRomSplinePoints[7] = Vector2(bodies[6].position.x-3.5f, bodies[6].position.y-3.5f)
        catmullRomSplinePoints[8] = Vector2(bodies[7].position.x-3.5f, bodies[7].position.y-3.5f)
        catmullRomSplinePoints[9] = Vector2(bodies[8].position.x-3.5f, bodies[8].position.y-3.5f)
        catmullRomSplinePoints[10] = Vector2(bodies[9].position.x-3.5f, bodies[9].position.y-3.5f)
        catmullRomSplinePoints[11] = Vector2(bodies[10].position.x-3.5f, bodies[10].position.y-3.5f)
        catmullRomSplinePoints[12] = Vector2(bodies[10].position.x-3.5f, bodies[10].position.y-3.5f)
        catmullRomSpline.set(catmullRomSplinePoints, false)
        for (i in 0 until pointCount) {
            points[i] = Vector2()
            // Samples t from 0 to 1 over pointCount points, e.g. with 100 the step is 1/99.
            catmullRomSpline.valueAt(points[i], i / (pointCount.toFloat()-1))
        }
    }
    // метод создающий в world привязку тела к телу
    private fun revoluteJoint(bodyA: Body,bodyB:Body,anchorA: Vector2,anchorB: Vector2){
        val revDef = RevoluteJointDef()
        revDef.localAnchorA.set(anchorA.x,anchorA.y)
        revDef.localAnchorB.set(anchorB.x,anchorB.y)
        revDef.bodyA = bodyA
        revDef.bodyB = bodyB
        world.createJoint(revDef)
    }
}
