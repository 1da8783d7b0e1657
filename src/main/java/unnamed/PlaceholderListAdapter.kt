/*
 * Stores ProductPlaceholderItemModel items using TypeToken's behaviour unchanged.
 */
package unnamed

import com.google.gson.reflect.TypeToken

internal class PlaceholderListAdapter : TypeToken<ProductPlaceholderItemModel>()
