/*
 * Keeps one listener list and one replaying shared flow per Long id, so anyone collecting an id's
 * flow first gets its latest list. register and unregister change the list under a single mutex
 * and then emit the whole list, which keeps concurrent edits from overlapping. flowFor creates an
 * id's flow on first use and seeds it with an empty list before it is shared.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.ConcurrentHashMap

/**
 * Маленький роутер по id: при каждом новом подписчике сразу отдаём ему актуальный список слушателей
 */
class KeyedEventHub(val scope: CoroutineScope) {

    /**
     * Each flow has replay 1, so a collector that arrives late still receives the last list
     * emitted for that id.
     */
    val flows = ConcurrentHashMap<Long, MutableSharedFlow<List<Any>>>()
    val listeners = ConcurrentHashMap<Long, MutableList<Any>>()
    val mutex = Mutex()

    suspend fun register(id: Long, listener: Any) {
        mutex.withLock {
            val list = listeners[id] ?: mutableListOf()
            // Dropping any equal entry first means a listener registered twice appears once, moved
            // to the end of the list.
            list.removeAll { it == listener }
            list.add(listener)
            listeners[id] = list
            flowFor(id).emit(list.toList())
        }
    }

    fun flowFor(id: Long): MutableSharedFlow<List<Any>> {
        var flow = flows[id]
        if (flow == null) {
            // With replay plus DROP_OLDEST overflow, emit never suspends, so emitting while
            // holding the mutex does not block.
            val created = MutableSharedFlow<List<Any>>(
                replay = 1,
                extraBufferCapacity = 2,
                onBufferOverflow = BufferOverflow.DROP_OLDEST
            )
            // The empty seed is emitted before the flow is published, so it always precedes an
            // emit that register makes right away.
            created.tryEmit(emptyList())
            flow = flows.putIfAbsent(id, created) ?: created
        }
        flows[id] = flow
        return flow
    }

    suspend fun unregister(id: Long, key: Any) {
        mutex.withLock {
            listeners[id]?.removeAll { it == key }
            flowFor(id).emit(listeners[id]?.toList() ?: emptyList())
        }
    }
}
