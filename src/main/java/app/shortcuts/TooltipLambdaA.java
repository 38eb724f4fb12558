/*
 * A two-argument Kotlin function that binds a tooltip state to an anchor view for its stored
 * AnchorEntry. It does so by delegating to TooltipController.bindTooltip.
 */
package app.shortcuts;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class TooltipLambdaA extends Lambda implements Function2 {

    public final TooltipController controller;

    public final TooltipController.AnchorEntry entry;

    public TooltipLambdaA(TooltipController controller, TooltipController.AnchorEntry entry) {
        // The arity 2 passed to Lambda matches Function2.
        super(2);
        this.controller = controller;
        this.entry = entry;
    }

    @Override
    public Object invoke(Object view, Object tooltip) {
        // Arguments of other types throw ClassCastException.
        View anchorView = (View) view;
        TooltipController.TooltipState tooltipState = (TooltipController.TooltipState) tooltip;
        TooltipController.bindTooltip(this.controller, tooltipState, this.entry, anchorView);
        // Unit is returned because Function2 must return a value.
        return Unit.INSTANCE;
    }
}
