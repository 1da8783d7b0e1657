package unnamed

/** The item type PlaceholderDataAdapter's TypeToken names; no members are read. */
class SearchPromoStoreItemModel
