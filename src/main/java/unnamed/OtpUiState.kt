/*
 * Immutable screen state holding phone numbers, description text, code types and dialog flags.
 */
package unnamed

data class OtpUiState(
    val phone: String,
    val authPhone: String,
    val description: CharSequence,
    val sendCodeTypes: List<DeliveryOption>,
    val canConfirmViaCall: Boolean,
    val userOpenedDialer: Boolean,
    val openSendCodeTypes: Boolean,
)
