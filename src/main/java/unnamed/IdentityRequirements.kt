package unnamed

/**
 * The identity confirmation an order or a payment asks for (OrderServiceActionHandler 14,
 * OrderPanelObserver 17, PaymentAccountObservers 3): whether it is required, the ways of
 * confirming offered (details, what ConfirmIdentityActivity shows), and whether the CPF step may
 * be skipped.
 */
data class IdentityRequirements(
    val required: Boolean,
    val details: IdentityRequirementsParcel?,
    val skipAvailable: Boolean,
) {
    val isConfirmationRequired: Boolean get() = required

    val isSkipAvailable: Boolean get() = skipAvailable
}

/** ConfirmIdentityActivity's "extraIdentityRequirements" for a requirement (PaymentAccountObservers 3): the ways of confirming offered. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun IdentityRequirementsExtra(required: Boolean, details: IdentityRequirementsParcel?, skipAvailable: Boolean): IdentityRequirementsParcel? = details
