package app.shortcuts

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A value whose change is an event: an observer sees a value only while [flag] is set, and
 * seeing it clears the flag, so an observer added later is not told of an old change.
 */
class StateValue : MutableLiveData<Any?>() {
    @JvmField
    val flag = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in Any?>) {
        super.observe(owner) { if (flag.compareAndSet(true, false)) observer.onChanged(it) }
    }
}
