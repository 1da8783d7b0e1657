package unnamed

/** The active order's log as order readers take it (AppComponent.tripLogReader()); nothing reads its members. */
class TripLogReader(tripLogger: TripLogger)
