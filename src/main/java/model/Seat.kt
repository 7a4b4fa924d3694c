package model

/** The four seats of the board; the ordinal picks the colour, home and entry cell. */
enum class Seat { FIRST, SECOND, THIRD, FORTH }
