package ui

import app.core.GameHost
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.Skin

/** A popup of the host: it tells the host's rate popups when it has closed. */
abstract class BaseDialog(protected val main: GameHost, skin: Skin) : Dialog("", skin) {
    val buttonHeight = 50f

    init {
        isMovable = false
    }

    fun reportClosed(button: Button) = reportResult(button, 0)

    /** code 1 is a low rating, 2 a high one, 0 a plain close; each ends the popup. */
    fun reportResult(button: Button, code: Int) {
        main.rater.onClosed(this)
    }

    fun setContentHeight(height: Float) {
        // A ListDialog holds its content table in a scroll pane.
        (getCell(contentTable) ?: getCell(contentTable.parent)).minHeight(height)
    }
}
