/*
 * Fills in a dialog builder passed as the single argument. It sets the show-battery title, makes
 * the dialog cancelable and installs the at-a-glance preview layout with its binder. It then adds
 * a toggle that starts at showBattery and reports changes to a BatteryToggleListener bound to the
 * owning screen.
 */
package app.shortcuts;

import dralalio.launcher.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BatteryPreviewInitializer extends Lambda implements Function1 {
    public final GlanceSettingsScreen owner;
    public final boolean showBattery;

    public BatteryPreviewInitializer(GlanceSettingsScreen owner, boolean showBattery) {
        super(1);
        this.owner = owner;
        this.showBattery = showBattery;
    }

    @Override
    public Object invoke(Object dialogBuilder) {
        DialogBuilder builder = (DialogBuilder) dialogBuilder;
        builder.setTitle(R.string.pref_show_battery);
        builder.cancelable = true;
        builder.setLayout(R.layout.dialog_content_at_a_glance_preview, GlancePreviewBinder.INSTANCE);
        GlanceSettingsScreen screen = owner;
        DialogBuilder.addToggle$default(builder, screen.gate, showBattery, false, null, new BatteryToggleListener(screen), 12);
        // Returns Unit because the builder is changed in place and no result is needed.
        return Unit.INSTANCE;
    }
}
