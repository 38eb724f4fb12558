package app.shortcuts

/** The home screen's media section, whose [state] holds whether the music apps show. */
class MusicSource {
    val state = MusicState()
}
