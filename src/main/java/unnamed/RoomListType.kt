package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Captures the `List<AccountDto>` type argument.
 */
class RoomListType: TypeToken<List<AccountDto>>()
