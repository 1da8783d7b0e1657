package unnamed

/**
 * This adds nothing to BaseStore; it only fixes the state type to MappedState.
 */
internal class MappedStateHolder : BaseStore<MappedState>()
