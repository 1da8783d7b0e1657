package unnamed

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The order's Pay2Driver block (OrderStatus.pay2Driver compares and clones it) is what the Pay2DriverPanel shows. */
typealias PayToDriver = PayCommands

/**
 * What the Pay2DriverPanel shows ("pay_commands", DispatchRunnable 13): its description and the ways to pay the driver
 * (each row one command, DispatchingFunction 5). JSON names inferred (no first-commit source names them).
 */
@Parcelize
class PayCommands(
    @SerializedName("Description") val description: String?,
    @SerializedName("Drivers") val drivers: List<DriverCommands>
) : Parcelable, Cloneable {
    public override fun clone(): PayCommands = super.clone() as PayCommands
}

/**
 * One way to pay the driver (a row of the panel: its name); DispatchingFunction 5 runs it by type: SMS sends [text] to
 * [phone], USSD dials [text], COPY copies [text] (the driver's number), APP starts the app's payment.
 */
@Parcelize
class DriverCommands(
    @SerializedName("Name") val name: String?,
    @SerializedName("Type") val kind: Type?,
    @SerializedName("Phone") val phoneNumber: String?,
    @SerializedName("Text") val message: String?
) : Parcelable {
    enum class Type { SMS, USSD, COPY, APP }

    fun type(): Type? = kind
    fun phone(): String? = phoneNumber
    fun text(): String? = message
}
