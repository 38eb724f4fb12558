/*
 * A two-argument Kotlin function that binds a tooltip state to an anchor view for its stored
 * ActionEntry. It does so through TooltipController.bindTooltip.
 */
package app.shortcuts;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class TooltipLambdaB extends Lambda implements Function2 {

    public final TooltipController controller;

    public final TooltipController.ActionEntry entry;

    public TooltipLambdaB(TooltipController controller, TooltipController.ActionEntry entry) {
        // The arity 2 given to Lambda matches Function2.
        super(2);
        this.controller = controller;
        this.entry = entry;
    }

    @Override
    public Object invoke(Object view, Object tooltip) {
        // Arguments of other types throw ClassCastException.
        View anchor = (View) view;
        TooltipController.TooltipState state = (TooltipController.TooltipState) tooltip;
        TooltipController.bindTooltip(this.controller, state, this.entry, anchor);
        // Unit is returned because Function2 requires a value.
        return Unit.INSTANCE;
    }
}
