package unnamed

/**
 * A one-shot event holder with its replay count (LoadingViewModel's message/result/error, read by
 * ReplenishAccountFragment's observers): EventSubject over any value.
 */
typealias StateLiveData = EventSubject<Any?>
