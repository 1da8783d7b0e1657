package unnamed

/*
 * Plain types that AndroidUtils' first-commit helpers toDomain, List.validate and namedDescriptor
 * name and nothing else in the tree holds, written with only what those lines read.
 */

/** A stored record as AndroidUtils.toDomain reads it. */
data class DataModel(val id: Any?, val name: Any?, val value: Any?, val type: Any?, val state: Any?, val extra: Any?)

/** The same record as the app's logic holds it (AndroidUtils.toDomain copies it field by field). */
data class DomainModel(val id: Any?, val name: Any?, val value: Any?, val type: Any?, val state: Any?, val extra: Any?)

/** What List.validate answers for a list that passes (an empty one). */
enum class ValidationResult { ALLOW }

object ListErrors {
    /** The error List.validate throws for a list that has an element: it names the first one. */
    fun unexpectedElement(iterator: Iterator<*>): IllegalArgumentException =
        IllegalArgumentException("Unexpected element: " + iterator.next())
}

/** Where AndroidUtils.namedDescriptor takes a descriptor's kind from. */
interface DescriptorSource {
    val kind: Any?
}

/** A descriptor under a name of its own, with the kind of its source. */
data class NamedDescriptor(val name: String, val kind: Any?)
