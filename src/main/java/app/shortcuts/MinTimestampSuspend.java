/*
 * A coroutine body that finds the earliest timestamp among the gate's reply-container items that
 * report isValid. It returns that timestamp boxed, or null when no item is valid. invoke builds a
 * fresh instance with the given continuation and runs invokeSuspend directly, and create builds
 * one the same way for the coroutine machinery. Any exception while reading or comparing items is
 * reported through BillingHelper and becomes a null result.
 */
package app.shortcuts;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MinTimestampSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Gate gate;

    public MinTimestampSuspend(Gate gate, Continuation<? super MinTimestampSuspend> completion) {
        super(2, (Continuation) completion);
        this.gate = gate;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new MinTimestampSuspend(gate, (Continuation<? super MinTimestampSuspend>) completion);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return new MinTimestampSuspend(gate, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // This call sits outside the try, so a failure carried in the resumed result propagates
        // instead of being reported.
        ResultKt.throwOnFailure(result);
        try {
            Iterable items = gate.replyContainer.getItems();
            List valid = new ArrayList();
            for (Object item : items) {
                if (((TimedItem) item).isValid()) {
                    valid.add(item);
                }
            }
            // Pick the valid item with the smallest timestamp.
            Iterator iterator = valid.iterator();
            Object min = null;
            if (iterator.hasNext()) {
                min = iterator.next();
                while (iterator.hasNext()) {
                    Object current = iterator.next();
                    // The strict greater-than keeps the first of equal timestamps: for timestamps
                    // 5, 3, 3 the first 3 is chosen.
                    if (((TimedItem) min).timestamp > ((TimedItem) current).timestamp) {
                        min = current;
                    }
                }
            }
            TimedItem earliest = (TimedItem) min;
            return earliest == null ? null : earliest.timestamp;
        } catch (Exception e) {
            BillingHelper.reportException(e, null, 1);
            return null;
        }
    }
}
