package unnamed

/*
 * Gson targets that only their type tokens and response classes name (inferred): no member
 * of theirs is read anywhere, so they hold none (CallTypeDto but one, whose members the call methods panel reads).
 */

/** ApiPayloadTypeReference's target. */
class ApiPayload

/** ItemBinder's target. */
class ItemType

/** ProviderHolder's target. */
class ProviderEntry

/** One entry of CallTypesResponseDto.callTypes: a call method as CallMethodsAdapter shows it; Value is the number to call. */
class CallTypeDto(
    @com.google.gson.annotations.SerializedName("Id") val id: String? = null,
    @com.google.gson.annotations.SerializedName("Type") val type: String? = null,
    @com.google.gson.annotations.SerializedName("Title") val title: String? = null,
    @com.google.gson.annotations.SerializedName("Description") val description: String? = null,
    @com.google.gson.annotations.SerializedName("Value") val value: String? = null,
)

/** TripsResponse's change marker ("LastChanges"); OrderRepository.markLastSeen marks its value seen. */
class LastChangesData {
    @JvmField var value: Any? = null
}
