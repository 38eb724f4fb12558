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
    public static boolean isEightA;
    public static boolean isEightB;
    public static boolean isSevenA;
    public static boolean isSevenB;
    public static boolean isSix;

    private HourFlags() {
    }
}
