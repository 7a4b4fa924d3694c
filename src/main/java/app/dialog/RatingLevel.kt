package app.dialog

/** What a star count means: none chosen, 1-3 stars or 4-5 stars. */
enum class RatingLevel { NONE, NEGATIVE, POSITIVE }
