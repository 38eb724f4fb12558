package app.shortcuts

/** Whether the music apps stay among the other apps; off, they get their own section under the media rows. */
class MusicState {
    var musicEnabled by OnboardingOffer(8192L)
}
