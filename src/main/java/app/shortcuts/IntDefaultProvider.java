/*
 * Supplies the current StableIds value, cast to int and boxed as an Integer.
 */
package app.shortcuts;

public final class IntDefaultProvider implements ViewRecycler {
    public static final ViewRecycler INSTANCE = new IntDefaultProvider();

    @Override
    public final Object get() {
        return (int) StableIds.INSTANCE.get().value();
    }
}
