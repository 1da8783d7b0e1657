package unnamed

/** An entry of TrackOrder's Route, read by Gson; no field of it is read. */
class RouteItem
