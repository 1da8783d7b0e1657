package unnamed

import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** DeviceInfoReporter's push token source (SP id 272), also run by BonusController kind 1; no first-commit class found. */
class MapStyleLoader(
    private val mapStyleCache: LocationSource,
    private val mapStyleAssets: LocationSource,
    private val mapStyleObserver: LocationSource,
) {
    /** One emission: the FCM token (Success of a PushToken), or the failure to get it (no Firebase app, no Play services). */
    fun tokenFlow(): Flow<CalculationResult> = flow {
        val result: CalculationResult = runCatching { FirebaseMessaging.getInstance().token }.fold({ task ->
            suspendCancellableCoroutine<CalculationResult> { cont ->
                task.addOnCompleteListener {
                    cont.resume(if (it.isSuccessful) Success(PushToken(it.result.orEmpty())) else Failure(it.exception))
                }
            }
        }, { Failure(it) })
        emit(result)
    }
}
