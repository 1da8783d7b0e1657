package unnamed

/** A view model's one-shot event: an observer gets only the values sent after it started (EventSubject). */
class EventData : EventSubject<Any?>()
