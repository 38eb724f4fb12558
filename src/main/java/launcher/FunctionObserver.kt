package launcher

/** An [ObserverWrapper] of a flag. */
class FunctionObserver(block: (Boolean) -> Unit, id: Int) : ObserverWrapper<Boolean>(block, id)
