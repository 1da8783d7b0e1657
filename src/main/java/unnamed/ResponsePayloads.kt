package unnamed

/*
 * Gson targets that only their type tokens and response classes name (s9-r1, inferred): no member
 * of theirs is read anywhere, so they hold none.
 */

/** ApiPayloadTypeReference's target. */
class ApiPayload

/** ItemBinder's target. */
class ItemType

/** ProviderHolder's target. */
class ProviderEntry

/** One entry of CallTypesResponseDto.callTypes. */
class CallTypeDto

/** TripsResponse's change marker ("LastChanges"). */
class LastChangesData
