/*
 * Wraps a raw string as a ValueVariant whose toString prints "Other(value=…)".
 */
package unnamed

data class OtherValue(val value: String) : ValueVariant {
    override fun toString(): String = "Other(value=$value)"
}
