package unnamed

/** Hears each new position of the user. */
interface LocationUpdatesListener {
    fun onLocationUpdate(update: GeoPoint)
}
