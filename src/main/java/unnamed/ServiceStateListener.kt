package unnamed

/** A screen that waits on the location center (SplashScreen): its start and stop. */
interface ServiceStateListener : LocationListener {
    fun onServiceStateChanged(state: LocationState)

    override fun onStateChanged(state: LocationState) = onServiceStateChanged(state)
}
