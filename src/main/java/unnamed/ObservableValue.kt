package unnamed

/** MutableValue under the name Java screens give it. */
open class ObservableValue<T> : MutableValue<T>()
