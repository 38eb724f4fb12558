package launcher

import androidx.lifecycle.Observer

/**
 * Hands a LiveData's values to [block]. Wrappers of the same block are equal, whatever their
 * [id], so a new wrapper removes the one that was added.
 */
open class ObserverWrapper<T>(private val block: (T) -> Unit, private val id: Int) : Observer<T> {
    override fun onChanged(value: T) = block(value)

    override fun equals(other: Any?) = other is ObserverWrapper<*> && other.block == block

    override fun hashCode() = block.hashCode()
}
