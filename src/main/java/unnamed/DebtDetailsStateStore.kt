/*
 * A Gson TypeToken that captures DebtDetailsResponseDto as the target type for deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import unnamed.DebtDetailsResponseDto

class DebtDetailsStateStore : TypeToken<DebtDetailsResponseDto>()
