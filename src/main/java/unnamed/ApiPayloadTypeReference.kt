/*
 * Type reference naming ApiPayload as a target for deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ApiPayloadTypeReference : TypeToken<ApiPayload>()
