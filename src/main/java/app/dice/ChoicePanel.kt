/*
 * Builds a tinted panel with seven number buttons, 0 to 6, and an AUTO toggle, which write the
 * shared companion fields selected and autoEnabled. The number buttons share one ButtonGroup, so
 * checking one unchecks the rest. A "*" suffix on a label marks the current choice: the
 * ChangeListener strips it when a button's check state changes, and the ClickListener sets
 * selected and re-adds it. toggleVisibility attaches or detaches the panel on a stage.
 */
package app.dice

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import ludo.LudoGame

class ChoicePanel(main: LudoGame) : Table() {
    init {
        val sprite = Sprite(main.assets.pixelTexture)
        sprite.setColor(Color(0.4f, 0.6f, 0.2f, 0.7f))
        background = SpriteDrawable(sprite)
        setSize(480f, 144f)
        val group = ButtonGroup<TextButton>()
        defaults().pad(4f)
        // Buttons join the group in label order, so group.checkedIndex equals the label number,
        // and clicking "3" sets selected to 3.
        for (index in 0..6) {
            val button = TextButton(index.toString(), main.assets.skin, "small")
            group.add(button)
            button.addListener(object : ChangeListener() {
                override fun changed(event: ChangeEvent?, actor: Actor?) {
                    val text = button.text
                    // Splitting on "*" keeps only the number, so "3*" shows "3" again.
                    button.setText(text.split("*")[0])
                }
            })
            button.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent?, x: Float, y: Float) {
                    val text = button.text
                    // A single part means the label has no "*" yet, which keeps the marker from
                    // being appended twice.
                    if (text.split("*").size == 1) {
                        selected = group.checkedIndex
                        button.setText("${button.text}*")
                    }
                    super.clicked(event, x, y)
                }
            })
            add(button).width(50f).height(50f)
        }
        row()
        val button = TextButton("AUTO", main.assets.skin, "small")
        button.setPosition(70f, 0f)
        button.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                // Each click flips the flag, so the label alternates between "AUTO*" and "AUTO".
                autoEnabled = !autoEnabled
                if (autoEnabled) {
                    button.setText("${button.text}*")
                } else {
                    val text = button.text
                    button.setText(text.split("*")[0])
                }
                super.clicked(event, x, y)
            }
        })
        add(button).width(80f).height(50f).colspan(6)
    }

    fun toggleVisibility(stage: Stage) {
        // An attached panel is removed, and a detached one is added back to the given stage.
        if (hasParent()) {
            remove()
        } else {
            stage.addActor(this)
        }
    }

    /**
     * Shared with DiceActor. selected 0 rolls randomly, and 1 to 6 forces faces[selected - 1].
     * autoEnabled makes every seat roll and move by itself.
     */
    companion object {
        var autoEnabled = false
        var selected = 0
    }
}
