package app.shortcuts

/** Whether the media section shows the music apps. */
class MusicState {
    var musicEnabled = true
}
