/*
 * MultiStateHolder's members that copy library classes (an R8 merge), moved out of the built file verbatim
 * (checked them against the jars moved the file into the build with its project lines):
 * recyclerview's GridLayoutManager.SpanSizeLookup (the kind constructor's two SparseIntArray caches, getPageSize =
 * getSpanSize, countPagesFor, remainderOnPage, clearCounts), appcompat's AppCompatDelegateImpl.AutoNightModeManager
 * (the ReceiverOwner constructor, createIntentFilter, registerReceiver, unregisterReceiver), ktor-http's
 * HeaderValueWithParameters (the content/params and EmptyDefaults constructors, toString, isQuotedValue, quote,
 * findValueIgnoreCase) and appcompat's BaseMenuWrapper (the Context constructor, wrapMenuItem).
 * (the abstract bind/getCount/pause/refresh/release/reset/start/stop, which had moved here, copy no
 * served class (javap scan of the jars) and are back in MultiStateHolder.)
 */
package unnamed

import android.content.Context
import android.content.IntentFilter
import android.util.SparseIntArray
import android.view.MenuItem

internal abstract class MultiStateHolderLeftOut {
    var kind: Int = 0
    var primary: Any? = null
    var secondary: Any? = null

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // Kind 7 starts secondary as a list holding one ListItem; every other kind gets two
            // SparseIntArrays, which clearCounts relies on.
            7 -> {
                val list = ArrayList<Any>()
                secondary = list
                list.add(ListItem())
            }
            else -> {
                primary = SparseIntArray()
                secondary = SparseIntArray()
            }
        }
    }
    constructor(content: String, params: List<HeaderEntry>) {
        kind = 6
        primary = content
        secondary = params
    }
    constructor(context: Context) {
        kind = 2
        primary = context
    }
    constructor(primary: String?) {
        kind = 6
        this.primary = primary
        secondary = EmptyDefaults.instance
    }
    constructor(owner: ReceiverOwner) {
        kind = 1
        secondary = owner
    }

    abstract fun createIntentFilter(): IntentFilter

    abstract fun getPageSize(position: Int): Int

    fun unregisterReceiver() {
        // A null primary means nothing is registered, so the method does nothing.
        val receiver = primary as StateReceiver?
        if (receiver != null) {
            // Android throws IllegalArgumentException for a receiver that is not registered; it is
            // ignored so unregistering twice is harmless.
            try {
                (secondary as ReceiverOwner).context.unregisterReceiver(receiver)
            }
            catch (e: IllegalArgumentException) {
            }
            // Cleared so the next registerReceiver builds a fresh receiver.
            primary = null
        }
    }

    /**
     * Walks the items before position and packs them into pages of the given capacity, returning
     * the zero-based page this item lands on. With capacity 4 and sizes 2, 3, 1, position 2 gives
     * pages 1 and filled 3, and 3+1 is not over 4, so the result is 1.
     */
    fun countPagesFor(position: Int, capacity: Int): Int {
        val size = getPageSize(position)
        var filled = 0
        var pages = 0
        for (index in 0..<position) {
            val itemSize = getPageSize(index)
            filled += itemSize
            if (filled == capacity) {
                pages++
                filled = 0
            }
            else if (filled > capacity) {
                // The overflowing item starts the new page, so filled restarts at its size.
                pages++
                filled = itemSize
            }
        }
        return if (filled + size > capacity) pages+1 else pages
    }

    /**
     * Uses the same packing as countPagesFor and returns how much of the page is already used
     * before this item. With sizes 2, 3, 1 and capacity 4, position 2 returns 3. An item that
     * fills a whole page, or one that would overflow, gets 0.
     */
    fun remainderOnPage(position: Int, capacity: Int): Int {
        val size = getPageSize(position)
        if (size == capacity) {
            return 0
        }
        var filled = 0
        for (index in 0..<position) {
            val itemSize = getPageSize(index)
            filled += itemSize
            if (filled == capacity) {
                filled = 0
            }
            else if (filled > capacity) {
                filled = itemSize
            }
        }
        return if (filled + size <= capacity) filled else 0
    }

    fun clearCounts() {
        (primary as SparseIntArray).clear()
    }

    open fun registerReceiver() {
        unregisterReceiver()
        val filter = createIntentFilter()
        // An empty filter leaves nothing registered, because the earlier unregister has already
        // run.
        if (filter.countActions() == 0) {
            return
        }
        var receiver = primary as StateReceiver?
        if (receiver == null) {
            receiver = StateReceiver(this, 0)
            primary = receiver
        }
        (secondary as ReceiverOwner).context.registerReceiver(receiver, filter)
    }

    /**
     * Only kind 6 is formatted; content "text/plain" with charset=utf-8 gives "text/plain;
     * charset=utf-8".
     */
    override fun toString(): String {
        if (kind != 6) {
            return super.toString()
        }
        val params = secondary as List<HeaderEntry>
        val content = primary as String
        if (params.isEmpty()) {
            return content
        }
        var extra = 0
        for (entry in params) {
            // Three extra characters per entry cover "; " and "=".
            extra += entry.name.length + entry.value.length + 3
        }
        val stringBuilder = StringBuilder(content.length + extra)
        stringBuilder.append(content)
        for (entry in params) {
            stringBuilder.append("; ")
            stringBuilder.append(entry.name)
            stringBuilder.append("=")
            val value: String = entry.value
            // A value stays bare if it is non-empty and either already quoted or free of special
            // characters; an empty value becomes a pair of quotes.
            val plain = value.isNotEmpty() && (isQuotedValue(value) || value.none { HeaderChars.SPECIAL.contains(it) })
            stringBuilder.append(if (plain) value else quote(value))
        }
        return stringBuilder.toString()
    }

    // True when the value is already wrapped in quotes with every inner quote escaped.
    private fun isQuotedValue(s: String): Boolean {
        if (s.length < 2 || s[0] != '\"' || s[s.length - 1] != '\"') {
            return false
        }
        // Each inner quote must be preceded by an odd run of backslashes. In "a\"b" wrapped in
        // quotes, the inner quote has one backslash and the next quote found is the last one, so
        // the result is true.
        var index = 1
        do {
            index = s.indexOf('\"', index)
            if (index == s.length - 1) {
                return true
            }
            var slashes = 0
            var pos = index - 1
            while (s[pos] == '\\') {
                slashes++
                pos--
            }
            if (slashes % 2 == 0) {
                return false
            }
            index++
        } while (index < s.length)
        return true
    }

    /**
     * Wraps the value in quotes and backslash-escapes tab, newline, carriage return, quotes and
     * backslashes.
     */
    private fun quote(s: String): String {
        val builder = StringBuilder("\"")
        for (ch in s) {
            when (ch) {
                '\t' -> builder.append("\\t")
                '\n' -> builder.append("\\n")
                '\r' -> builder.append("\\r")
                '\"' -> builder.append("\\\"")
                '\\' -> builder.append("\\\\")
                else -> builder.append(ch)
            }
        }
        return builder.append("\"").toString()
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
