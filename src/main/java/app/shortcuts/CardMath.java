package app.shortcuts;

/** The padding a card needs around its shadow, as AndroidX's CardView computes it. */
public final class CardMath {
    private static final double COS_45 = Math.cos(Math.toRadians(45));
    private static final float SHADOW_MULTIPLIER = 1.5f;

    private CardMath() {
    }

    /** The shadow's size, plus the part of the corner radius outside the content when addForCorners. */
    public static float horizontalPadding(float maxShadowSize, float cornerRadius, boolean addForCorners) {
        return addForCorners ? (float) (maxShadowSize + (1 - COS_45) * cornerRadius) : maxShadowSize;
    }

    /** As horizontalPadding, with the shadow 1.5 times as deep below and above. */
    public static float verticalPadding(float maxShadowSize, float cornerRadius, boolean addForCorners) {
        return addForCorners
                ? (float) (maxShadowSize * SHADOW_MULTIPLIER + (1 - COS_45) * cornerRadius)
                : maxShadowSize * SHADOW_MULTIPLIER;
    }
}
