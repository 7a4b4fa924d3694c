/*
 * Persists the game's settings and counters in the key-value preference store inherited from
 * BasePrefs, keeping a copy of each value in a backing field. Every setter writes its key and
 * flushes before the field changes, so each assignment is saved at once. On construction, each key
 * is loaded with a fallback and assigned back through its setter, which also writes the fallback
 * for keys not yet stored. Only the played and won counters can be changed from outside.
 */
package ludo

import app.core.BasePrefs

class GamePrefs(private val game: LudoGame) : BasePrefs() {
    private var timerEnabled = false
        set(value) {
            preferences.putBoolean("timer", value)
            preferences.flush()
            field = value
        }

    private var theme = 1
        set(value) {
            preferences.putInteger("theme", value)
            preferences.flush()
            field = value
        }

    private var ambience = 0
        set(value) {
            preferences.putInteger("ambience", value)
            preferences.flush()
            field = value
        }

    private var hintUsed = 0
        set(value) {
            preferences.putInteger("hintUsed", value)
            preferences.flush()
            field = value
        }

    private var hintAvailable = 0
        set(value) {
            preferences.putInteger("hintAvailable", value)
            preferences.flush()
            field = value
        }

    private var savedLevel = 0
        set(value) {
            preferences.putInteger("savedLevel", value)
            preferences.flush()
            field = value
        }

    private var highScore = 0
        set(value) {
            preferences.putInteger("highScore", value)
            preferences.flush()
            field = value
        }

    /**
     * Public, so a caller doing gamePlayed++ causes one put and one flush per increment.
     */
    var gamePlayed = 0
        set(value) {
            preferences.putInteger("gamePlayed", value)
            preferences.flush()
            field = value
        }

    var gameWon = 0
        set(value) {
            preferences.putInteger("gameWon", value)
            preferences.flush()
            field = value
        }

    // Stored values are read and written back through the setters on creation
    init {
        timerEnabled = preferences.getBoolean("timer", false)
        // The field starts at 1, but this load falls back to 0, so on an empty store 0 is both
        // kept and written.
        theme = preferences.getInteger("theme", 0)
        ambience = preferences.getInteger("ambience", 2)
        hintUsed = preferences.getInteger("hintUsed", 0)
        // With no stored value, the player starts with 10 hints and that number is saved at once.
        hintAvailable = preferences.getInteger("hintAvailable", 10)
        savedLevel = preferences.getInteger("savedLevel", 0)
        highScore = preferences.getInteger("highScore", 0)
        gamePlayed = preferences.getInteger("gamePlayed", 0)
        gameWon = preferences.getInteger("gameWon", 0)
    }

    companion object
}
