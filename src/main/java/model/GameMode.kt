package model

/** The game modes the menu offers, each with the ludoPack region of its button. */
enum class GameMode(private val iconName: String) {
    VS_COMPUTER("cpu"),
    LOCAL_MULTI_PLAYER("local");

    fun getIconName() = iconName
}
