package unnamed

/**
 * Specialises ViewModelFactoryHelper to TripStatusData and adds nothing.
 */
class TripStatusHolder : ViewModelFactoryHelper<TripStatusData>()
