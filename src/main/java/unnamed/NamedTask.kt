package unnamed

/** A named event of a trip (CancelNotification: the cash-less payment hint); [name] is its kind. */
abstract class NamedTask(@JvmField val name: String)
