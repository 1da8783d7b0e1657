package unnamed

/** Settings of the location center: [locationLookup] gives a fixed point that overrides the device's (null: none). */
class LocationConfig(val locationLookup: () -> GeoPoint?) {
    /** The DI graph's form (SP id 39): the debug mock-fix lookup, then two settings nothing reads. */
    constructor(lookup: () -> Any?, interval: () -> Any?, flag: () -> Any?) : this({ lookup() as GeoPoint? })
}
