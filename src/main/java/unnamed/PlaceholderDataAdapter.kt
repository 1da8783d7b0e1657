/*
 * Stores SearchPromoStoreItemModel items using TypeToken's behaviour unchanged.
 */
package unnamed

import com.google.gson.reflect.TypeToken

internal class PlaceholderDataAdapter : TypeToken<SearchPromoStoreItemModel>()
