package unnamed

/** The trip settings (SP id 133) over the in-memory cache (SP id 114) and the local data hub (SP id 127). */
class TripSettings(val cache: Any?, val dataHub: Any?)
