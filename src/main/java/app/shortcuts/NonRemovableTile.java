/*
 * A BaseTile whose isLocked always reports false.
 */
package app.shortcuts;

public final class NonRemovableTile extends BaseTile {
    public NonRemovableTile(TileOwner owner) {
        super(owner);
    }

    @Override
    public final boolean isLocked() {
        return false;
    }
}
