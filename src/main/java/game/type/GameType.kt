package game.type

import model.Seat

/** A result shown by GameEndDialog: whether the game is over, and the seat that finished. */
data class GameType(val isFinal: Boolean, val seat: Seat)
