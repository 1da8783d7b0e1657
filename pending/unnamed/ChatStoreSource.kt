package unnamed

/**
 * All behaviour comes from BaseStore over ChatStoreState.
 */
class ChatStoreSource : BaseStore<ChatStoreState>() {

}
