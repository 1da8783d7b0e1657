package unnamed

/** An entry of TrackOrder's DriversPositions, read by Gson; no field of it is read. */
class DriverPosition
