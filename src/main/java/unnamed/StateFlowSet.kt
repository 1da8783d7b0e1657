package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** Sets a state flow's value, as the view models write their state. */
fun <T> MutableStateFlow<T>.set(value: T) {
    this.value = value
}
