package app.core

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Preferences

/** The game's stored settings, kept in libGDX preferences. */
abstract class BasePrefs {
    val preferences: Preferences = Gdx.app.getPreferences("ludo")
}
