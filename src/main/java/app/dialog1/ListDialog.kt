package app.dialog1

import app.core.AppConfig
import app.core.GameHost
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import promo.PromoItem
import ui.BaseDialog

/** A dialog listing items; a subclass lays them out in onContentReady. */
abstract class ListDialog(game: GameHost, skin: Skin) : BaseDialog(game, skin) {
    var items: List<ListItem> = emptyList()
    val emptyLabel = Label("NO GAMES TO SHOW", skin, "small")
    val headerLabel = Label("MORE GAMES", skin, "small")
    val addButton = TextButton("VISIT WEBSITE", skin, "small")
    val closeButton = TextButton("CLOSE", skin, "small")
    val buttonWidth = 200f
    /** Holds the content table, so the list scrolls within the height that setListHeight gives. */
    private val listPane = ScrollPane(null).apply { setScrollingDisabled(true, false) }

    init {
        getCell(contentTable).setActor(listPane)
        listPane.actor = contentTable
        addButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                Gdx.net.openURI(AppConfig.getReportModeValue())
            }
        })
        closeButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                hide()
            }
        })
    }

    abstract fun onContentReady()

    open fun setDisabled(disabled: Boolean) {}

    fun setListHeight(height: Float) {
        getCell(listPane).height(height)
    }

    fun showItems(stage: Stage, promoItems: List<PromoItem>) {
        items = promoItems.map { ListItem(it.title, it.link, skin) }
        onContentReady()
        // The list scrolls up and down only, so it may be narrower than its rows: the dialog
        // stays on the stage.
        getCell(listPane).maxWidth(stage.width - padLeft - padRight)
        pack()
        show(stage)
    }
}
