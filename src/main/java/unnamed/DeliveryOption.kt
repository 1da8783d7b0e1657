package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One way the sign-in code can be sent, as the server offers it for a phone number: the channel,
 * whether it is the default and shown, and for an outgoing call the number to call. The sign-in
 * screens hand the list on in "extraSendCodeTypes" (PhoneAuthViewModel calls it AuthMethodItem).
 */
@Parcelize
data class DeliveryOption(
    val type: SendCodeType?,
    val isDefault: Boolean?,
    val isVisible: Boolean?,
    val phone: CallNumber?,
    /** The channel's name as the server gives it (the send-code list's row text, MultiTypeAdapter 6). */
    @JvmField val title: String? = null,
) : Parcelable {
    /** The number the rider calls to sign in by an outgoing call. */
    @Parcelize
    data class CallNumber(val number: String?) : Parcelable
}
