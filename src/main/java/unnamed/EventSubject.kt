/*
 * Hides LiveData's redelivery of the current value from a newly attached observer. Each observer
 * is wrapped in a gate that tracks the last version it passed, and the version count goes up on
 * every setValue.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * LiveData for events. With replay 0 an observer gets only the values set after it started
 * observing; with replay 1 it also gets the latest one, as plain LiveData does.
 */
open class EventSubject<T> @JvmOverloads constructor(private val replay: Int = 0) : MutableLiveData<T>() {
    private var version = 0
    var callback: Any? = null
    private val gates = HashMap<Observer<in T>, Observer<T>>()

    override fun setValue(value: T?) {
        version++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, gate(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(gate(observer))
    }

    override fun removeObserver(observer: Observer<in T>) {
        // LiveData removes a destroyed owner's observer by its wrapper, so wrappers are also
        // matched among the map's values.
        val gated: Observer<in T> = gates.remove(observer) ?: observer
        if (gated === observer) gates.values.removeAll { it === observer }
        super.removeObserver(gated)
    }

    private fun gate(observer: Observer<in T>): Observer<T> {
        // With -1 the first dispatch passes. Otherwise, attached at version 3, LiveData's
        // redelivery of 3 is dropped and version 4 gets through.
        var seen = if (replay > 0 || !isInitialized) -1 else version
        return gates.getOrPut(observer) {
            Observer { value ->
                if (version != seen) {
                    seen = version
                    observer.onChanged(value)
                }
            }
        }
    }

    /**
     * postValue may be called from any thread, and posts made before the main thread handles them
     * collapse into the last one.
     */
    fun send(value: T) = postValue(value)

    fun post(value: T) = postValue(value)

    suspend fun emit(value: T) = postValue(value)
}
