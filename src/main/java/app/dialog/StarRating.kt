/*
 * Draws a background image with five stars on top. A touch or drag on a star lights it and all
 * stars before it. The lit count is kept in selected, which getRatingLevel turns into NONE,
 * NEGATIVE or POSITIVE. Stars are hidden and shown through their alpha, never removed.
 */
package app.dialog

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.utils.Align
import app.core.GameHost
import events.UiEvent

class StarRating(private val main: GameHost, width: Float) : Group() {
    private val stars = mutableListOf<Star>()
    /**
     * Number of lit stars from 0 to 5, where 0 means nothing chosen yet.
     */
    private var selected = 0

    private fun setRating(index: Int) {
        // Prevent re-triggering
        val newSelected = index+1
        // A drag over one star calls this repeatedly; returning early stops repeated click sounds
        // and redundant updates.
        if(selected==newSelected)
            return

        // Highlight correct stars
        var i = 0
        for (star in stars) {
            // Example: index 2 lights stars 0, 1 and 2, hides 3 and 4, and leaves selected at 3.
            star.color.a = if(i<=index) 1f else 0f
            i++
        }
        main.onUiEvent(UiEvent.CLICK)
        selected = newSelected
    }

    private fun positionStar(i: Int) {
        val star: Actor = stars[i]
        // Stars form a symmetric arc with the largest one highest in the middle; with width 440
        // and height 128, star 0 sits at x 39.6, y 42.24 and star 2 at x 220, y 72.96.
        when (i) {
            0 -> {
                star.setScale(0.7f)
                star.setPosition(width * 0.5f - width * 0.41f, height * 0.33f, Align.center)
            }
            1 -> {
                star.setScale(0.8f)
                star.setPosition(width * 0.5f - width * 0.215f, height * 0.42f, Align.center)
            }
            2 -> {
                star.setScale(1f)
                star.setPosition(width * 0.5f, height * 0.57f, Align.center)
            }
            3 -> {
                star.setScale(0.8f)
                star.setPosition(width * 0.5f + width * 0.215f, height * 0.42f, Align.center)
            }
            4 -> {
                star.setScale(0.7f)
                star.setPosition(width * 0.5f + width * 0.41f, height * 0.33f, Align.center)
            }
        }
        // Every star starts hidden, so only the background shows until the user picks one.
        star.color.a = 0f
    }
    fun getRatingLevel(): RatingLevel {

        return when {
            // Selected values 4 and 5 count as positive and 1 to 3 as negative.
            selected == 0 -> RatingLevel.NONE
            selected > 3 -> RatingLevel.POSITIVE
            else -> RatingLevel.NEGATIVE
        }
    }

    fun handleTouch(x: Float, y: Float) {
        // hit with touchable true returns the topmost actor under the point, so touches on the
        // background or between stars change nothing.
        val hit = hit(x, y, true)
        if (hit is Star) {
            setRating(hit.index)
        }
    }
    init {
        // The size is set before the stars are placed because positionStar reads width and height.
        setSize(width, 128f)
        //Background image
        val bgTex = main.resources.atlas.findRegion("five_star")
        val bg = Image(bgTex)
        bg.setSize(this.width, this.height)
        addActor(bg)

        // Create 5 stars
        for (i in 0..4) {
            val region = main.resources.atlas.findRegion("star")
            val star = Star(region, i)
            stars.add(star)

            // Position stars dynamically based on relative width
            positionStar(i)

            // Adds star actors to the group
            addActor(star)
        }

        // Add touch listener for rating detection
        val inputListener: InputListener = object : InputListener() {
            override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                handleTouch(x, y)
                // Returning true claims the touch, so this listener also gets touchDragged and a
                // drag can sweep across the stars.
                return true
            }
            override fun touchDragged(event: InputEvent?, x: Float, y: Float, pointer: Int) {
                handleTouch(x, y)
                super.touchDragged(event, x, y, pointer)
            }
        }
        addListener(inputListener)
    }
}
