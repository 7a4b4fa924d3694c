/*
 * Runs one Ludo match on a 480 by 480 board group built from 32-pixel tiles. show() builds the
 * board and the token groups, then the 52 track cells, then one panel per home. A stage touch
 * listener moves the tapped token of the seat whose turn it is. Turn, mode, player count and the
 * board lists live in the companion object, so they are shared across instances and can be set by
 * other screens, such as the menu, before show() runs.
 */
package about

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.math.Vector2
import ludo.LudoGame
import ludo.SoundEffect
import game.board.PlayerPanel
import game.board.Slot
import game.board.Token
import game.board.TokenGroup
import model.GameMode
import model.Seat
import app.dialog2.GameEndDialog
import app.dialog2.QuitDialog
import app.model.FontSize

class GameScreen(main: LudoGame, showBackButton: Boolean) : BaseScreen(main, showBackButton) {

    private lateinit var boardGroup: Group
    lateinit var resultDialog: GameEndDialog
    private lateinit var confirmationDialog: QuitDialog
    /**
     * One offset per Seat ordinal, relative to the home group each panel is added to.
     */
    private val panelOffsets = listOf(
        Vector2(105f, 200f), Vector2(0f, 200f), Vector2(0f, -75f), Vector2(105f, -75f)
    )
    val touchPoint = Vector2()

    /**
     * Reads homes, so show() calls it only after the token groups exist. Labels come from list
     * position, so with four players the panels read P1 to P4 in homes order.
     */
    private fun initPanels() {
        panels.clear()
        for (home in homes) {
            val panel = PlayerPanel(home.type, main)
            panel.setPosition(panelOffsets[panel.type.ordinal].x, panelOffsets[panel.type.ordinal].y)
            home.addActor(panel)
        }
        if (gameMode == GameMode.VS_COMPUTER) {
            panels[1].nameLabel.setText("COM")
        } else {
            for ((i, panel) in panels.withIndex()) {
                panel.nameLabel.setText("P${i + 1}")
            }
        }
        // Index 0 starts the match to match currentTurn = 0. Its seat image pulses for ever by
        // scaling up 0.1 over 0.1 s and back down, and only its roll is enabled.
        panels[0].getSeatImage().addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.1f), Actions.scaleBy(-0.1f, -0.1f, 0.1f))))
        panels[0].rollEnabled = true
    }

    // Creates the 52 track cells in path order; each cell is named after its index.
    private fun createCells() {
        // Clearing first makes names restart at "0" on every show. Each cell is centred at (column
        // * tileSize - 16, row * tileSize - 16), which is half a tile in from the grid line when
        // tileSize is 32. For example, the first cell is at column 9, row 15, which gives (272,
        // 464).
        cells.clear()
        for (i in 0..5) {
            val cell = Slot().apply {
                setPosition(tileSize * 9 - 16f, tileSize * (15 - i) - 16f, Align.center)
                this.name = cells.size.toString()
                cells.add(this)
            }
            boardGroup.addActor(cell)
        }
        for (i in 0..5) {
            val cell = Slot().apply {
                setPosition(tileSize * (10 + i) - 16f, tileSize * 9 - 16f, Align.center)
                this.name = cells.size.toString()
                cells.add(this)
            }
            boardGroup.addActor(cell)
        }
        // A single corner cell joins two straight runs. The path goes down column 9, right along
        // row 9, through this cell to row 7, then left along it.
        val cell = Slot().apply {
            setPosition(tileSize * 15 - 16f, tileSize * 8 - 16f, Align.center)
            this.name = cells.size.toString()
            cells.add(this)
        }
        boardGroup.addActor(cell)
        for (i in 0..5) {
            val cell = Slot().apply {
                setPosition(tileSize * (15 - i) - 16f, tileSize * 7 - 16f, Align.center)
                this.name = cells.size.toString()
                cells.add(this)
            }
            boardGroup.addActor(cell)
        }
        for (i in 0..5) {
            val cell = Slot().apply {
                setPosition(tileSize * 9 - 16f, tileSize * (6 - i) - 16f, Align.center)
                this.name = cells.size.toString()
                cells.add(this)
            }
            boardGroup.addActor(cell)
        }
        // The loop above ends at row 1; this cell at column 8 turns the path back up column 7.
        val cell1 = Slot().apply {
            setPosition(tileSize * 8 - 16f, tileSize - 16f, Align.center)
            this.name = cells.size.toString()
            cells.add(this)
        }
        boardGroup.addActor(cell1)

        for (i in 0..5) {
            val cell3 = Slot().apply {
                setPosition(tileSize * 7 - 16f, tileSize * (1 + i) - 16f, Align.center)
                this.name = cells.size.toString()
                cells.add(this)
            }
            boardGroup.addActor(cell3)
        }
        for (i in 0..5) {
            val cell = Slot().apply {
                setPosition(tileSize * (6 - i) - 16f, tileSize * 7 - 16f, Align.center)
                this.name = cells.size.toString()
                cells.add(this)
            }
            boardGroup.addActor(cell)
        }
        // This cell turns the path from row 7 going left to row 9 going right.
        val cell4 = Slot().apply {
            setPosition(tileSize * 1 - 16f, tileSize * 8 - 16f, Align.center)
            this.name = cells.size.toString()
            cells.add(this)
        }
        boardGroup.addActor(cell4)
        for (i in 0..5) {
            val cell = Slot().apply {
                setPosition(tileSize * (1 + i) - 16f, tileSize * 9 - 16f, Align.center)
                this.name = cells.size.toString()
                cells.add(this)
            }
            boardGroup.addActor(cell)
        }
        for (i in 0..5) {
            val cell = Slot().apply {
                setPosition(tileSize * 7 - 16f, tileSize * (10 + i) - 16f, Align.center)
                this.name = cells.size.toString()
                cells.add(this)
            }
            boardGroup.addActor(cell)
        }
        // This is the last cell, index 51; the next cell along the path is index 0, back in column
        // 9.
        val cell2 = Slot().apply {
            setPosition(tileSize * 8 - 16f, tileSize * 15 - 16f, Align.center)
            this.name = cells.size.toString()
            cells.add(this)
        }
        boardGroup.addActor(cell2)
    }

    private fun logSettings() {
        main.setUserProperty("mode", gameMode.toString())
        main.setUserProperty("player_count", playerCount.toString())
    }

    /**
     * find yields null when no home has that seat. contains(null) is then false, so remove() runs
     * only for a found group. The group leaves the stage but stays in homes.
     */
    fun removeHome(type: Seat) {
        val home = homes.find { it.type == type }
        if (homes.contains(home)) {
            home!!.remove()
        }
    }

    /**
     * resultDialog and confirmationDialog are lateinit and set in show(), so resize must not run
     * before show() has run once. Open dialogs are shown again after the board is re-added.
     */
    override fun resize(width: Int, height: Int) {
        super.resize(width, height)
        root.add(boardGroup).row()
        root.padBottom(150f)
        if (resultDialog.hasParent()) {
            resultDialog.show(stage)
        }
        if (confirmationDialog.hasParent()) {
            confirmationDialog.show(stage)
        }
    }

    /**
     * While the medium native ad is showing, back only clicks. While either dialog is open, back
     * is ignored. Otherwise it opens the quit dialog.
     */
    override fun onBackPressed() {
        if (main.isNativeAdShowing(FontSize.MEDIUM)) {
            main.playSound(SoundEffect.CLICK)
            return
        }
        if (resultDialog.hasParent()) {
            return
        }
        if (confirmationDialog.hasParent()) {
            return
        }
        main.playSound(SoundEffect.CLICK)
        confirmationDialog.show(stage)
    }

    companion object {
        var gameMode = GameMode.VS_COMPUTER
        var playerCount = 0
        /**
         * These are indices into cells, two sets spaced 13 apart: 1, 14, 27, 40 and 9, 22, 35, 48.
         */
        val safeSpots = listOf(1, 9, 14, 22, 27, 35, 40, 48)
        val homes = ArrayList<TokenGroup>()
        val panels = ArrayList<PlayerPanel>()
        val cells = ArrayList<Slot>()
        var isDiceRolled = false
        /**
         * This index points into both homes and panels, so the two lists must stay in the same
         * seat order.
         */
        var currentTurn = 0
        var tileSize = 0f
            private set
        var inputEnabled = false
    }

    /**
     * The steps run in a set order. tileSize must be set before createCells, and boardGroup must
     * exist before the listener and the cells use it.
     */
    override fun show() {
        super.show()
        main.logEvent("game_screen_show_started")
        tileSize = 32f
        currentTurn = 0
        // 480 is 15 tiles of 32, the grid createCells lays out.
        boardGroup = Group().apply {
            setSize(480f, 480f)
        }
        root.add(boardGroup)
        boardGroup.addActor(Image(main.assets.atlas.findRegion("board")).apply {
            setSize(480f, 480f)
        })
        stage.addListener(object : InputListener() {
            override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                // Returning false while input is off lets the event pass without handling.
                if (!inputEnabled) return false
                touchPoint.set(x, y)
                boardGroup.stageToLocalCoordinates(touchPoint)
                // The hit test runs in board coordinates, so the touch point is first converted
                // from stage space.
                val actor = boardGroup.hit(touchPoint.x, touchPoint.y, true)
                if (actor is Token) {
                    // Tokens of any seat but the current one are ignored.
                    if (actor.kind != homes[currentTurn].type) return false
                    if (actor.hasLeftHome.not()) {
                        // Die values are zero-based here, since moves use value + 1; 5 means a
                        // six, the only roll that brings out a token from home.
                        if (panels[currentTurn].diceView.value == 5) {
                            homes[currentTurn].clearHighlights()
                            (actor.parent as TokenGroup).moveToSlot(
                                actor.slot, Actions.run { panels[currentTurn].diceView.endTurn() })
                        }
                    } else {
                        // Moves use the zero-based value plus one, so a value of 2 moves 3 cells.
                        // canAdvance decides whether that many steps fit. Both move paths call
                        // endTurn only when their action runs.
                        if (actor.canAdvance(panels[currentTurn].diceView.value + 1)) {
                            homes[currentTurn].clearHighlights()
                            actor.moveSteps(
                                panels[currentTurn].diceView.value + 1,
                                Actions.run { panels[currentTurn].diceView.endTurn() })
                        }
                    }
                }
                return super.touchDown(event, x, y, pointer, button)
            }
        })
        homes.clear()

        if (gameMode == GameMode.VS_COMPUTER) {
            // In local play, playerCount must already be 2 to 4, because seats[playerCount - 2]
            // throws for any other value.
            playerCount = 2
        }
        // Seat order for two, three and four players
        val seats = listOf(
            listOf(2, 0),
            listOf(2, 1, 0),
            listOf(2, 1, 0, 3)
        )
        // Each entry is a Seat ordinal. With two players, seats 2 and 0 are built in that order. A
        // group's slots are added before its tokens, so the tokens draw on top.
        for (seat in seats[playerCount - 2].indices) {
            val tokenGroup = TokenGroup.create(main, Seat.values()[seats[playerCount - 2][seat]])
            for (slot in tokenGroup.slots) {
                boardGroup.addActor(slot)
            }
            boardGroup.addActor(tokenGroup)
        }
        logSettings()
        createCells()
        initPanels()
        resultDialog = GameEndDialog(main)
        confirmationDialog = QuitDialog(main)
        boardGroup.addActor(backButton)
        backButton.setSize(90f, 40f)
        // Both y values are above the 480-pixel board. The x value is 60 for two players and the
        // board centre, 240, otherwise.
        if (playerCount == 2) {
            backButton.setPosition(60f, 514.8f, Align.center)
        } else {
            backButton.setPosition(240f, 518.4f, Align.center)
        }
        main.setBannerVisible(true)
        main.reportGameStart(gameMode, playerCount)
        main.logEvent("game_screen_show_completed")
    }
}
