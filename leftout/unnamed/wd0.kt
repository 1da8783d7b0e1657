/*
 * An a1 subclass bound to thread e. When j runs on any other thread, it unparks e, and a call on e
 * itself does nothing.
 */
package unnamed

import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.CoroutineContext

class wd0<T>(
    parentContext: CoroutineContext,
    val e: Thread,
    val f: sf2
) : a1<T>(parentContext, true) {

    // Wakes the waiting thread when completion happens on another thread.
    override fun j(value: Any?) {
        val currentThread = Thread.currentThread()
        if (currentThread != e) {
            LockSupport.unpark(e)
        }
    }
}
