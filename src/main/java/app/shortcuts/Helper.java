package app.shortcuts;

/**
 * The helper object kept by {@link BillingHelper#helper}.
 */
public final class Helper {
}
