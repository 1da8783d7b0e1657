package unnamed

import androidx.lifecycle.Observer

/** Hands each value a LiveData delivers to [action]; [kind] tells the adapters apart. */
class ObserverAdapter(@JvmField val kind: Int, action: Function1<*, *>) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    private val action = action as Function1<Any?, Any?>

    override fun onChanged(value: Any?) {
        action(value)
    }
}
