/*
 * Moves a Ludo token cell by cell along the 52-cell track and its home column, then settles what
 * happens where it stops. moveSteps queues one advanceOneStep per pip as scene2d actions, then
 * onMoveDone calls resolveLanding, then the caller's action runs. Track cells, home slots and each
 * seat's onBoard, tokens and finished lists live in shared GameScreen state. A capture moves a
 * token from onBoard back to tokens, and reaching the last home slot moves it to finished. When
 * the current seat's onBoard and tokens lists are both empty, announceWinner shows the result for
 * the current mode.
 */
package game.board

import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.utils.Align
import about.GameScreen
import com.badlogic.gdx.math.Vector2
import model.GameMode
import model.Seat
import ludo.LudoGame
import ludo.SoundEffect
import game.type.GameType

/**
 * A token has two phases. On the track, steps is an absolute cell index from 0 to 51. Once
 * isInHomeColumn is set, steps counts slots in its home column instead.
 */
class Token(var kind: Seat, private val game: LudoGame) : Image(game.assets.tokenTexture[kind.ordinal]) {

  /**
   * Index into TokenGroup.pixelPositions for this token's resting spot inside its group; sendHome
   * returns it there.
   */
  var slot = 0
  var hasLeftHome = false
  var steps = 0
  var isInHomeColumn = false
    private set
  /**
   * Seconds each single-cell move takes; moveSteps waits 1.5 times this between steps.
   */
  var speed = 0.1f
  /**
   * Ordinal endings for placings, indexed by place minus one.
   */
  private val suffixes = listOf("st", "nd", "rd", "th")


  /**
   * Runs once per pip. Setting steps to -1 makes the move below target cells[0], and the final
   * increment then lands steps on 0. Entering the home column uses up that step on slot 0. After
   * that, steps is one past the slot the token stands on.
   */
  private fun advanceOneStep(t: Token) {
    if (t.steps + 1 >= 52) t.steps = -1

    // A SECOND token that starts the step with steps 38 has relativeIndex 50, so it turns into its
    // home column instead of moving to cell 39.
    if (t.relativeIndex == 50) {
      t.isInHomeColumn = true
      t.steps = 0
    }

    if (!t.isInHomeColumn) {
      val cell = GameScreen.cells[t.steps + 1]
      val action = Actions.sequence(Actions.moveTo(cell.x, cell.y + 10, t.speed))
      t.addAction(action)
    } else {
      // Home slot 5 is the final one. Reaching it disables the token and moves it to the finished
      // list. Because the token is now disabled, the increment below is skipped and steps stays at
      // 5.
      if (t.steps == 5 && t.touchable == Touchable.enabled) {
        t.touchable = Touchable.disabled
        GameScreen.isDiceRolled = true
        GameScreen.homes[GameScreen.currentTurn].finished.add(t)
        GameScreen.homes[GameScreen.currentTurn].onBoard.remove(t)
      }
      if (t.steps <= 5) {
        val cell = GameScreen.homes[GameScreen.currentTurn].slots[t.steps]
        val action = Actions.sequence(Actions.moveTo(cell.x, cell.y + 10, t.speed))
        t.addAction(action)
      }
    }

    if (t.touchable != Touchable.disabled) {
      t.steps++
    }
  }

  private fun onMoveDone(t: Token) {
    t.resolveLanding()
  }

  /**
   * Always returns false. A token that lands on a safe spot, or that is in its home column,
   * captures nothing. Otherwise every opponent track token with equal steps is sent home, the
   * group is respread and isDiceRolled is set.
   */
  private fun resolveLanding(): Boolean {

    // Only a token that has just reached its final home slot is disabled here. The player has won
    // when both the onBoard and tokens lists of the current seat are empty.
    if (touchable == Touchable.disabled) {
      TokenLayout.spreadTokens(GameScreen.homes[GameScreen.currentTurn].finished)
      game.playSound(SoundEffect.FINAL)
      if (GameScreen.homes[GameScreen.currentTurn].onBoard.isEmpty()
        && GameScreen.homes[GameScreen.currentTurn].tokens.isEmpty()
      ) announceWinner()
      return false
    }

    for (tg in GameScreen.homes) {
      if (tg.type == kind) {
        TokenLayout.spreadTokens(tokensAtSameSpot())
        continue
      } // skip for own token group

      for (token in tg.onBoard) {
        if (token.isInHomeColumn
          || token == this@Token || isInHomeColumn
        ) continue
        if (GameScreen.safeSpots.contains(steps)) continue
        if (token.steps == steps) {
          token.sendHome(tg)
          TokenLayout.spreadTokens(tokensAtSameSpot())
          GameScreen.isDiceRolled = true
        }
      }
    }

    return false
  }

  /**
   * Plays the capture sound and tweens the token to its slot in group tg over 0.5 seconds. It then
   * re-parents the token into tg and moves it from onBoard back to tokens.
   */
  private fun sendHome(tg: TokenGroup) {
    game.playSound(SoundEffect.CUT)
    val newPos = Vector2(
      TokenGroup.pixelPositions[slot].x - width / 2,
      TokenGroup.pixelPositions[slot].y - height / 2
    )
    // The slot position is in tg's local coordinates. Converting it to tg's parent coordinates
    // lets the tween end on the slot before the token is added to tg.
    tg.localToParentCoordinates(newPos)
    steps = 0

    addAction(
      Actions.sequence(Actions.moveTo(newPos.x, newPos.y, 0.5f),
        Actions.run {
          val token = this
          token.setSize(GameScreen.tileSize * 1.25f, GameScreen.tileSize * 1.75f)
          token.setAlign(Align.center)
          token.setPosition(
            TokenGroup.pixelPositions[token.slot].x,
            TokenGroup.pixelPositions[slot].y, Align.center
          )
          // After addActor, the position set above is read in tg's local coordinates.
          tg.addActor(token)
          tg.onBoard.remove(this@Token)
          tg.tokens.add(this@Token)
          this@Token.hasLeftHome = false
          this@Token.steps = 0
        }
      )
    )
  }

  /**
   * Placing is playerCount - homes.size + 1. With four players and three seats still listed, this
   * gives 2 with suffix "nd". When exactly two seats remain, the result uses GameType(true, kind).
   * Otherwise it uses GameType(false, kind), and the text asks to remove the player.
   */
  private fun announceWinner() {
    game.trackEvent("winResult")
    when (GameScreen.gameMode) {
      GameMode.LOCAL_MULTI_PLAYER -> {
        if (GameScreen.homes.size == 2) {
          game.reportGameWon(GameScreen.gameMode, GameScreen.playerCount, GameScreen.panels[GameScreen.currentTurn].nameLabel.text.toString())
          if (GameScreen.playerCount == 2) {
            game.gameScreen.resultDialog.showResult(
              GameScreen.panels[GameScreen.currentTurn].nameLabel.text
                .toString() + " IS THE WINNER, " + GameScreen.panels.find { it.type != kind }?.nameLabel?.text + " LOOSE THIS GAME.",
              GameType(true, kind)
            )
          } else {
            game.gameScreen.resultDialog.showResult(
              GameScreen.panels[GameScreen.currentTurn].nameLabel.text
                .toString() + " IS THE " + (GameScreen.playerCount - GameScreen.homes.size + 1) + suffixes[GameScreen.playerCount - GameScreen.homes.size] + "/LAST WINNER, " + GameScreen
                .panels.find { it.type != kind }?.nameLabel?.text + " LOOSE THIS GAME.",
              GameType(true, kind)
            )
          }
          game.gameScreen.resultDialog.show(stage)
        } else {
          game.reportGameWon(GameScreen.gameMode, GameScreen.playerCount, GameScreen.panels.find { it.type == kind }?.nameLabel?.text.toString())
          game.gameScreen.resultDialog.showResult(
            GameScreen.panels.find { it.type == kind }?.nameLabel?.text
              .toString() + " IS THE " + (GameScreen.playerCount - GameScreen.homes.size + 1) + suffixes[GameScreen.playerCount - GameScreen.homes.size] + " WINNER, REMOVE PLAYER FROM THE BOARD.",
            GameType(false, kind)
          )
          game.gameScreen.resultDialog.show(stage)
        }
      }

      // Seat 0 is treated as the human player here.
      GameMode.VS_COMPUTER -> {
        game.gameScreen.resultDialog.showResult(
          if (GameScreen.currentTurn == 0) "GAME OVER, YOU WIN" else "GAME OVER, YOU LOOSE",
          GameType(true, kind)
        )
        game.playSound(SoundEffect.RIGHT)
        game.gameScreen.resultDialog.show(stage)
        game.reportGameWon(GameScreen.gameMode,
          GameScreen.playerCount,
          if (GameScreen.currentTurn == 0) "YOU" else "COM"
        )
      }

      else -> {}
    }
  }

  /**
   * In the home column, steps is the next slot index and slot 5 is final, so the roll must fit
   * exactly. From steps 3, a roll of 3 finishes and a roll of 4 is refused. Track tokens can
   * always move.
   */
  fun canAdvance(diceValue: Int): Boolean {
    return !isInHomeColumn || steps + diceValue <= 6
  }

  /**
   * Distance covered from the seat's start, in 0..51, found by subtracting the seat's offset and
   * wrapping by 52. FORTH with steps 10 gives 10 - 14 + 52 = 48.
   */
  val relativeIndex: Int
    get() = when (kind) {
      Seat.FIRST -> {
        var i = steps - 1
        if (i < 0) i += 52
        i
      }

      Seat.SECOND -> {
        var i = steps - 40
        if (i < 0) i += 52
        i
      }

      Seat.THIRD -> {
        var i = steps - 27
        if (i < 0) i += 52
        i
      }

      Seat.FORTH -> {
        var i = steps - 14
        if (i < 0) i += 52
        i
      }
    }

  /**
   * The parameter steps shadows the property. Returns true when a token of another seat is on the
   * track at that cell and the cell is not a safe spot.
   */
  fun hasOpponentAt(steps: Int): Boolean {
    val grpList = GameScreen.homes.filter { it.type != kind }

    return grpList.any { grp ->
      grp.onBoard.any { t ->
        !t.isInHomeColumn && !GameScreen.safeSpots.contains(steps) && t.steps == steps
      }
    }
  }

  /**
   * Takes this token out of its current spot and respreads the others there. It then queues one
   * advanceOneStep per pip, each followed by a pause of 1.5 × speed. With speed 0.1, a roll of 6
   * takes 0.9 seconds before landing is resolved and run executes.
   */
  fun moveSteps(steps: Int, run: RunnableAction) {
    toFront()
    game.playSound(SoundEffect.TOUCH)
    setSize(GameScreen.tileSize, GameScreen.tileSize * 1.25f)
    val token = this
    TokenLayout.removeAndSpread(tokensAtSameSpot(), token)
    val action = Actions.run { advanceOneStep(token) }
    addAction(
      Actions.sequence(
        Actions.repeat(steps, Actions.sequence(action, Actions.delay(speed + speed * 0.5f))),
        Actions.run { onMoveDone(token) },
        run
      )
    )
  }

  /**
   * Scans the onBoard lists of every seat, so this token is included when it is in its own group's
   * onBoard. On the track, tokens of any seat with equal steps count.
   */
  fun tokensAtSameSpot(): MutableList<Token> {
    val sameSpotTokens = mutableListOf<Token>()
    for (tg in GameScreen.homes) {

      for (token in tg.onBoard) {
        // in the home column only tokens of the same seat share a spot
        if (isInHomeColumn) {
          if (kind != tg.type) continue
          if (token.isInHomeColumn && token.steps == steps) sameSpotTokens.add(token)
          continue
        }

        if (token.steps == steps && !token.isInHomeColumn) sameSpotTokens.add(token)
      }

    }

    return sameSpotTokens
  }

}
