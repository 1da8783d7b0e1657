package unnamed

/**
 * One loadable part of a screen's state: status (LOADING, LOADED or NONE, the start) and the value,
 * null until loaded.
 */
data class StateValue(@JvmField val status: Int, @JvmField val value: Any?) {
    companion object {
        const val LOADING = 1
        const val LOADED = 2
        const val NONE = 3
    }
}

/** LazyTaskRunner's language store names it so. */
typealias LoadableData = StateValue
