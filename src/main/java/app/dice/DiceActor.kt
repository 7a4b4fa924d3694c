package app.dice

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.utils.Array
import about.GameScreen
import app.dialog2.GameEndDialog
import game.board.DiceView
import com.badlogic.gdx.math.MathUtils
import model.GameMode

/**
 * Shows the rolling animation, then the rolled face. value is a face index, so a move always
 * covers value + 1 steps.
 */
class DiceActor(frames: Array<TextureRegion>, private val faces: Array<TextureRegion>) : DiceView(frames, faces) {
    init {
        // Sized from the first animation frame, so frames must not be empty.
        setSize(frames[0].regionWidth.toFloat(), frames[0].regionHeight.toFloat())
    }

    /**
     * Moves only when there is no real choice or the seat plays itself; with several moves on a
     * human seat, nothing is moved here.
     */
    private fun chooseMove() {
        val movable = GameScreen.homes[GameScreen.currentTurn].findMovable(value)
        // Nothing can move, so the turn ends at once.
        if (movable.isEmpty()) {
            addAction(Actions.run { endTurn() })
            return
        } else if (movable.size == 1) {
            GameScreen.homes[GameScreen.currentTurn].clearHighlights()
            // A token that has not left home can only enter play through its home slot.
            if (!movable[0].hasLeftHome) {
                GameScreen.homes[GameScreen.currentTurn].moveToSlot(GameScreen.homes[GameScreen.currentTurn].tokens.first().slot, Actions.run { endTurn() })
            } else {
                movable[0].moveSteps(value + 1, Actions.run { endTurn() })
            }
        } else if (ChoicePanel.autoEnabled || (GameScreen.gameMode == GameMode.VS_COMPUTER && GameScreen.currentTurn == 1)) {
            GameScreen.homes[GameScreen.currentTurn].clearHighlights()
            // Prefer a move that lands on an opponent.
            for (token in movable) {
                // The capture check runs only while relativeIndex + value stays within 50, and it
                // looks value + 1 steps past steps.
                if (token.hasLeftHome && token.relativeIndex + value <= 50 && token.hasOpponentAt(token.steps + value + 1)) {
                    token.moveSteps(value + 1, Actions.run { endTurn() })
                    return
                }
            }
            // The number of tokens at relativeIndex 0 decides the choice. With none, a new token
            // enters. With exactly one, a token out of home advances. Otherwise the checks fall
            // through.
            val startTokens = movable.filter { it.relativeIndex == 0 }
            val startCount = startTokens.size
            val unplayed = movable.filter { !it.hasLeftHome }
            when {
                unplayed.size == 0 -> {
                    // No new token can enter.
                }
                startCount == 0 -> {
                    for (token in movable) {
                        if (!token.hasLeftHome) {
                            GameScreen.homes[GameScreen.currentTurn].moveToSlot(GameScreen.homes[GameScreen.currentTurn].tokens.first().slot, Actions.run { endTurn() })
                            return
                        }
                    }
                }
                startCount == 1 -> {
                    for (token in movable) {
                        if (token.hasLeftHome) {
                            token.moveSteps(value + 1, Actions.run { endTurn() })
                            return
                        }
                    }
                }
            }
            // Next, advance a token out of home whose steps is not in safeSpots, leaving tokens on
            // safe spots in place.
            for (token in movable) {
                if (token.hasLeftHome && !GameScreen.safeSpots.contains(token.steps)) {
                    token.moveSteps(value + 1, Actions.run { endTurn() })
                    return
                }
            }
            // As a last resort, use the first movable token.
            if (!movable[0].hasLeftHome) {
                GameScreen.homes[GameScreen.currentTurn].moveToSlot(GameScreen.homes[GameScreen.currentTurn].tokens.first().slot, Actions.run { endTurn() })
                return
            }
            movable[0].moveSteps(value + 1, Actions.run { endTurn() })
            return
        }
    }

    override fun act(delta: Float) {
        super.act(delta)
        stateTime += delta
        textureRegion = animation.getKeyFrame(stateTime)
    }

    override fun endTurn() {
        if (GameEndDialog.isAwaitingChoice()) return
        // value 5 is a six, so the same seat rolls again. The seat is also kept while isDiceRolled
        // is set.
        if (value != 5 && !GameScreen.isDiceRolled)
            run {
                GameScreen.currentTurn++
                if (GameScreen.currentTurn == GameScreen.homes.size) {
                    GameScreen.currentTurn = 0
                }
            }
        GameScreen.panels[GameScreen.currentTurn].rollEnabled = true
        // Pulses the seat forever as a turn cue.
        GameScreen.panels[GameScreen.currentTurn].getSeatImage().addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.1f), Actions.scaleBy(-0.1f, -0.1f, 0.1f))))
        GameScreen.inputEnabled = false
        // In auto mode, or for seat 1 in VS_COMPUTER mode, the next roll starts by itself after
        // 0.65 s.
        if (ChoicePanel.autoEnabled) {
            addAction(Actions.delay(0.65f, Actions.run { GameScreen.panels[GameScreen.currentTurn].roll() }))
        } else if (GameScreen.gameMode == GameMode.VS_COMPUTER && GameScreen.currentTurn == 1) {
            addAction(Actions.delay(0.65f, Actions.run { GameScreen.panels[GameScreen.currentTurn].roll() }))
        }
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        if (animation.isAnimationFinished(stateTime)) {
            // rollPending makes the face be chosen, and chooseMove run, once per roll after the
            // animation ends; tokens take taps only from then on.
            if (rollPending) {
                // selected 0 gives a random face. Any other n forces face index n - 1.
                value = if (ChoicePanel.selected == 0) MathUtils.random(5) else ChoicePanel.selected - 1
                rollPending = false
                GameScreen.inputEnabled = true
                chooseMove()
            }
            batch.draw(faces[value], x + 6f, y + 6f)
        } else {
            batch.draw(textureRegion, x, y)
        }
    }
}
