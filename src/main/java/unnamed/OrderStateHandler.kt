package unnamed

/** Order state handler, the one element of set 297; no first-commit class found (SP id 298). */
class OrderStateHandler(
    private val orderStateWatcher: LocationSource,
)
