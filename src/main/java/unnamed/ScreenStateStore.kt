/*
 * Store for ScreenState, with all of its behavior inherited from TypeToken.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ScreenStateStore : TypeToken<ScreenState>()
