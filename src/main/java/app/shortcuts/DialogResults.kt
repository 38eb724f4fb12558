package app.shortcuts

/** How a confirmation dialog closed. */
enum class DialogResults { POSITIVE, NEGATIVE }
