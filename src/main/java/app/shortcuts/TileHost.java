package app.shortcuts;

import android.view.View;

/** What shows checkable tiles: it makes a touch on a tile's touch bounds switch the tile's button. */
public interface TileHost {
    void registerTouchTarget(CheckableTileHolder holder, View touchBounds);
}
