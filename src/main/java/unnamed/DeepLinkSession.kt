package unnamed

import java.util.concurrent.ConcurrentHashMap
import javax.inject.Provider

// AppLinkActivity's view model (DeepLinkHandler2) records each opened link, written from its
// reads. storageLazy is the stored preferences, where PriravikAnalyticsConfigLoader reads
// "install_app_deeplink"; timeLazy holds what is kept for this run of the app only.

/** DeepLinkHandler2's source: [service] resolves the two stores on first use. */
class DeepLinkSession(preferences: Provider<*>) {
    val service: Lazy<DeepLinkStores> = lazy {
        DeepLinkStores(lazy { preferences.get() as DeepLinkStore }, lazyOf(SessionValues))
    }
}

class DeepLinkStores(val storageLazy: Lazy<DeepLinkStore>, val timeLazy: Lazy<SessionValues>)

/** Values kept in memory for this run of the app (the links opened in it, the first one). */
object SessionValues {
    private val values = ConcurrentHashMap<String, Any>()

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String): T? = values[key] as T?

    fun set(value: Any?, key: String) {
        if (value == null) values.remove(key) else values[key] = value
    }
}

/** A stored preference by name, or null when none is stored or it has another type. */
@Suppress("UNCHECKED_CAST")
fun <T> DeepLinkStore.get(key: String): T? = runCatching { values[key] as T? }.getOrNull()

/** Stores the link the app was installed through. */
fun DeepLinkStore.updateDeepLink(key: PreferenceKey<String>, link: String) = put(key, link)
