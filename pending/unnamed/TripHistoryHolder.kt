package unnamed

/**
 * Specialises ViewModelFactoryHelper to TripHistoryData and adds nothing.
 */
class TripHistoryHolder : ViewModelFactoryHelper<TripHistoryData>()
