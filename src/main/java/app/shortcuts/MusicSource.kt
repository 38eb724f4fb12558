package app.shortcuts

/** The home screen's media section, whose [state] holds whether the music apps have their own section. */
class MusicSource {
    val state = MusicState()
}
