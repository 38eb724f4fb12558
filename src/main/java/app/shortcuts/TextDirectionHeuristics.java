/*
 * Supplies four ready heuristics that decide whether a range of text reads right to left. LTR and
 * RTL have no algorithm and always answer with their fixed default. The two FIRST_STRONG variants
 * scan for the first character with a strong direction and use their default only when none is
 * found. isRtl in the base class checks the range, runs the algorithm and maps its 0, 1 or 2
 * result to a boolean.
 */
package app.shortcuts;

/**
 * Some common {@link TextDirectionHeuristic} instances.
 */
public final class TextDirectionHeuristics
{
    public static final TextDirectionHeuristic LTR =
            new FixedDirectionHeuristic(null, false);
    public static final TextDirectionHeuristic RTL =
            new FixedDirectionHeuristic(null, true);
    public static final TextDirectionHeuristic FIRST_STRONG_LTR =
            new FixedDirectionHeuristic(FirstStrongAlgorithm.INSTANCE, false);
    public static final TextDirectionHeuristic FIRST_STRONG_RTL =
            new FixedDirectionHeuristic(FirstStrongAlgorithm.INSTANCE, true);

    public interface DirectionAlgorithm
    {
        /**
         * Returns whether a range of text is RTL.
         *
         * @param text the text to analyze
         * @param start start index to begin analysis
         * @param length the number of characters to analyze
         *
         * @return 0 if the range is strong RTL, 1 if the range is strong LTR,
         * 2 if the range contains no strong direction.
         */
        int determine(CharSequence text, int start, int length);
    }

    /** Algorithm that uses the first strong directional character to determine direction. */
    public static class FirstStrongAlgorithm implements DirectionAlgorithm
    {
        public static final FirstStrongAlgorithm INSTANCE = new FirstStrongAlgorithm();

        @Override
        public int determine(CharSequence text, int start, int count)
        {
            int result = 2;
            // The loop stops as soon as result leaves 2, so only the first strong character
            // counts; for "12 abc" the digits and space are not strong and 'a' gives 1.
            for (int i = start, e = start + count; i < e && result == 2; i++)
            {
                byte directionality = Character.getDirectionality(text.charAt(i));
                if (directionality == Character.DIRECTIONALITY_LEFT_TO_RIGHT)
                {
                    result = 1;
                }
                else if (directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                        directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC)
                {
                    result = 0;
                }
                else if (directionality == Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING ||
                        directionality == Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE)
                {
                    // Explicit left-to-right embedding and override marks count as strong LTR,
                    // just like letters.
                    result = 1;
                }
                else if (directionality ==
                        Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING ||
                        directionality ==
                                Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE)
                {
                    // Explicit right-to-left embedding and override marks count as strong RTL.
                    result = 0;
                }
            }
            return result;
        }
    }

    public abstract static class TextDirectionHeuristicBase implements TextDirectionHeuristic
    {
        public final DirectionAlgorithm algorithm;

        public TextDirectionHeuristicBase(DirectionAlgorithm algorithm)
        {
            this.algorithm = algorithm;
        }

        public abstract boolean defaultIsRtl();

        public boolean isRtl(CharSequence text, int start, int length)
        {
            // Written as a subtraction so start plus length cannot overflow; with text of length
            // 5, start 3 and length 3, 5 - 3 = 2 is less than 3, so it throws.
            if (start < 0 || length < 0  || text.length() - length < start)
            {
                throw new IllegalArgumentException();
            }
            if (this.algorithm == null)
            {
                // The fixed LTR and RTL heuristics take this path and never look at the text.
                return defaultIsRtl();
            }
            int result = algorithm.determine(text, start, length);
            switch (result)
            {
                case 0:
                    return true;
                case 1:
                    return false;
                default:  // no strong direction
                    // Also reached for an empty range, since determine then returns 2 without
                    // checking any character.
                    return defaultIsRtl();
            }
        }
    }

    public static class FixedDirectionHeuristic extends TextDirectionHeuristicBase
    {
        public final boolean rtl;

        /**
         * The rtl flag is the answer when there is no algorithm or when no strong character is
         * found.
         */
        public FixedDirectionHeuristic(DirectionAlgorithm algorithm, boolean rtl)
        {
            super(algorithm);
            this.rtl = rtl;
        }

        @Override
        public boolean defaultIsRtl()
        {
            return rtl;
        }
    }
}
