package unnamed

/** An observed value of any type, as Java callers build it (TripDetailViewModel's trip and close flag). */
open class LiveValue : MutableValue<Any?>()
