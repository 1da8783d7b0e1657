/*
 * Specialises BaseStore for a list of OrderField values and adds nothing.
 */
package unnamed

class ItemListTypeToken2 : BaseStore<List<OrderField>>()
