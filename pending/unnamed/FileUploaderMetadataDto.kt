package unnamed

/**
 * The "class" key maps to clazz because class is a Kotlin keyword.
 */
data class FileUploaderMetadataDto(
        @i57("typeName") val typeName: String? = null,
        @i57("class") val clazz: String? = null

)
