/*
 * Type reference naming CancelReasons as a target for deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import unnamed.NewTripCancelReasonsResponseDto as CancelReasons

class CancelReasonsEntity : TypeToken<CancelReasons>()
