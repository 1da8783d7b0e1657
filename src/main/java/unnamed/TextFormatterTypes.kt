package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/*
 * TextFormatter's companion names that nothing in the tree holds (back from TextFormatterLeftOut), written
 * plainly from its lines: the lock object it shares (sharedLock, kind 2), the nine-field place model mapToDto makes of a
 * RawLocation (the built LocationModel is the six-field UserLocation), and wrapInScope's error handler with its
 * dispatcher (AppBarBinding is only the view binding's name). nothing reads them.
 */
class LockHolder(val kind: Int)

data class LocationDto(
    val name: String,
    val id: Int,
    val cityId: Int,
    val address: String,
    val city: String,
    val description: String,
    val latitude: Double,
    val longitude: Double,
    val type: Int,
)

class ErrorScope(val onError: () -> Unit, val dispatcher: CoroutineDispatcher)
