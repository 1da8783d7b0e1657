package unnamed

/** Hears when the app's location center starts or stops. */
interface LocationListener {
    fun onStateChanged(state: LocationState)
}
