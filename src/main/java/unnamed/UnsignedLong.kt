package unnamed

@JvmInline
value class UnsignedLong(val bits: Long) : Comparable<UnsignedLong> {
    /**
     * Flipping the sign bit maps unsigned order onto signed order. For example, bits -1 becomes
     * Long.MAX_VALUE and bits 1 becomes MIN_VALUE+1, so -1 ranks above 1.
     */
    override fun compareTo(other: UnsignedLong): Int =
        (bits xor Long.MIN_VALUE).compareTo(other.bits xor Long.MIN_VALUE)

    override fun toString(): String = bits.toULong().toString()

    companion object
}
