package unnamed

/*
 * SortCallback's encoded-key preference store, in the plainest form its lines read: the store's key view and
 * the codec its keys and values pass through. The codec is the code's own hidden-string encoding: not written here (the
 * rules), only its form; whoever holds one sets it. Nothing in the tree builds SortCallback over a PreferenceStore.
 */
interface EncodedPreferences {
    fun getKeys(): Set<*>
    fun putStringList(key: String, values: List<String>)
}

fun interface KeySource {
    fun allKeys(): Set<*>
}

object StoreViews {
    fun keysOf(store: PreferenceStore): KeySource = KeySource { store.values.keys }
}

fun interface KeyCodec {
    fun encode(text: String, isValue: Boolean): String

    companion object {
        lateinit var codec: KeyCodec

        fun encode(text: String, isValue: Boolean): String = codec.encode(text, isValue)
    }
}
