package unnamed

/**
 * A view model that launches on its own scope (BaseCoroutine) and lets go of what it registered
 * (listeners on the trip tracker) in release(), which runs when the view model is cleared.
 */
abstract class ScopedViewModel : BaseCoroutine() {
    abstract fun release()

    override fun onCleared() {
        release()
        super.onCleared()
    }
}
