package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * ConfirmIdentityActivity's "extraIdentityRequirements": which ways of confirming are offered
 * (bank card, CPF), whether the card is the main one, and whether the CPF step may be skipped
 * (SwitchClickListener 16 reads it as IdentityOption).
 */
@Parcelize
data class IdentityRequirementsParcel(
    val bankCardAllowed: Boolean,
    val cpfAllowed: Boolean,
    val viaCard: Boolean,
    val skipAvailable: Boolean,
) : Parcelable
