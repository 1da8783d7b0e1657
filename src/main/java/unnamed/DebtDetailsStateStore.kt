package unnamed

import com.google.gson.reflect.TypeToken
import unnamed.DebtDetailsResponseDto as DebtDetailsState

class DebtDetailsStateStore : TypeToken<DebtDetailsState>()
