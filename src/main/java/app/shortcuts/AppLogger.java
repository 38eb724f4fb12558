package app.shortcuts;

/** The settings' logger; nothing logs through it yet. */
public final class AppLogger {
}
