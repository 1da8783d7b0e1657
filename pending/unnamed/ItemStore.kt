/*
 * Declares a BaseStore specialised to StoreItem and adds no members.
 */
package unnamed

class ItemStore : BaseStore<StoreItem>()
