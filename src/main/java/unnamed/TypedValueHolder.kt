package unnamed

/**
 * A typed mutable holder (TicketDetailsLoader keeps the last loaded thread in one, under the name ValueHolder:
 * alias import); the Int only selects the constructor, as ValueHolder's does.
 */
class TypedValueHolder<T>(unused: Int) {
    var value: T? = null
}
