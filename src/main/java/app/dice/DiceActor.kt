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
class DiceActor(list: Array<TextureRegion>, private val diceList: Array<TextureRegion>) : DiceView(list, diceList) {
    init {
        // Sized from the first animation frame, so list must not be empty.
        setSize(list[0].regionWidth.toFloat(), list[0].regionHeight.toFloat())
    }

    /**
     * Moves only when there is no real choice or the seat plays itself; with several moves on a
     * human seat, nothing is moved here.
     */
    private fun chooseMove() {
        val safePairs = GameScreen.homes[GameScreen.currentTurn].findMovable(value)
        // Nothing can move, so the turn ends at once.
        if (safePairs.isEmpty()) {
            addAction(Actions.run { endTurn() })
            return
        } else if (safePairs.size == 1) {
            GameScreen.homes[GameScreen.currentTurn].clearHighlights()
            // A token that is not selected can only enter play through its home slot.
            if (!safePairs[0].isSelected) {
                GameScreen.homes[GameScreen.currentTurn].moveToSlot(GameScreen.homes[GameScreen.currentTurn].tokens.first().slot, Actions.run { endTurn() })
            } else {
                safePairs[0].moveSteps(value + 1, Actions.run { endTurn() })
            }
        } else if (app.dice.ChoicePanel.autoEnabled || (GameScreen.gameMode == GameMode.VS_COMPUTER && GameScreen.currentTurn == 1)) {
            GameScreen.homes[GameScreen.currentTurn].clearHighlights()
            // Prefer a move that lands on an opponent.
            for (safePair in safePairs) {
                // The capture check runs only while relativeIndex + value stays within 50, and it
                // looks value + 1 steps past steps.
                if (safePair.isSelected && safePair.relativeIndex + value <= 50 && safePair.hasOpponentAt(safePair.steps + value + 1)) {
                    safePair.moveSteps(value + 1, Actions.run { endTurn() })
                    return
                }
            }
            // The number of tokens at relativeIndex 0 decides the choice. With none, a new token
            // enters. With exactly one, a selected token advances. Otherwise the checks fall
            // through.
            val stackedTokens = safePairs.filter { it.relativeIndex == 0 }
            val stackedCount = stackedTokens.size
            val unplayed = safePairs.filter { !it.isSelected }
            when {
                unplayed.size == 0 -> {
                    // No new token can enter.
                }
                stackedCount == 0 -> {
                    for (token in safePairs) {
                        if (!token.isSelected) {
                            GameScreen.homes[GameScreen.currentTurn].moveToSlot(GameScreen.homes[GameScreen.currentTurn].tokens.first().slot, Actions.run { endTurn() })
                            return
                        }
                    }
                }
                stackedCount == 1 -> {
                    for (safePair in safePairs) {
                        if (safePair.isSelected) {
                            safePair.moveSteps(value + 1, Actions.run { endTurn() })
                            return
                        }
                    }
                }
            }
            // Next, advance a selected token whose steps is not in safeSpots, leaving tokens on
            // safe spots in place.
            for (safePair in safePairs) {
                if (safePair.isSelected && !GameScreen.safeSpots.contains(safePair.steps)) {
                    safePair.moveSteps(value + 1, Actions.run { endTurn() })
                    return
                }
            }
            // As a last resort, use the first movable token.
            if (!safePairs[0].isSelected) {
                GameScreen.homes[GameScreen.currentTurn].moveToSlot(GameScreen.homes[GameScreen.currentTurn].tokens.first().slot, Actions.run { endTurn() })
                return
            }
            safePairs[0].moveSteps(value + 1, Actions.run { endTurn() })
            return
        }
    }

    override fun act(delta: Float) {
        super.act(delta)
        stateTime += delta
        val frame = animation.getKeyFrame(stateTime)
        textureRegion = frame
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
        GameScreen.tokens[GameScreen.currentTurn].rollEnabled = true
        // Pulses the seat forever as a turn cue.
        GameScreen.tokens[GameScreen.currentTurn].getSeatImage().addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.1f), Actions.scaleBy(-0.1f, -0.1f, 0.1f))))
        GameScreen.inputEnabled = false
        // In auto mode, or for seat 1 in VS_COMPUTER mode, the next roll starts by itself after
        // 0.65 s.
        if (ChoicePanel.autoEnabled) {
            addAction(Actions.delay(0.65f, Actions.run { GameScreen.tokens[GameScreen.currentTurn].roll() }))
        } else if (GameScreen.gameMode == GameMode.VS_COMPUTER && GameScreen.currentTurn == 1) {
            addAction(Actions.delay(0.65f, Actions.run { GameScreen.tokens[GameScreen.currentTurn].roll() }))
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
            batch.draw(diceList[value], x + 6f, y + 6f)
        } else {
            batch.draw(textureRegion, x, y)
        }
    }
}
