package ludo

/** The game's sounds, each with its file under the assets. */
enum class SoundEffect(val file: String) {
    CLICK("sounds/click.wav"),
    DICE("sounds/dice.wav"),
    TOUCH("sounds/touch.wav"),
    FINAL("sounds/final.wav"),
    CUT("sounds/cut.wav"),
    RIGHT("sounds/right.wav")
}
