/*
 * A no-argument function whose caseIndex picks what invoke returns. It can return new collections
 * or HTTP clients, shared default values, constants, a mock GPS location built from debug
 * settings, a built service registry, Firebase Remote Config objects, or the device's build fields
 * as UTF-8 JSON bytes. The constructing cases make a new object on every call. The suppressions
 * let the code use members that would otherwise be invisible from this module.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.google.gson.Gson
import android.os.Build
import android.os.SystemClock
import com.google.firebase.FirebaseApp
import unnamed.GeoPoint as LocationData
import unnamed.DebugSettings as DebugOptions
import com.google.firebase.remoteconfig.RemoteConfigComponent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlin.random.Random
import kotlin.text.Charsets
import okhttp3.OkHttpClient

class DependencyFactory2(val caseIndex: Int): () -> Any? {

    /**
     * owner is dropped; only caseIndex is kept.
     */
    constructor(owner: Any?, caseIndex: Int) : this(caseIndex)

    override fun invoke(): Any? {
        // Indices 1 to 4, any index above 27 and any negative index fall to else and yield Unit,
        // as cases 0, 10, 11 and 25 do.
        return when(caseIndex) {
            0 -> Unit
            5 -> StateHolder()
            6 -> ArrayList<Any?>()
            7 -> ArrayList<Any?>()
            8 -> LinkedHashMap<Any?, Any?>()
            9 -> OkHttpClient()
            10 -> Unit
            11 -> Unit
            // Cases 12 to 16 hand back the named values themselves rather than building anything.
            12 -> DefaultConfig
            13 -> DefaultPolicy
            14 -> DefaultStrategy
            15 -> DefaultFormatter
            16 -> DefaultProvider
            17 -> {
                var location: LocationData? = null
                // A null flag counts as disabled, because only an exact true passes.
                if (DebugOptions.get(MockLocationEnabled) == true) {
                    val lat = (DebugOptions.getValue(MockLatitude) as Double?) ?: 0.0
                    val lon = (DebugOptions.getValue(MockLongitude) as Double?) ?: 0.0
                    // A zero point means no mock coordinates are configured
                    val point = if (lat == 0.0 && lon == 0.0) null else Pair(lat, lon)
                    if (point != null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        // Bearing is a random whole number from 0 to 359 and accuracy from 1 to
                        // 199; any exception from the constructor yields a null location.
                        location = runCatching {
                            LocationData(
                                point.first,
                                point.second,
                                Random.nextInt(0, 360).toDouble(),
                                accuracy = Random.nextInt(1, 200).toFloat(),
                                elapsedRealtime = elapsedRealtime,
                                provider = "gps"
                            )
                        }.getOrNull()
                    }
                }
                location
            }
            18 -> 0L
            19 -> false
            20 -> DataHolder()
            21 -> {
                val builder = RegistryBuilder(0)
                val factory = RegistryFactories(3)
                builder.register(RegisteredService::class, factory)
                builder.build()
            }
            22 -> {
                // Fetches the Remote Config instance for the "firebase" namespace from the default
                // app's components.
                FirebaseApp.getInstance().get(RemoteConfigComponent::class.java).get("firebase")
            }
            23 -> {
                val builder = OkHttpClient.Builder()
                builder.build()
            }
            24 -> true
            25 -> {
                Random.nextInt()
                Unit
            }
            26 -> {
                // If Gson fails, the bytes are those of an empty string, so the result is never
                // null.
                val map = mapOf("brand" to Build.BRAND, "model" to Build.MODEL, "hardware" to Build.HARDWARE, "manufacturer" to Build.MANUFACTURER)
                val converter = Gson()
                (runCatching { converter.toJson(map) }.getOrNull() ?: "").toByteArray(Charsets.UTF_8)
            }
            27 -> FirebaseRemoteConfig.getInstance()
            else -> Unit
        }
    }
}
