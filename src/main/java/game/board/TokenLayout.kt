/*
 * Lays out the tokens that share one track cell or home slot side by side, shrinking each one so
 * they fit.
 */
package game.board

import about.GameScreen
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.utils.Align
import kotlin.math.sqrt

abstract class TokenLayout {

  companion object {

    /**
     * Each token is scaled by 1/sqrt(n) and placed half its width after the previous one, centred
     * on the cell; only x changes. With n = 4 on a 40-wide cell, each token is 20 wide and the
     * left edges sit at centerX - 25, -15, -5 and +5.
     */
    fun spreadTokens(tokens: MutableList<Token>) {
      var sameSpotToken = 0
      tokens.forEach { token ->
        val cellAt: Slot =
          if (token.isInHomeColumn) {
            // An enabled home-column token stands one slot behind steps, while a finished one
            // keeps steps at 5 on its final slot.
            if (token.touchable != Touchable.disabled) GameScreen.homes[GameScreen.currentTurn].slots[token.steps - 1]
            else GameScreen.homes[GameScreen.currentTurn].slots[token.steps]
          } else {
            GameScreen.cells[token.steps]
          }

        token.width = (cellAt.width * (1.0 / sqrt(tokens.size.toDouble()))).toFloat()
        token.height = (cellAt.height * 1.25f * (1.0 / sqrt(tokens.size.toDouble()))).toFloat()
        token.setOrigin(Align.center)
        token.x =
          cellAt.centerX() - ((tokens.size - 1) * (token.width / 2)) / 2 + ((token.width / 2) * sameSpotToken) - token.width / 2
        sameSpotToken++
      }
    }

    /**
     * Removes element first so the remaining tokens grow back to fill the spot. Home-column tokens
     * are always placed at slot steps - 1.
     */
    fun removeAndSpread(tokens: MutableList<Token>, element: Token) {
      tokens.remove(element)
      var sameSpotToken = 0
      tokens.forEach { token ->
        val cellAt: Slot =
          if (token.isInHomeColumn) GameScreen.homes[GameScreen.currentTurn].slots[token.steps - 1]
          else GameScreen.cells[token.steps]
        token.width = (cellAt.width * (1.0 / sqrt(tokens.size.toDouble()))).toFloat()
        token.height = (cellAt.height * 1.25f * (1.0 / sqrt(tokens.size.toDouble()))).toFloat()
        token.setOrigin(Align.center)
        token.x =
          cellAt.centerX() - ((tokens.size - 1) * (token.width / 2)) / 2 + ((token.width / 2) * sameSpotToken) - token.width / 2
        sameSpotToken++
      }
    }
  }

}
