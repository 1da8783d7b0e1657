package unnamed

import androidx.lifecycle.MutableLiveData

/** A view model's observable value: set on the main thread, post from any thread. */
open class MutableValue<T> : MutableLiveData<T>() {
    fun set(value: T) = setValue(value)

    fun post(value: T) = postValue(value)

    fun current(): T? = getValue()
}
