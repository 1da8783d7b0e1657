package unnamed

import com.google.gson.reflect.TypeToken

/**
 * This adds nothing to TypeToken; it only fixes the state type to MappedState.
 */
internal class MappedStateHolder : TypeToken<MappedState>()

/** MappedStateHolder's element: the tree reads none of its fields (as the sibling tokens' elements). */
class MappedState
