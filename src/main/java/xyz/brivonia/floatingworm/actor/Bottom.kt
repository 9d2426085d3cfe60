/*
 * Draws the bottom background and gives it a static physics edge. The image spans y -700 to -300
 * and is 480 wide. The edge runs along y -300 from x 0 to 480, the image's top, so dynamic bodies
 * collide there.
 */
package xyz.brivonia.floatingworm.actor

import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.physics.box2d.Body
import com.badlogic.gdx.physics.box2d.BodyDef
import com.badlogic.gdx.physics.box2d.EdgeShape
import com.badlogic.gdx.physics.box2d.World
import com.badlogic.gdx.scenes.scene2d.ui.Image
import xyz.brivonia.floatingworm.FloatingWormGame

class Bottom(world: World, floatingwormGame: FloatingWormGame) : Image(floatingwormGame.assetManager.get<Texture>("texture/bottom_background.png")){
    private var body: Body

    init {
        this.setPosition(0f, -700f)
        this.setSize(480f, 400f)
        // A default BodyDef is a static body, so this edge never moves.
        body = world.createBody(BodyDef())
        create(Vector2(0f, -300f), Vector2(480f, -300f))
    }

    private fun create(p1: Vector2, p2: Vector2) {
        val shape = EdgeShape()
        shape.set(p1,p2)
        body.createFixture(shape, 10f)
        shape.dispose()
    }
}
