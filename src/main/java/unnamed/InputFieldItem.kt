package unnamed

/**
 * Immutable snapshot of one form field; equality compares every property, errorText included.
 */
data class InputFieldItem(val type: IdBase,
                          val isImportant: Boolean,
                          val isEditable: Boolean,
                          val wasEdited: Boolean,
                          val hint: String,
                          val value: String,
                          val errorText: String) {
    /** The field's key (its type's), as the birthday picker hands it to the profile's updateField. */
    @JvmField val id: String = type.key
}
