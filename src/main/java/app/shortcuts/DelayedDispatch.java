/*
 * Runnable that saves one item dispatch for later: when run, it first prepares the item on the
 * controller, then dispatches it with the stored position, delay and replace flag.
 */
package app.shortcuts;

public final class DelayedDispatch implements Runnable {
    public final ItemController controller;
    public final ListItem item;
    public final int position;
    public final long delayMillis;
    public final boolean replaceExisting;

    public DelayedDispatch(
        ItemController controller,
        ListItem item,
        int position,
        long delayMillis,
        boolean replaceExisting
    ) {
        this.controller = controller;
        this.item = item;
        this.position = position;
        this.delayMillis = delayMillis;
        this.replaceExisting = replaceExisting;
    }

    @Override
    public final void run() {
        controller.prepare(item);
        // The fifth argument is always false here, so only replaceExisting differs between
        // instances.
        ItemController.dispatch(
            controller, item, position, delayMillis, false, replaceExisting);
    }
}
