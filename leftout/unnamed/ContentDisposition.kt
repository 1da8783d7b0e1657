package unnamed

class ContentDisposition(
    name: String,
    values: List<String>,
) : ParameterizedHeaderValue(name, values) {

    /**
     * Equality compares name and the values list only. Both are case-sensitive, and values order
     * matters.
     */
    override fun equals(other: Any?): Boolean =
        other is ContentDisposition && name == other.name && values == other.values

    /**
     * Consistent with equals: name.hashCode() * 31 + values.hashCode().
     */
    override fun hashCode(): Int = name.hashCode() * 31 + values.hashCode()

    /** Content-Disposition header constants. */
    companion object {
        /** Standard `file` disposition type. */
        val File = ContentDisposition("file", emptyList())

        /** Standard `mixed` disposition type. */
        val Mixed = ContentDisposition("mixed", emptyList())

        /** Standard `attachment` disposition type. */
        val Attachment = ContentDisposition("attachment", emptyList())

        /** Standard `inline` disposition type. */
        val Inline = ContentDisposition("inline", emptyList())
    }
}
