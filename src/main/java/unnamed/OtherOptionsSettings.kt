/*
 * Pairs availability flags with optional values for the comment and other-phone fields.
 */
package unnamed

data class OtherOptionsSettings(
    val isCommentAvailable: Boolean,
    val isOtherPhoneAvailable: Boolean,
    val comment: String?,
    val phone: String?,
)
