/*
 * Type reference naming ApiPayload as a target for deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken as TypeReference

class ApiPayloadTypeReference : TypeReference<ApiPayload>()
