package unnamed

/** A view model's state value, observed by the screens (EditTripActivity); update() sets it. */
class MutableData : MutableValue<Any?>() {
    fun update(value: Any?) = setValue(value)
}
