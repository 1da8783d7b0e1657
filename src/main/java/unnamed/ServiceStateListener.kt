package unnamed

/** A screen that waits on the location center (SplashScreen): its start/stop, and the connection once found. */
interface ServiceStateListener : LocationListener {
    fun onServiceStateChanged(state: LocationState)

    fun onConnectionChanged(state: ConnectionState?)

    override fun onStateChanged(state: LocationState) = onServiceStateChanged(state)
}
