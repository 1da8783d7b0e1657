package unnamed

import com.google.gson.reflect.TypeToken

class DebtDetailsStateStore : TypeToken<DebtDetailsState>()
