/*
 * Stores SearchPromoStoreItemModel items using BaseStore's behaviour unchanged.
 */
package unnamed

internal class PlaceholderDataAdapter : BaseStore<SearchPromoStoreItemModel>()
