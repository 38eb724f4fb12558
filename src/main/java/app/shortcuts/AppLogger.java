package app.shortcuts;

/** The settings' logger; nothing logs through it. */
public final class AppLogger {
}
