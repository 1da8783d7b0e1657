/*
 * Type reference naming CancelReasons as a target for deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken as TypeReference
import unnamed.NewTripCancelReasonsResponseDto as CancelReasons

class CancelReasonsEntity : TypeReference<CancelReasons>()
