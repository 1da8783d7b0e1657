/*
 * MultiStateHolder's members that no file calls, moved here verbatim so the rest compiles (lead's
 * DECISION 2 and 17:35 note): wrapMenuItem (appcompat's menu-item wrapper cache: SupportMenuItem,
 * MenuItemWrapper, ArrayMapCache), findValueIgnoreCase (ktor's header-parameter lookup: HeaderEntry)
 * and the onboarding lookups findOnboardingInfo/loadOnboardingInfo (OnboardingHolder and the
 * decodeList/findByKey helpers exist nowhere in the tree). Left out of the build (see the README's
 * list of pending files).
 */
package unnamed

import com.google.gson.Gson
import android.content.Context
import android.view.MenuItem

internal abstract class MultiStateHolderLeftOut {
    var primary: Any? = null
    var secondary: Any? = null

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
        return list?.firstOrNull { it.getType() == type }
    }

    /**
     * Only SupportMenuItem instances are wrapped; others come back unchanged. Wrappers are cached
     * in secondary, which is created on first use, so the same item always maps to the same
     * wrapper. primary must be a Context.
     */
    fun wrapMenuItem(item: MenuItem): MenuItem {
        return if (item is SupportMenuItem) {
            var cache = secondary as ArrayMapCache<SupportMenuItem, MenuItem>?
            if (cache == null) {
                cache = ArrayMapCache(0)
                secondary = cache
            }
            var wrapped = cache.get(item)
            if (wrapped == null) {
                wrapped = MenuItemWrapper(primary as Context, item)
                (secondary as ArrayMapCache<SupportMenuItem, MenuItem>).put(item, wrapped)
            }
            wrapped
        }
        else {
            item
        }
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
     * Linear, case-insensitive scan in list order; with duplicate names the first one wins, and an
     * empty list returns null.
     */
    fun findValueIgnoreCase(name: String): String? {
        val params = secondary as List<HeaderEntry>
        val lastIndex = params.lastIndex
        for (index in 0..lastIndex) {
            val entry = params[index]
            if (entry.name.equals(name, true)) {
                return entry.value
            }
        }
        return null
    }
}
