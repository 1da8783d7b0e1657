package unnamed

import com.google.gson.annotations.SerializedName

/**
 * What a tariff asks of one route point (TariffRouteMeta.points: OrderFlowViewModel's missing and
 * required points, CreateOrderViewModel's hint): its name, the text already given, its address,
 * whether it must be given and its address rule. JSON names inferred.
 */
data class PointRequirement(
    @SerializedName("Name")
    val name: String? = null,
    @SerializedName("Text")
    val text: String? = null,
    @SerializedName("Address")
    val address: String? = null,
    @SerializedName("Mandatory")
    val mandatory: Boolean? = null,
    @SerializedName("AddressRule")
    val addressRule: AddressRule? = null,
) {
    fun name() = name

    fun isMandatory() = mandatory == true

    fun addressRule() = addressRule
}

/** Whether a route point needs an address. */
data class AddressRule(
    @SerializedName("Required")
    val required: Boolean? = null,
) {
    fun isRequired() = required == true
}
