package unnamed

/**
 * SP id 215: MapScreenController (213) takes it lazily as its storage (EventDispatcher's getStorage()):
 * the order manager (statuses), the VoIP interactor (the "sip" events) and the service dialogs.
 */
class OrderLocationReporter(val orderManager: Any?, cellInfoSource: Any?, val telemetryCollector: Any?) {
    val serviceDialogs = ServiceDialogs()
}
