/*
 * Reports whether something is enabled and whether it is visible.
 */
package app.shortcuts;

public interface Toggleable {

    boolean isEnabled();

    boolean isVisible();
}
