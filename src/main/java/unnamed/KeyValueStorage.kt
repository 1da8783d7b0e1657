package unnamed

/** A key of KeyValueStorage. */
abstract class StorageKey(val name: String)

/** An Int key with its default value. */
class IntKey(name: String, val default: Int) : StorageKey(name)

/** A list key. */
class ListKey(name: String) : StorageKey(name)

/** Stored under a key to clear it. */
object NoValue

/** The order screen's key-value storage (OrderViewModel.start resets carrier and tariffs): the app's preferences (SP 34). */
typealias KeyValueStorage = PreferenceStore

/** A key's value into the preferences; NoValue removes the key. */
fun PreferenceStore.put(key: StorageKey, value: Any) {
    if (value === NoValue) remove(key.name) else put(PreferenceKey<Any>(key.name), value)
}
