package app.shortcuts;

import android.view.View;
import android.widget.TextView;

import dralalio.launcher.R;

/** The holder of a home list tile for {@link #owner}: the tile's title and its text. */
public abstract class TileHolder extends ListHolder implements KoinComponent {
    public final TileHost owner;
    /** The tile's title, shown on at most titleLines lines. */
    public final TextView titleView;
    /** The tile's text; on one line when singleLine is set (a mask with 8 leaves it false). */
    public final TextView textView;

    public TileHolder(TileHost owner, View view, int titleLines, boolean singleLine, int mask) {
        super(view);
        this.owner = owner;
        this.titleView = view.findViewById(R.id.tile_title);
        this.textView = view.findViewById(R.id.tile_text);
        titleView.setMaxLines(titleLines);
        textView.setSingleLine((mask & 8) == 0 && singleLine);
    }
}
