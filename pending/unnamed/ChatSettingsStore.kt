/*
 * Base store specialized to hold chat settings response data.
 */
package unnamed

class ChatSettingsStore : BaseStore<ChatSettingsResponseDto>()
