package unnamed

/** The key of one stored preference; keys with the same name are equal. */
open class PreferenceKey<T>(val name: String) {
    override fun equals(other: Any?): Boolean = other is PreferenceKey<*> && name == other.name

    override fun hashCode(): Int = name.hashCode()

    override fun toString(): String = name
}
