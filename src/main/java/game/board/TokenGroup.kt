/*
 * Keeps one seat's four pieces and its six home-column slots, and moves pieces from home onto the
 * shared board. The constructor places the pieces at pixelPositions, builds the slots and
 * registers the group in GameScreen.homes, whose order must match GameScreen.panels. findMovable
 * and clearHighlights work on the group of GameScreen.currentTurn, not on this one, and start or
 * stop the pulse that marks a playable piece. moveToSlot hands a home piece to the parent, slides
 * it to the seat's start cell and shifts it from tokens to onBoard.
 */
package game.board

import about.GameScreen
import com.badlogic.gdx.math.GridPoint2
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction
import com.badlogic.gdx.utils.Align
import ludo.LudoGame
import ludo.SoundEffect
import model.Seat

class TokenGroup(val type: Seat, private val main: LudoGame) : Group() {
    /**
     * tokens holds pieces still at home, onBoard pieces moved onto the board and finished pieces
     * on their last home slot.
     */
    val tokens = ArrayList<Token>()
    val onBoard = ArrayList<Token>()
    val slots = ArrayList<Slot>()
    val finished = ArrayList<Token>()

    /**
     * pixelPositions has four entries, so tokenCount cannot exceed four.
     */
    private val tokenCount = 4
    private val moveDuration = 0.15f
    private val gridPosition: GridPoint2 = gridPositions[type.ordinal]

    private val selected = ArrayList<Token>()

    init {
        // Six tiles square, centred on the middle of its grid cell shifted 16 px down and left.
        setSize(6 * GameScreen.tileSize, 6 * GameScreen.tileSize)
        setPosition(
            gridPosition.x * GameScreen.tileSize + GameScreen.tileSize / 2f - 16.0f,
            gridPosition.y * GameScreen.tileSize + GameScreen.tileSize / 2 - 16.0f,
            Align.center
        )
        this.createTokens(main)
        this.createSlots()
        GameScreen.homes.add(this)
    }

    private fun createTokens(main: LudoGame) {
        for (i in 0..<tokenCount) {
            val token = Token(type, main)
            token.kind = type
            token.speed = moveDuration
            token.setSize(GameScreen.tileSize * 1.25f, GameScreen.tileSize * 1.75f)
            token.setOrigin(Align.center)
            token.setPosition(pixelPositions[i].x, pixelPositions[i].y, Align.center)
            tokens.add(token)
            // slot records the home position index 0 to 3 that findToken looks pieces up by.
            token.slot = i
            this.addActor(token)
        }
    }

    private fun createSlots() {
        slots.clear()
        when (type) {
            // Six slots per seat along column or row 8: FIRST runs from row 14 down to 9, SECOND
            // from column 2 to 7, THIRD from row 2 to 7 and FORTH from column 14 down to 9.
            Seat.FIRST -> for (i in 0..5) {
                val slot = Slot()
                slot.setPosition(
                    8 * GameScreen.tileSize - 16.0f,
                    (14 - i) * GameScreen.tileSize + -16.0f,
                    Align.center
                )
                slot.setName(type.toString() + i)
                slots.add(slot)
            }

            Seat.SECOND -> for (i in 0..5) {
                val slot = Slot()
                slot.setPosition(
                    (2 + i) * GameScreen.tileSize + -16.0f,
                    8 * GameScreen.tileSize + -16.0f,
                    Align.center
                )
                slot.setName(type.toString() + i)
                slots.add(slot)
            }

            Seat.THIRD -> for (i in 0..5) {
                val slot = Slot()
                slot.setPosition(
                    8 * GameScreen.tileSize + -16.0f,
                    (2 + i) * GameScreen.tileSize + -16.0f,
                    Align.center
                )
                slot.setName(type.toString() + i)
                slots.add(slot)
            }

            Seat.FORTH -> for (i in 0..5) {
                val slot = Slot()
                slot.setPosition(
                    (14 - i) * GameScreen.tileSize + -16.0f,
                    8 * GameScreen.tileSize + -16.0f,
                    Align.center
                )
                slot.setName(type.toString() + i)
                slots.add(slot)
            }
        }
    }


    /**
     * Throws NoSuchElementException when no piece still at home has that slot.
     */
    private fun findToken(slot: Int): Token {
        return tokens.first { it.slot == slot }
    }

    /**
     * Returns home pieces first, then on-board pieces that can advance steps + 1, each with a
     * forever pulse that stays until clearHighlights.
     */
    fun findMovable(steps: Int): MutableList<Token> {
        val movable: MutableList<Token> = ArrayList()
        // A six (face index 5) lets tokens leave home.
        if (steps == 5) {
            for (token in GameScreen.homes.get(GameScreen.currentTurn).tokens) {
                token.addAction(
                    Actions.forever(
                        Actions.sequence(
                            Actions.scaleBy(0.25f, 0.25f, 0.25f),
                            Actions.scaleBy(-0.25f, -0.25f, 0.25f)
                        )
                    )
                )
                movable.add(token)
            }
        }
        for (token in GameScreen.homes.get(GameScreen.currentTurn).onBoard) {
            // canAdvance gets the pip count: face 3 means four steps.
            if (token.canAdvance(steps + 1)) {
                token.addAction(
                    Actions.forever(
                        Actions.sequence(
                            Actions.scaleBy(0.25f, 0.25f, 0.25f),
                            Actions.scaleBy(-0.25f, -0.25f, 0.25f)
                        )
                    )
                )
                movable.add(token)
            }
        }
        return movable
    }

    /**
     * slot is a home position index from Token.slot, not an index into slots.
     */
    fun moveToSlot(slot: Int, run: RunnableAction) {
        main.playSound(SoundEffect.TOUCH)
        // Start cell by seat; the seat with ordinal 1 enters at cells[40].
        val slotPos = GameScreen.cells[startOffsets[type.ordinal]]
        val token = findToken(slot)
        // Converting to parent coordinates before reparenting keeps the piece at the same spot on
        // screen.
        val position = localToParentCoordinates(Vector2(token.x, token.y))

        parent.addActor(token)
        token.setPosition(position.x, position.y)
        token.setSize(slotPos.width, slotPos.height * 1.25f)
        token.setOrigin(Align.center)

        // The slide takes moveDuration * 3 = 0.45 s and ends 10 px above the cell; the caller's
        // action runs only after pieces on that cell are spread.
        token.addAction(
            Actions.sequence(
                Actions.moveTo(slotPos.x, slotPos.y + 10, moveDuration * 3),
                Actions.run { onTokenArrived(token) },
                run
            )
        )
        // These updates happen at once, before the slide ends, so the piece already counts as on
        // board.
        token.hasLeftHome = true
        token.steps = startOffsets[type.ordinal]

        onBoard.add(token)
        tokens.remove(token)
    }

    private fun onTokenArrived(token: Token) {
        TokenLayout.spreadTokens(token.tokensAtSameSpot())
    }

    fun clearHighlights() {
        for (token in GameScreen.homes.get(GameScreen.currentTurn).tokens) {
            token.clearActions()
            // Scale goes back to 1 because a cleared pulse can stop midway.
            token.scaleX = 1f
            token.scaleY = 1f
        }
        for (token in GameScreen.homes.get(GameScreen.currentTurn).onBoard) {
            token.clearActions()
            token.scaleX = 1f
            token.scaleY = 1f
        }
        selected.clear()
    }

    override fun remove(): Boolean {
        // The index is read before removal; it picks the panel at the same position in
        // GameScreen.panels.
        val index = GameScreen.homes.indexOf(this)
        GameScreen.homes.remove(this)
        for (slot in slots) {
            slot.remove()
        }
        slots.clear()
        // Requires this group to still be in homes and panels to hold a panel at the same index.
        GameScreen.panels.get(index).remove()
        return super.remove()
    }

    companion object Factory {
        private val gridPositions = listOf(
            GridPoint2(12, 12),
            GridPoint2(3, 12),
            GridPoint2(3, 3),
            GridPoint2(12, 3))

        /**
         * Board cell index where each seat's pieces enter, in Seat ordinal order.
         */
        private val startOffsets = listOf(1, 40, 27, 14)

        /**
         * Local home positions for slots 0 to 3.
         */
        val pixelPositions = listOf(
            Vector2(130f, 145f),
            Vector2(63f, 145f),
            Vector2(63f, 75f),
            Vector2(130f, 75f)
        )

        fun create(main: LudoGame, type: Seat): TokenGroup {
            return TokenGroup(type, main)
        }
    }
}
