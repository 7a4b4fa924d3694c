/*
 * Wraps one label in a table, so the whole row takes the click, and lets the dialog that lays out
 * the rows set the label's colour, height and style.
 */
package app.dialog1

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener

/** One row of a ListDialog: a title that opens its link when clicked. */
class ListItem(title: String, val link: String, skin: Skin) : Table() {
    private val label = Label(title, skin)

    var textColor: Color
        get() = label.color
        set(value) {
            label.color = value
        }

    var itemHeight: Float = 50f
        set(value) {
            field = value
            // Resizes the label's cell, so setting the height after init changes the row; init
            // uses the 50 default.
            getCell(label).height(value)
        }

    init {
        add(label).height(itemHeight)
        addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                Gdx.net.openURI(link)
            }
        })
    }

    fun setLabelStyle(style: Label.LabelStyle) {
        label.style = style
    }
}
