/*
 * Looks up string resources through a Context re-wrapped for the locale a PreferencesStore
 * reports, and remote strings by code from a RemoteCodeSource on the IO dispatcher. Both lookups
 * yield a ResourceOutcome, which the getters turn into text: a resource entry or remote value
 * gives its string, and anything else gives an empty string or the caller's fallback.
 * contextHolder is state that resolveResource updates, so the wrapped context follows locale
 * changes between calls.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import android.content.Context
import com.priravik.tools.ContextWrapperExtension
import kotlinx.coroutines.withContext

class LocalizedStringResolver(
    localeProvider: () -> PreferencesStore,
    remoteProvider: () -> RemoteCodeSource,
    c: Context
) : StringManager {

    /**
     * Starts with the constructor's Context; resolveResource replaces it with a locale-wrapped one
     * and casts it back to Context on every lookup.
     */
    val contextHolder = LocaleContextHolder().apply { extra = c }

    val remoteSource: Lazy<RemoteCodeSource> = LazyFactory.create { remoteProvider.invoke() }

    val localeStore: Lazy<PreferencesStore> = LazyFactory.create { localeProvider.invoke() }

    suspend fun fetchRemoteString(key: RemoteCode?): ResourceOutcome {
        // A null key returns EMPTY without touching the remote source, and a null remote answer
        // also gives EMPTY; an exception from remoteString is not caught here.
        return if (key == null) ResourceSentinels.EMPTY else {
            val it = remoteSource.value
            val value = withContext(
                Dispatchers.IO,
                { it.remoteString(key.code) }
            )
            if (value != null) {
                RemoteValue(key, value)
            } else ResourceSentinels.EMPTY
        }
    }

    override fun getStringById(id: Int): String {
        return when (val jk = resolveResource(ResourceRequest(id))) {
            is ResourceEntry -> jk.value
            is RemoteValue -> jk.value.toString()
            else -> ""
        }
    }

    override fun getFormattedString(id: Int, vararg args: Any?): String {
        val locale = java.util.Locale.getDefault()
        val jk = resolveResource(ResourceRequest(id))
        val str = when (jk) {
            is ResourceEntry -> jk.value
            is RemoteValue -> jk.value.toString()
            else -> ""
        }
        return String.format(locale, str, *args.copyOf())
    }

    /**
     * Any failure inside, such as an unknown id or a store error, becomes EMPTY, so getStringById
     * with an unknown id returns "".
     */
    fun resolveResource(ek: ResourceRequest): ResourceOutcome {
        return runCatching {
            val store = localeStore.value
            store.refresh()
            val locale = store.locale
            val context = contextHolder.extra as Context
            // the context is re-wrapped only when the app locale changes; the old one is kept if wrapping fails
            if (contextHolder.locale != locale) {
                contextHolder.locale = locale
                contextHolder.extra = runCatching {
                    ContextWrapperExtension.wrap(context, locale) ?: context
                }.getOrDefault(context)
            }
            ResourceEntry(ek, (contextHolder.extra as Context).getString(ek.id))
        }.getOrDefault(ResourceSentinels.EMPTY)
    }

    suspend fun resolveOrDefault(code: String, fallback: String): String {
        val jk = fetchRemoteString(RemoteCode(code))
        return when (jk) {
            is ResourceEntry -> jk.value
            is RemoteValue -> jk.value.toString()
            else -> fallback
        }
    }
}
