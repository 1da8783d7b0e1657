/*
 * Adds nothing to BaseStore beyond fixing its type to LivechatMessageListDto.
 */
package unnamed

class HolderViewModelFactory : BaseStore<LivechatMessageListDto>()
