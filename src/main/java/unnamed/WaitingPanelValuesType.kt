package unnamed

import com.google.gson.reflect.TypeToken

/**
 * No members of its own. Everything comes from TypeToken typed to TimeoutProvider.
 */
class WaitingPanelValuesType : TypeToken<TimeoutProvider>()
