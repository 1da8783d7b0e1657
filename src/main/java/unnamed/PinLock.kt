package unnamed

/** The PIN screen's lock while it signs the rider out (PinCodeViewModel.lockState): shown as the screen's loading. */
class PinLock(private val loading: MutableValue<Boolean>) {
    fun setLocking(locking: Boolean) = loading.postValue(locking)
}
