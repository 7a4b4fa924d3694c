/*
 * Builds one seat's panel from a background image, a name label and a die, and lets a tap anywhere
 * on it start a roll. roll acts only while rollEnabled is true, which DiceView.endTurn sets for
 * the current seat; it clears isDiceRolled and rollEnabled, restarts the die and stops the seat
 * pulse.
 */
package game.board

import about.GameScreen
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.utils.Align
import app.core.AppConfig
import app.dice.DiceActor
import ludo.LudoGame
import ludo.SoundEffect
import model.Seat

/**
 * One seat's panel. It registers itself in GameScreen.panels, so seats are indexed in construction
 * order, matching GameScreen.homes.
 */
class PlayerPanel(val type: Seat, private val main: LudoGame) : Group() {
    /**
     * Starts false, so a panel cannot roll until endTurn arms it.
     */
    var rollEnabled: Boolean = false
    private val seatImage: Image
    val nameLabel: Label
    val diceView: DiceView

    fun roll() {
        if (this.rollEnabled) {
            main.playSound(SoundEffect.DICE)
            GameScreen.isDiceRolled = false
            rollEnabled = false
            diceView.reset()
            seatImage.clearActions()
            seatImage.setScale(1f)
        }
    }

    init {
        // type.ordinal indexes every per-seat asset array in this block.
        val bg = Image(main.assets.dicePanelTexture[type.ordinal])
        this.seatImage = bg
        seatImage.setOrigin(Align.center)
        this.addActor(seatImage)

        this.nameLabel = Label("YOU", main.assets.defaultLabelStyle)
        nameLabel.setAlignment(Align.center)
        // Seats with ordinal 0 or 3 get the label at x -70, the others at 95.
        nameLabel.setPosition(if (type.ordinal == 0 || type.ordinal == 3) -70f else 95f, 15f)
        this.addActor(nameLabel)

        // The debug flag only chooses the DiceActor subclass; both get the same frames and faces.
        this.diceView = if (AppConfig.instance.debugEnabled)
            DiceActor(
                main.assets.getColorRegions()[type.ordinal],
                main.assets.getDiceRegions()[type.ordinal]
            )
        else
            DiceView(
                main.assets.getColorRegions()[type.ordinal],
                main.assets.getDiceRegions()[type.ordinal]
            )

        diceView.setPosition(
            seatImage.x + seatImage.width / 2,
            seatImage.y + seatImage.height / 2,
            Align.center
        )
        this.addActor(diceView)

        addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                roll()
                super.clicked(event, x, y)
            }
        })
        // Registration comes last, after all children exist.
        GameScreen.panels.add(this)
    }

    fun getSeatImage(): Image {
        return seatImage
    }

    /**
     * Unregisters so GameScreen.panels stays aligned with GameScreen.homes.
     */
    override fun remove(): Boolean {
        GameScreen.panels.remove(this)
        return super.remove()
    }
}
