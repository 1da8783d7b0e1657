package unnamed

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A delivery order's contacts (OrderStatus.advancedDeliveryInfo, the draft's and a template's
 * deliveryInfo, which some callers name PointsSummary): the sender at the pickup point, one
 * recipient for each later route point, and the note for the courier.
 */
@Parcelize
data class DeliveryInfo(
    @SerializedName("Sender") val sender: DeliveryContact? = null,
    @SerializedName("Recipients") val recipients: List<DeliveryContact>? = null,
    @SerializedName("Text") val text: String? = null,
) : Parcelable {
    fun sender() = sender

    fun recipients() = recipients

    /** The contact at the first route point. */
    fun departure() = sender

    /** The contact at route point [index] (1 is the first recipient). */
    fun stop(index: Int) = recipients?.getOrNull(index - 1)
}

/** A sender or recipient of a delivery: shown as the point's title and subtitle. */
@Parcelize
data class DeliveryContact(
    @SerializedName("Name") val name: String? = null,
    @SerializedName("Phone") val phone: String? = null,
) : Parcelable {
    fun name() = name

    fun phone() = phone

    val title get() = name

    val subtitle get() = phone
}
