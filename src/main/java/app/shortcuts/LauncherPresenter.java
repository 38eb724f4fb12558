/*
 * Extends Presenter with starting, reading state and binding checkable tile holders.
 */
package app.shortcuts;

public interface LauncherPresenter extends Presenter {

    public void start();

    public LauncherState getState();

    public void bindTile(CheckableTileHolder holder);

}
