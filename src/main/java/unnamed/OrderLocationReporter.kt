package unnamed

/** SP id 215: MapScreenController (213) takes it lazily and reads no member of it. */
class OrderLocationReporter(orderManager: Any?, cellInfoSource: Any?, telemetryCollector: Any?)
