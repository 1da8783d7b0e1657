/*
 * Fixes BaseHolder's item type to HolderItem as a concrete class without arguments.
 */
package unnamed

class TypedBaseHolder : BaseHolder<HolderItem>()
