/*
 * Wraps a serializer of non-null values so that it also handles null. Decoding checks isNotNull
 * before it delegates, encoding writes a null marker when the value is null, and the descriptor
 * wraps the inner serializer's descriptor.
 */
package unnamed

class NullableValueSerializer<T : Any>(private val serializer: ValueSerializer<T>) : ValueSerializer<T?> {
    override val descriptor: TypeDescriptor = NullableTypeDescriptor(serializer.descriptor)

    override fun deserialize(decoder: DeserializerInput): T? =
        if (decoder.isNotNull()) decoder.decodeValue(serializer) else null

    override fun serialize(encoder: EncoderBase, value: T?) {
        if (value != null)
            encoder.encodeValue(serializer, value)
        else
            encoder.encodeNull()
    }

    /**
     * Two wrappers are equal when they share a class and have equal inner serializers, which keeps
     * equals consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other == null || this::class != other::class)
            return false

        other as NullableValueSerializer<*>

        if (serializer != other.serializer)
            return false

        return true
    }

    override fun hashCode(): Int
        = serializer.hashCode()
}
