package unnamed

/**
 * Store for the current list of ListItem values; it declares no members of its own.
 */
class ListItemListState : BaseStore<List<ListItem>>()
