/*
 * Declares ItemBinder as a BaseStore of ItemType with no members of its own.
 */
package unnamed

class ItemBinder : BaseStore<ItemType>()
