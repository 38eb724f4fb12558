package app.shortcuts;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/** Kotlin's launch for Java callers, its job handed back as an app {@link Job}. */
public class Coroutines {
    /**
     * Starts block in scope. Bit 0 of mask leaves context to the scope's, bit 1 start to
     * CoroutineStart.DEFAULT (else start is its ordinal).
     */
    @SuppressWarnings("unchecked")
    public static Job launch(CoroutineScope scope, CoroutineContext context, int start, Function2 block, int mask, Object marker) {
        final kotlinx.coroutines.Job job = BuildersKt.launch(scope,
                (mask & 1) != 0 || context == null ? EmptyCoroutineContext.INSTANCE : context,
                (mask & 2) != 0 ? CoroutineStart.DEFAULT : CoroutineStart.values()[start], block);
        return new Job() {
            @Override
            public synchronized void cancel(CancellationException cause) {
                super.cancel(cause);
                job.cancel(cause);
            }
        };
    }
}
