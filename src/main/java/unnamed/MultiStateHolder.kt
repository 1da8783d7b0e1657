/*
 * Holds two untyped slots, primary and secondary, whose contents depend on which constructor ran
 * and the kind it set: strings with header entries, a Context, a receiver owner, lazy sources or
 * count arrays. Each method casts the slots to the shape its variant expects, so calling a method
 * meant for another kind fails on the cast. Receiver handling pairs up: registerReceiver always
 * unregisters first and keeps the receiver in primary, and unregisterReceiver clears it.
 * Subclasses supply page sizes, the intent filter and the lifecycle hooks.
 */
package unnamed

import com.google.gson.Gson
import android.content.Context
import android.content.IntentFilter
import android.util.SparseIntArray
import android.view.MenuItem

abstract class MultiStateHolder {
    // Selects which variant of this holder is in use.
    var kind: Int = 0
    /**
     * Contents follow kind: for example, kind 6 keeps content text here and header entries in
     * secondary, and kind 2 keeps a Context here with secondary left null.
     */
    var primary: Any? = null
    var secondary: Any? = null

    constructor(primary: String?, secondary: String) {
        kind = 4
        this.primary = primary
        this.secondary = secondary
    }
    constructor(primary: String?, secondary: Any?, kind: Int) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }
    constructor(source: LocationSource, otherSource: LocationSource) {
        kind = 3
        primary = LazyFactory.synchronizedLazy(ProviderFactory(source, 25))
        secondary = LazyFactory.synchronizedLazy(ProviderFactory(otherSource, 26))
    }

    abstract fun bind(binder: StateBinder)

    abstract fun getCount(): Int

    abstract fun pause()

    abstract fun refresh()

    abstract fun release()

    abstract fun reset()

    abstract fun start()

    abstract fun stop()

    /**
     * A lookup that yields no text decodes as empty text, and a decode failure becomes null
     * through runCatching; otherwise the first entry whose type matches wins.
     */
    fun findOnboardingInfo(key: String, type: String): OnboardingDto? {
        val holder = (secondary as LazyValue2<*>).value as ObjectListWrapper
        val decoder = Gson()
        val result = runCatching {
            decoder.decodeList(AppUtils2.textOrEmpty(holder.findByKey(key)), RmListTypeToken().type)
        }
        val list = result.getOrNull() as List<OnboardingDto>?
        return list?.firstOrNull { it.type == type }
    }

    /**
     * Asks the loader in primary first, on its dispatcher, then falls back to the shared key and
     * finally the second key in secondary's holder, returning null if all three miss.
     */
    suspend fun loadOnboardingInfo(type: String): OnboardingDto? {
        val holder = (primary as LazyValue2<OnboardingHolder>).value
        val loaded = CoroutineLauncher.runCoroutine(holder.dispatcher, OrderSuspendTask(holder, type, null, 9))
        var info = loaded as OnboardingDto?
        if (info == null) {
            info = findOnboardingInfo("SHARED_ONBOARDING_INFO", type)
            if (info == null) {
                return findOnboardingInfo("KASPRO_ONBOARDING_INFO", type)
            }
        }
        return info
    }

    /**
     * primary must be the base string; the path and key are appended as given.
     */
    fun buildUrl(path: String, key: String): String {
        return (primary as String) + path + "?key=" + key
    }

    companion object {
        @JvmStatic
        fun normalizedProgress(value: Int, start: Int, range: Int): Float {
            return AndroidUtils.clampFloat((value - start).toFloat() / range, 0.0f, 1.0f)
        }
    }
}

// The onboarding lookups' names: secondary's config holder (ProviderFactory 26) answers a key's text as the
// remote config does, the list decodes through Gson, and primary's loader runs on its dispatcher.
private fun ObjectListWrapper.findByKey(key: String): String? = GetStringSystemParameterUseCase(this).execute(key)
private fun AppUtils2.textOrEmpty(value: String?) = value.orEmpty()
private fun Gson.decodeList(json: String, type: java.lang.reflect.Type): Any? = fromJson(json, type)
private suspend fun CoroutineLauncher.Companion.runCoroutine(context: kotlin.coroutines.CoroutineContext, block: suspend (Any?) -> Any?): Any? =
    kotlinx.coroutines.withContext(context) { block(this) }
