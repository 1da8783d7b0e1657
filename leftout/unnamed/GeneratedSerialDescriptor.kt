/*
 * Describes the elements of a generated type. Calls to addElement fill names, optional flags and
 * annotation slots in index order, and the name-to-index map is built only when the last slot is
 * filled. Child serializers, type parameter descriptors and the hash code are lazy values that all
 * go through DescriptorLazyValue, told apart by a selector index. Equality checks the serial name,
 * type parameters, element count, and each element's serial name and kind.
 */
package unnamed

open class GeneratedSerialDescriptor(
    final override val serialName: String,
    val generatedSerializer: GeneratedSerializer<*>?,
    final override val elementsCount: Int
) : TypeDescriptor, ElementNameSource {

    /**
     * Starts at -1, so the first addElement call fills slot 0.
     */
    private var lastIndex = -1

    /**
     * Holds the placeholder until addElement writes the real name.
     */
    private val names: Array<String> = Array(elementsCount) { "[UNINITIALIZED]" }
    private val elementAnnotations: Array<List<Annotation>?> = arrayOfNulls(elementsCount)
    private val elementOptional = BooleanArray(elementsCount)
    /**
     * Stays empty until every element has been added, so before then getElementIndex returns -3
     * and elementNames is empty.
     */
    private var indices: Map<String, Int> = emptyMap()

    // Child serializers, type parameter descriptors and the hash code are computed lazily
    private val childSerializers = LazyFactory.create(InitMode.PUBLICATION, DescriptorLazyValue(this, 0))
    private val typeParameterDescriptors = LazyFactory.create(InitMode.PUBLICATION, DescriptorLazyValue(this, 1))
    private val hashCodeValue = LazyFactory.create(InitMode.PUBLICATION, DescriptorLazyValue(this, 2))

    override val kind: DateParser
        get() = CodeValue.Small

    final override val annotations: List<Annotation>
        get() = emptyList()

    final override val elementNames: Set<String> get() = indices.keys

    // -3 marks a name that is not an element
    final override fun getElementIndex(name: String): Int = indices[name] ?: -3

    final override fun getElementName(index: Int): String = names[index]

    final override fun getElementAnnotations(index: Int): List<Annotation> = elementAnnotations[index] ?: emptyList()

    /**
     * The first call forces the lazy child serializers; an index out of range throws.
     */
    override fun getElementDescriptor(index: Int): TypeDescriptor =
        (childSerializers.value as Array<ElementSerializer>)[index].descriptor

    fun addElement(name: String, isOptional: Boolean) {
        // Adding more than elementsCount elements runs past the arrays and throws
        // ArrayIndexOutOfBoundsException.
        ++lastIndex
        names[lastIndex] = name
        elementOptional[lastIndex] = isOptional
        elementAnnotations[lastIndex] = null
        // For example, with elementsCount 3 the third call reaches lastIndex 2 and builds the map.
        if (lastIndex == elementsCount - 1) indices = buildIndices()
    }

    private fun buildIndices(): Map<String, Int> {
        return HashMap<String, Int>().let { m ->
            names.forEachIndexed { index, s -> m[s] = index }
            m
        }
    }

    override fun toString(): String = ViewJobLauncher.descriptorToString(this)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeneratedSerialDescriptor) return false

        if (serialName != other.serialName) return false
        if (!(typeParameterDescriptors.value as Array<TypeDescriptor>)
                .contentEquals(other.typeParameterDescriptors.value as Array<TypeDescriptor>)
        ) return false
        if (elementsCount != other.elementsCount) return false

        for (index in 0 until elementsCount) {
            // Element descriptors are compared only by serial name and kind, not by their own
            // elements.
            if (getElementDescriptor(index).serialName != other.getElementDescriptor(index).serialName) return false
            if (getElementDescriptor(index).kind != other.getElementDescriptor(index).kind) return false
        }

        return true
    }

    override fun hashCode(): Int = (hashCodeValue.value as Number).toInt()
}
