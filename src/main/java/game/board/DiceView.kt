/*
 * Animates one seat's die, turns the finished animation into a face index from 0 to 5, and drives
 * the move and turn flow that follows through static state on GameScreen. PlayerPanel.roll calls
 * reset, act advances stateTime, and draw notices the animation has ended, picks the face and
 * calls chooseMove. Each move path ends with an action that calls endTurn, which passes the turn
 * unless a six was rolled or isDiceRolled is set, then arms the current panel. act must run before
 * the first draw, because textureRegion is only assigned there.
 */
package game.board

import about.GameScreen
import com.badlogic.gdx.graphics.g2d.Animation
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.utils.Array
import app.dialog2.GameEndDialog
import model.GameMode

open class DiceView(frames: Array<TextureRegion>, private val faces: Array<TextureRegion>) : Actor() {
    protected var stateTime: Float = 0f
    /**
     * Face index, not pip count: 0 means one pip and 5 means six, so moves use value + 1 steps.
     */
    var value: Int = 0
    protected var rollPending: Boolean = false
    protected lateinit var textureRegion: TextureRegion
    /**
     * Each frame lasts 0.1 s, so the roll takes 0.1 s times the number of frames.
     */
    protected val animation: Animation<TextureRegion> = Animation(0.1f, frames)

    override fun act(delta: Float) {
        super.act(delta)
        stateTime += delta
        textureRegion = animation.getKeyFrame(stateTime)
    }

    init {
        // Size comes from the first animation frame, so frames must not be empty.
        setSize(frames.get(0).regionWidth.toFloat(), frames.get(0).regionHeight.toFloat())
    }

    /**
     * Reads currentTurn when the delayed action fires; roll does nothing unless that panel's
     * rollEnabled is set.
     */
    private fun rollCurrentPanel() {
        val panel: PlayerPanel = GameScreen.panels.get(GameScreen.currentTurn)
        panel.roll()
    }

    open fun endTurn() {
        // While the dialog awaits a choice, the turn is not passed and no panel is armed.
        if (GameEndDialog.isAwaitingChoice()) return
        // Face index 5 (a six) lets the same player roll again.
        if (value != 5 && !GameScreen.isDiceRolled) {
            // Wrap-around example: with four homes, currentTurn 3 becomes 4, equals homes.size and
            // resets to 0.
            GameScreen.currentTurn++
            if (GameScreen.currentTurn == GameScreen.homes.size) GameScreen.currentTurn = 0
        }
        // PlayerPanel.roll clears this flag and stops the pulse started here.
        GameScreen.panels.get(GameScreen.currentTurn).rollEnabled = true
        GameScreen.panels.get(GameScreen.currentTurn).getSeatImage()
            .addAction(
                Actions.forever(
                    Actions.sequence(
                        Actions.scaleBy(0.1f, 0.1f, 0.1f),
                        Actions.scaleBy(-0.1f, -0.1f, 0.1f)
                    )
                )
            )
        GameScreen.inputEnabled = false
        // Seat index 1 rolls by itself 0.65 s later, through this actor's own action queue.
        if (GameScreen.gameMode === GameMode.VS_COMPUTER && GameScreen.currentTurn == 1) {
            this.addAction(Actions.delay(0.65f, Actions.run(Runnable { this.rollCurrentPanel() })))
        }
    }

    /**
     * findMovable also starts a pulse on every returned token. A lone candidate moves at once;
     * with several and no computer seat nothing moves here and the highlights stay on; seat index
     * 1 in VS_COMPUTER mode goes through a fixed order of rules.
     */
    private fun chooseMove() {
        val movable: MutableList<Token> = GameScreen.homes.get(GameScreen.currentTurn).findMovable(value)
        if (movable.isEmpty()) {
            // Running endTurn as an action defers it to the next act step instead of calling it
            // from draw.
            this.addAction(Actions.run(Runnable { this.finishNoMoves() }))
        } else if (movable.size == 1) {
            GameScreen.homes.get(GameScreen.currentTurn).clearHighlights()
            // A token that has not left home is still there; the first home token is the one brought out,
            // which need not be movable[0].
            if (!movable.get(0).hasLeftHome) {
                GameScreen.homes.get(GameScreen.currentTurn).moveToSlot(
                    GameScreen.homes.get(GameScreen.currentTurn).tokens.first().slot,
                    Actions.run(Runnable { this.finishMoveToken() })
                )
            } else {
                movable.get(0).moveSteps(value + 1, Actions.run(Runnable { this.finishMoveHome() }))
            }
        } else if (GameScreen.gameMode === GameMode.VS_COMPUTER && GameScreen.currentTurn == 1) {
            GameScreen.homes.get(GameScreen.currentTurn).clearHighlights()
            var moved = false
            // Computer: first try a move that lands on an opponent.
            for (token in movable) {
                // Only on-board tokens whose relativeIndex plus value stays at or below 50 are
                // tested for a capture.
                if (!token.hasLeftHome || !(token.relativeIndex + value <= 50)) continue
                // Tests the landing step: a token at steps 10 with value 3 is tested at 14.
                if (token.hasOpponentAt(token.steps + value + 1)) {
                    token.moveSteps(value + 1, Actions.run(Runnable { this.finishComputerMove() }))
                    moved = true
                    break
                }
            }
            run {
                if (!moved) {
                    val startTokens: MutableList<Token> = ArrayList<Token>()
                    for (token in movable) {
                        if (token.relativeIndex == 0) startTokens.add(token)
                    }
                    val startCount: Int = startTokens.size
                    val activeTokens: MutableList<Token> = ArrayList<Token>()
                    // Collects movable tokens still at home, which findMovable returns only on a
                    // six.
                    for (token in movable) if (!token.hasLeftHome) activeTokens.add(token)
                    if (activeTokens.size != 0) {
                        // With no movable token at relativeIndex 0, the first home token is
                        // brought out.
                        if (startCount == 0) {
                            var hasInactive: Boolean = false
                            for (token in movable) if (!token.hasLeftHome) {
                                hasInactive = true
                                break
                            }
                            if (hasInactive) {
                                GameScreen.homes.get(GameScreen.currentTurn).moveToSlot(
                                    GameScreen.homes.get(GameScreen.currentTurn).tokens.first().slot,
                                    Actions.run(Runnable { this.finishRemainingMove() })
                                )
                                moved = true
                            }
                        } else if (startCount == 1) {
                            // With exactly one at relativeIndex 0, the first on-board movable
                            // token in list order advances.
                            for (token in movable) {
                                if (token.hasLeftHome) {
                                    token.moveSteps(value + 1, Actions.run(Runnable { this.finishSingleMove() }))
                                    moved = true
                                    break
                                }
                            }
                        }
                    }
                }
            }
            run {
                if (!moved) {
                    // Prefer a token that is not resting on a safe spot.
                    for (token in movable) {
                        if (token.hasLeftHome && !GameScreen.safeSpots.contains(token.steps)) {
                            token.moveSteps(value + 1, Actions.run(Runnable { this.finishFallbackMove() }))
                            moved = true
                            break
                        }
                    }
                }
            }
            // findMovable lists home tokens first, so movable[0] is a home token only on a six.
            if (!moved) {
                if (!movable.get(0).hasLeftHome) {
                    GameScreen.homes.get(GameScreen.currentTurn).moveToSlot(
                        GameScreen.homes.get(GameScreen.currentTurn).tokens.first().slot,
                        Actions.run(Runnable { this.finishFirstMove() })
                    )
                } else {
                    movable.get(0).moveSteps(value + 1, Actions.run(Runnable { this.finishLastMove() }))
                }
            }
        }
    }

    /**
     * Every finish callback here and below runs as the last action of a move and only calls
     * endTurn.
     */
    private fun finishNoMoves() {
        this.endTurn()
    }

    private fun finishMoveToken() {
        this.endTurn()
    }

    private fun finishMoveHome() {
        this.endTurn()
    }

    /**
     * Rewinds the animation and arms one roll; value keeps its old face until draw replaces it.
     */
    fun reset() {
        stateTime = 0f
        rollPending = true
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        if (!animation.isAnimationFinished(stateTime)) batch.draw(textureRegion, getX(), getY())
        else {
            // rollPending makes the roll happen once per reset. MathUtils.random(5) gives 0..5
            // inclusive. Tokens take taps only from here on, once the new face is chosen.
            if (rollPending) {
                value = MathUtils.random(5)
                rollPending = false
                GameScreen.inputEnabled = true
                this.chooseMove()
            }
            // value runs 0 to 5, so faces needs at least six regions.
            batch.draw(faces[value], getX() + 6, getY() + 6)
        }
    }

    private fun finishComputerMove() {
        this.endTurn()
    }

    private fun finishRemainingMove() {
        this.endTurn()
    }

    private fun finishSingleMove() {
        this.endTurn()
    }

    private fun finishFallbackMove() {
        this.endTurn()
    }

    private fun finishFirstMove() {
        this.endTurn()
    }

    private fun finishLastMove() {
        this.endTurn()
    }
}
