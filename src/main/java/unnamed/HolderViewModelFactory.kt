/*
 * Adds nothing to TypeToken beyond fixing its type to LivechatMessageListDto.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class HolderViewModelFactory : TypeToken<LivechatMessageListDto>()
