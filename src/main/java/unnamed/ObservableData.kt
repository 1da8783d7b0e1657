package unnamed

/** A view model's observable state that the screen only observes (EditTripViewModel.priceInfo). */
class ObservableData : FlowLiveData<Any?>()
