/*
 * Key and value plus their SystemParameterSource; toString labels the entry Value(...).
 */
package unnamed

data class KeyValueSource(
    @JvmField val key: String,
    @JvmField val value: String,
    @JvmField val source: SystemParameterSource
) : ParameterEntry {
    override fun toString(): String = "Value(key=$key, value=$value, source=$source)"
}
