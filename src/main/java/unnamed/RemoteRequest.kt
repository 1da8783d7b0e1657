package unnamed

import coil.decode.ExifOrientationPolicy

import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RemoteRequest(
    private val client: RemoteClient,
    private val store: ImageOptions,
    private val mutex: Mutex,
    private val scope: ExifOrientationPolicy
) {

    // Runs the blocking request under the mutex so calls never overlap.
    suspend fun execute(): RemoteResult = mutex.withLock {
        // runInterruptible lets cancellation interrupt the blocking fetch, and withLock releases
        // the mutex on cancellation too.
        runInterruptible { client.fetch(store, scope) }
    }
}
