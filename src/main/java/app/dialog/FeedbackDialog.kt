/*
 * Builds an abstract yes/no feedback prompt whose two buttons play a click through the host, fade
 * the dialog out over 0.4 seconds and then report which button closed it. The yes button also asks
 * the host to open an email to the configured report mode's feedback address. show runs the
 * subclass hooks before the base dialog appears, and the dialog starts fully transparent.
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
import app.core.AppConfig
import app.core.GameHost
import events.UiEvent
import ui.BaseDialog

abstract class FeedbackDialog(main: GameHost, skin: Skin) : BaseDialog(main, skin) {

    /**
     * Title, message and buttons are created here but not added to any of the dialog's tables in
     * this class; subclasses can reach them as protected fields.
     */
    protected val title: Label
    protected val message: Label
    protected val noButton: TextButton
    protected val yesButton: TextButton

    init {
        // Uses the skin's "title" label style when the skin defines one and falls back to the
        // default label style otherwise, so skins without it still work.
        title = if(skin.has("title", Label.LabelStyle::class.java)) Label("FEEDBACK", skin, "title")
                else Label("FEEDBACK", skin)
        title.setWrap(true)
        title.setAlignment(Align.center)

        message = Label("WE WANT TO IMPROVE THIS GAME WITH YOUR HELP. DO YOU WANT TO SEND AN EMAIL WITH YOUR SUGGESTIONS?", skin)
        message.setAlignment(Align.center)
        message.setWrap(true)

        noButton = TextButton("NO", skin)
        noButton.addListener(FeedbackNoListener(main, this))

        yesButton = TextButton("YES", skin)
        yesButton.addListener(FeedbackYesListener(main, this))

        padTop(30f)
        padBottom(20f)

        // Maps Enter to the result object true through Dialog's key handling; pack then sizes the
        // dialog to whatever content it holds at this point.
        key(Keys.ENTER, true)
        pack()

        // Start fully transparent
        color.a = 0f
    }

    /**
     * show calls these three hooks in this order, with onPrepare always given true; only
     * onContentReady has to be implemented.
     */
    open fun onPrepare(enabled: Boolean) {}
    open fun onAppear() {}
    abstract fun onContentReady()

    override fun show(stage: Stage?): Dialog {
        onPrepare(true)
        onAppear()
        onContentReady()

        return super.show(stage)
    }

    class FeedbackNoListener(private val main: GameHost, private val dialog: FeedbackDialog) : ClickListener() {
        private fun dismissDialog(dialog: FeedbackDialog) {
            dialog.reportClosed(dialog.noButton)
        }

        override fun clicked(event: InputEvent?, x: Float, y: Float) {
            main.onUiEvent(UiEvent.CLICK)
            // The run step only executes once the fade has finished, so reportClosed is told about
            // the no button after the dialog is invisible.
            dialog.hide(Actions.sequence(
                Actions.fadeOut(0.4f, Interpolation.fade),
                Actions.run { dismissDialog(dialog) }))
        }
    }

    class FeedbackYesListener(private val main: GameHost, private val dialog: FeedbackDialog) : ClickListener() {
        private fun dismissDialog(dialog: FeedbackDialog) {
            dialog.reportClosed(dialog.yesButton)
        }

        override fun clicked(event: InputEvent?, x: Float, y: Float) {
            main.onUiEvent(UiEvent.CLICK)
            // The email request is made at click time, before the fade starts, so it does not wait
            // for the dialog to close.
            main.sendFeedbackEmail(AppConfig.getInstance().reportMode.feedbackAddress())
            dialog.hide(Actions.sequence(
                Actions.fadeOut(0.4f, Interpolation.fade),
                Actions.run { dismissDialog(dialog) }))
        }
    }

}
