package app.shortcuts;

/**
 * Picks the hour that the clock's hour override shows ({@link ClockStateModel#updateHourOverride}):
 * the first set flag, from noon down to six. None is set unless a caller sets one, and then the
 * override shows five o'clock.
 */
public final class HourFlags {
    public static boolean isNoon;
    public static boolean isEleven;
    public static boolean isTen;
    public static boolean isNine;
    public static boolean isMorningA;
    public static boolean isMorningB;
    public static boolean isEveningA;
    public static boolean isEveningB;
    public static boolean isLastA;

    private HourFlags() {
    }
}
