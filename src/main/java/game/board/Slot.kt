package game.board

import about.GameScreen
import com.badlogic.gdx.scenes.scene2d.Actor

/** One tile of the board that a token can stand on. */
class Slot : Actor() {
    init {
        setSize(GameScreen.tileSize, GameScreen.tileSize)
    }

    fun centerX() = x + width / 2
}
