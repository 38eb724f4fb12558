/*
 * A tile view holder whose layout carries a compound button and, in some layouts, a touch-bounds
 * view. The constructor inflates the selectable or the checkable tile layout depending on
 * isSelectable and looks up both views. When the touch-bounds view exists, it registers that view
 * with the owning TileHost and attaches a TileTouchListener to it. settingsState holds a Lazy
 * built from CheckableTileHolderInitializer, which resolves SettingsState from Koin when invoked.
 */
package app.shortcuts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import dralalio.launcher.R;
import kotlin.Lazy;

public final class CheckableTileHolder extends TileHolder {
    public final CompoundButton checkBox;
    public final View touchBounds;

    public CheckableTileHolder(
            TileHost owner,
            ViewGroup parent,
            boolean isSelectable
    ) {
        super(owner, ViewUtils.inflate(
                parent, isSelectable
                        ? R.layout.home_tile_selectable
                        : R.layout.home_tile_checkable, false, 2
        ), 2, false, 8);
        View view = this.itemView;

        this.checkBox = view.findViewById(R.id.compound_button);
        this.touchBounds = view.findViewById(R.id.button_touch_bounds);
        // A layout without button_touch_bounds yields null here, so both the registration and the
        // listener are skipped.
        if (this.touchBounds != null) {
            owner.registerTouchTarget(this, this.touchBounds);

            this.touchBounds.setOnTouchListener(
                    new TileTouchListener(this, 0));
        }
    }

    public final Lazy settingsState = ColorTypeAdapter.create(
            1,
            new CheckableTileHolderInitializer(this, null,
                    null)
    );

    @Override
    public String toString() {
        String onOff = checkBox.isChecked() ? "on" : "off";
        // Debug form "CVh(title/text/on)"; reads the check box state at call time.
        return new StringBuilder("CVh(")
                .append(titleView.getText()).append('/')
                .append(textView.getText()).append('/').append(onOff).append(')').toString();
    }
}
