package unnamed

/** Settings of the location center: [locationLookup] gives a fixed point that overrides the device's (null: none). */
class LocationConfig(val locationLookup: () -> GeoPoint?)
