package unnamed

/**
 * The lowercase annotation strings, not the constant names, are the external values.
 */
enum class FieldType2 {
    @i57("boolean")
    BOOLEAN,
    @i57("integer")
    INTEGER,
    @i57("float")
    FLOAT,
    @i57("list")
    LIST,
    @i57("text")
    TEXT
}
