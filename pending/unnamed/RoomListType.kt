package unnamed

/**
 * Captures the `List<AccountDto>` type argument.
 */
class RoomListType: BaseStore<List<AccountDto>>()
