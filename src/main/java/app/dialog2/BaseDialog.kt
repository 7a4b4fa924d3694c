/*
 * Base dialog built on the game's skin, with padded title and content tables and movement turned
 * off.
 */
package app.dialog2

import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import ludo.LudoGame

abstract class BaseDialog(main: LudoGame, title: String) : Dialog(title, main.assets.skin) {

    val sideMargin = 30f
    val buttonHeight = 50f
    val game = main

    init {
        titleTable.padTop(50f)
        contentTable.padTop(40f)
        isMovable = false

    }

}
