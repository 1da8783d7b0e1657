package unnamed

/** A hint shown under the address field [index] for [durationSeconds], such as "house number". */
data class FieldHint(val index: Int, val text: String, val durationSeconds: Long)
