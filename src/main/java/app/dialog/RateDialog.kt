/*
 * Builds an abstract rating prompt with a star widget, a title, a message, and not-now and submit
 * buttons. Not now fades the dialog out and reports the button. Submit branches on the star
 * widget's level: no stars keeps the dialog open with a message. A low rating fades out and hands
 * the stage to the host's rater with result 1. A high rating tells the host, fades out and reports
 * result 2.
 */
package app.dialog

import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.Input.Keys
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.utils.Align
import app.core.GameHost
import events.UiEvent
import ui.BaseDialog

abstract class RateDialog(main: GameHost, skin: Skin) : BaseDialog(main, skin) {

    protected val rating: StarRating

    protected val title: Label
    protected val message: Label
    protected val notNowButton: TextButton
    protected val submitButton: TextButton

    init {
        // The widget gets a width of 440; StarRating fixes its own height.
        rating = StarRating(main, 440f)

        // Falls back to the default label style when the skin has no "title" style.
        title = if(skin.has("title", Label.LabelStyle::class.java)) Label("RATE US", skin, "title")
                else Label("RATE US", skin)
        title.setWrap(true)
        title.setAlignment(Align.center)

        message = Label("HOPE YOU ARE ENJOYING OUR GAME ?", skin)
        message.setWrap(true)
        message.setAlignment(Align.center)

        notNowButton = TextButton("NOT NOW", skin)
        notNowButton.addListener(RateNotNowListener(main, this))

        submitButton = TextButton("SUBMIT", skin)
        submitButton.addListener(RateSubmitListener(main, this))

        // Enter maps to the result object true through Dialog's key handling.
        key(Keys.ENTER, true)
        pack()

        padTop(30f)
        padBottom(20f)

        // Start fully transparent
        color.a = 0f
    }

    open fun onPrepare(enabled: Boolean) {}
    open fun onAppear() {}
    abstract fun onContentReady()

    /**
     * Hooks run before super.show, so subclass content is in place when the dialog is put on the
     * stage.
     */
    override fun show(stage: Stage?): Dialog {
        onPrepare(true)
        onAppear()
        onContentReady()

        return super.show(stage)
    }

    class RateNotNowListener(private val main: GameHost, private val dialog: RateDialog) : ClickListener() {
        private fun dismissDialog(dialog: RateDialog) {
            dialog.reportClosed(dialog.notNowButton)
        }

        override fun clicked(event: InputEvent?, x: Float, y: Float) {
            main.onUiEvent(UiEvent.CLICK)
            dialog.hide(
                    Actions.sequence(
                            Actions.fadeOut(.4f, Interpolation.fade),
                            Actions.run { dismissDialog(dialog) }
                    )
            )
        }
    }

    class RateSubmitListener(private val main: GameHost, private val dialog: RateDialog) : ClickListener() {
        /**
         * Runs after the fade, before hide removes the dialog, so dialog.stage still holds the
         * stage passed to the rater's negative-rating handling; result code 1 marks this path.
         */
        private fun openFeedbackDialog(dialog: RateDialog, main: GameHost) {
            val stage = dialog.stage
            main.rater.onNegativeRating(stage)
            dialog.reportResult(dialog.submitButton, 1)
        }

        private fun thankUserAndDismiss(dialog: RateDialog) {
            // Result code 2 marks the positive path, after the host has already been told of the
            // positive rating.
            dialog.reportResult(dialog.submitButton, 2)
        }

        override fun clicked(event: InputEvent?, x: Float, y: Float) {
            main.onUiEvent(UiEvent.CLICK)
            // Example: a touch on the fourth star yields POSITIVE, while a touch on the second
            // star yields NEGATIVE.
            when (dialog.rating.getRatingLevel()) {
                RatingLevel.NONE -> {
                    // With no star chosen the dialog stays open; only a message is shown and the
                    // listener's pressed state is cancelled.
                    main.showMessage("Please rate first.")
                    cancel()
                }

                RatingLevel.NEGATIVE ->
                    dialog.hide(Actions.sequence(
                        Actions.fadeOut(.4f, Interpolation.fade),
                        Actions.run { openFeedbackDialog(dialog, main) }
                    ))

                RatingLevel.POSITIVE -> {
                    // The host learns of the positive rating at click time, before the fade
                    // begins.
                    main.onPositiveRating()
                    dialog.hide(Actions.sequence(
                        Actions.fadeOut(0.4f, Interpolation.fade),
                        Actions.run { thankUserAndDismiss(dialog) }
                    ))
                }
            }
        }
    }

}
