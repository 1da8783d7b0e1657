/*
 * Type reference naming NewTripCancelReasonsResponseDto as a target for deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import unnamed.NewTripCancelReasonsResponseDto

class CancelReasonsEntity : TypeToken<NewTripCancelReasonsResponseDto>()
