/*
 * Caches session settings in an atomic reference. Construction starts an asynchronous load on the
 * given context, and the getter blocks to load them itself if they are read before that finishes.
 * Expiry compares the cache age against the cached duration. Updates are written through the data
 * loader, and I/O failures are only logged.
 */
package unnamed

import android.util.Log
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * A controller that manages the Firebase session configurations and settings values to be cached.
 */
class SessionConfigController(
    val context: CoroutineContext,
    val clock: TimeProvider,
    val configFetcher: DataLoader,
) {
    val settingsRef = AtomicReference<SessionConfigs?>()

    init {
        CoroutineScope(context).launch {
            settingsRef.set(getSettings())
        }
    }

    // Loads the settings synchronously on first access if they are not cached yet.
    val currentSettings: SessionConfigs
        get() {
            if (settingsRef.get() == null) {
                val settings = runBlocking {
                    getSettings()
                }
                // If another thread stored settings first, compareAndSet fails and the second
                // check ends the loop, so the value stored earlier is kept and this one is
                // discarded.
                while (!settingsRef.compareAndSet(null, settings) && settingsRef.get() == null) {
                }
            }
            return settingsRef.get()!!
        }

    /**
     * Returns the expiration state of the Firebase session configurations.
     *
     * @return True if the session configurations are expired, false if they are not.
     */
    fun isSettingsExpired(): Boolean {
        val settings = currentSettings
        val lastFetchTime = settings.cacheUpdatedTimeSeconds
        val cacheExpirationDuration = settings.cacheDurationSeconds

        // A missing timestamp or duration counts as expired. For example, settings fetched at 100
        // with a duration of 60 expire once the clock reaches 160.
        return if (lastFetchTime != null && cacheExpirationDuration != null) {
            val configAge = clock().currentTimeSeconds - lastFetchTime
            configAge >= cacheExpirationDuration
        }else{
            true
        }

    }

    suspend fun updateConfigValues(configs: SessionConfigs) {
        try {
            configFetcher.loadData { configs }
        } catch (ex: IOException) {
          Log.w("FirebaseSessions", "Failed to update config values: $ex")
        }
    }
}
