/*
 * Serves as a coroutine context key identified by a ThreadLocal: two keys are equal and hash alike
 * exactly when their wrapped ThreadLocal objects are equal.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ThreadLocalKey(@JvmField val threadLocal: ThreadLocal<*>) : CoroutineContext.Key<CoroutineContext.Element> {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThreadLocalKey) return false

        if (threadLocal != other.threadLocal) return false

        return true
    }

    override fun hashCode(): Int {
        return threadLocal.hashCode()
    }

    override fun toString(): String {
        return "ThreadLocalKey(threadLocal=$threadLocal)"
    }
}
