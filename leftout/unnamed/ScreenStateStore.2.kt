/*
 * A store fixed to ScreenState, adding nothing to TypeToken.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ScreenStateStore : TypeToken<ScreenState>()
