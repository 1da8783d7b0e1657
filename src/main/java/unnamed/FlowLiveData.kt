package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.Flow

/** The view models' observable state: a LiveData the screens observe, set from the view model. */
open class FlowLiveData<T> : MutableLiveData<T> {
    constructor() : super()

    /** Holding [value] from the start (TicketViewModel's visible flag). */
    constructor(value: T) : super(value)

    /** Set on the main thread, post from any thread (as MutableValue; SuspendCaseContinuation 18, SuspendTaskLambda2). */
    fun set(value: T) = setValue(value)

    fun post(value: T) = postValue(value)

    /** Posts [value] from any thread (the tariff view models load on the IO dispatcher). */
    fun update(value: T) = postValue(value)

    companion object {
        /** A LiveData that collects [flow] while it is observed. */
        @JvmStatic
        fun <T> asLiveData(flow: Flow<T>): LiveData<T> = flow.asLiveData()

        /** The kaspro fragments' name for [asLiveData] (FlowConversions). */
        @JvmStatic
        fun <T> toLiveData(flow: Flow<T>): LiveData<T> = flow.asLiveData()
    }
}
