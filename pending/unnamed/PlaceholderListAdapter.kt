/*
 * Stores ProductPlaceholderItemModel items using BaseStore's behaviour unchanged.
 */
package unnamed

internal class PlaceholderListAdapter : BaseStore<ProductPlaceholderItemModel>()
