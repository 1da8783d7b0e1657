/*
 * Wraps a Short so that it compares and prints as an unsigned 16-bit value.
 */
package unnamed

class UnsignedShort(val value: Short): Comparable<UnsignedShort>
{
    companion object {}
    /**
     * Masking with 0xFFFF turns -1 into 65535, so it sorts above 1.
     */
    override fun compareTo(other: UnsignedShort) =
        (value.toInt() and 0xFFFF).compareTo(
            other.value.toInt() and 0xFFFF
        )

    override fun equals(other: Any?) =
        other is UnsignedShort && value == other.value

    override fun hashCode() = value.hashCode()
    override fun toString() = (value.toInt() and 0xFFFF).toString()
}
