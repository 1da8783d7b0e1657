package unnamed

/** An item AndroidUtils' track/untrack hooks take. */
class TrackedItem
