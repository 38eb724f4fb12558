package app.shortcuts;

/**
 * Holds a list of items.
 */
public interface ItemHolder {
}
