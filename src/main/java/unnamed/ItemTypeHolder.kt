package unnamed

import com.google.gson.reflect.TypeToken

/**
 * This adds nothing to TypeToken; it only fixes the element type to StoredItem.
 */
class ItemTypeHolder: TypeToken<StoredItem>()
