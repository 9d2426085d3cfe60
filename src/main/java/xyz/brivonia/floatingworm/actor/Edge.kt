/*
 * Builds one static body with two vertical edge fixtures, at x 0 and x 480, each running from y 0
 * to 800, so bodies between them collide with both sides.
 */
package xyz.brivonia.floatingworm.actor

import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.physics.box2d.Body
import com.badlogic.gdx.physics.box2d.BodyDef
import com.badlogic.gdx.physics.box2d.EdgeShape
import com.badlogic.gdx.physics.box2d.World

class Edge(world: World) {
    internal var body: Body

    init {

        body = world.createBody(BodyDef())
        create(Vector2(0f, 0f), Vector2(0f, 800f))
        create(Vector2(480f, 0f), Vector2(480f, 800f))
    }

    private fun create(p1: Vector2, p2: Vector2) {
        val shape = EdgeShape()
        shape.set(p1, p2)
        body.createFixture(shape, 10f)
        shape.dispose()
    }
}
