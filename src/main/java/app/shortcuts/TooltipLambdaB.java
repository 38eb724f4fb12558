package app.shortcuts;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class TooltipLambdaB extends Lambda implements Function2 {

    public final TooltipController outer;

    public final TooltipController.ActionEntry captured;

    public TooltipLambdaB(TooltipController outer, TooltipController.ActionEntry captured) {
        super(2);
        this.outer = outer;
        this.captured = captured;
    }

    @Override
    public Object invoke(Object view, Object tooltip) {
        View view_ = (View) view;
        TooltipController.TooltipState tooltip_ = (TooltipController.TooltipState) tooltip;
        TooltipController.bindTooltip(this.outer, tooltip_, this.captured, view_);
        return Unit.INSTANCE;
    }
}
