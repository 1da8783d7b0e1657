package unnamed

/** One lazy source with its kind (AppComponent2.singleSourceHolder). */
class SingleSourceHolder(source: LocationSource, kind: Int)
