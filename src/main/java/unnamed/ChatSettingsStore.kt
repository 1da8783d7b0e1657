/*
 * Base store specialized to hold chat settings response data.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ChatSettingsStore : TypeToken<ChatSettingsResponseDto>()
