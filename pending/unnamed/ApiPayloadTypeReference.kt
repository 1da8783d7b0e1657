/*
 * Type reference naming ApiPayload as a target for deserialization.
 */
package unnamed

class ApiPayloadTypeReference : TypeReference<ApiPayload>()
