/*
 * A two-argument callback that takes a target cast to View and a Boolean. When the gate's state is
 * enabled, it launches ToggleBlock on the settings host's coroutine scope with the default context
 * and start mode and does not wait for it. Otherwise it shows a FilterDialog built with the
 * pref_calendar_filter string through the tile's executor. It returns Unit either way.
 */
package app.shortcuts;

import android.view.View;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ToggleCalendarFilter extends Lambda implements Function2 {
    public final SettingsBundle tile;

    public ToggleCalendarFilter(SettingsBundle tile) {
        super(2);
        this.tile = tile;
    }

    @Override
    public Object invoke(Object target, Object checked) {
        View view = (View) target;
        ((Boolean) checked).booleanValue();
        // Toggles directly when enabled, otherwise asks via the calendar filter dialog.
        if (tile.gate.getState().enabled) {
            SettingsHost host = tile.state.host;
            BuildersKt.launch(host.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ToggleBlock(host, null));
        } else {
            DialogHost.DefaultImpls.show$default(
                    tile.executor, false, null,
                    new FilterDialog(dralalio.launcher.R.string.pref_calendar_filter, 0, tile),
                    3, null
            );
        }
        return Unit.INSTANCE;
    }
}
