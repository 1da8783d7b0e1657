/*
 * Reports whether the app's Wear capability can be registered. It resolves the capability name
 * from a string resource and adds it as a local capability through the Wearable capability client.
 * It then suspends until that task completes and answers with the task's success. An exception
 * thrown while setting up the call answers false.
 */
package unnamed

import android.content.Context

import com.google.android.gms.wearable.Wearable
import com.priravik.feature.wear.models.R as FeatureR
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class WearAvailabilityCheck(
    private val context: Context,
    private val stringResolver: LocalizedStringResolver,
) {
    suspend fun isAvailable(): Boolean {
        return suspendCoroutine<Boolean?> { continuation ->
            try {
                val capabilityClient = Wearable.getCapabilityClient(context)
                val capabilityName = stringResolver.getStringById(
                    FeatureR.string.wear_capability_name
                )
                capabilityClient
                    .addLocalCapability(capabilityName)
                    .addOnCompleteListener { continuation.resume(it.isSuccessful) }
            } catch (e: Throwable) {
                continuation.resume(false)
            }
        } ?: false
    }
}
