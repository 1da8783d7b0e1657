package unnamed

/** The DI module of the mobile-cell binding (SP id 217); its name tags that binding's error log. */
class TelemetryModule
