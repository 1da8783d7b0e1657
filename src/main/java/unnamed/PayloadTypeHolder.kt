package unnamed

import com.google.gson.reflect.TypeToken

/**
 * This adds nothing to TypeToken; it only fixes the element type to StoredPayload.
 */
class PayloadTypeHolder: TypeToken<StoredPayload>()

/** PayloadTypeHolder's element: the tree reads none of its fields (as the sibling tokens' elements in SupportTypes.kt). */
class StoredPayload
