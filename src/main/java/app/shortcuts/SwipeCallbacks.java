package app.shortcuts;

/** A home list row that can be swiped away. */
public interface SwipeCallbacks {
    boolean isSwipeEnabled();

    /** Whether a swipe in direction (an ItemTouchHelper direction) may remove the row at position. */
    boolean canSwipe(int direction, int position);
}
