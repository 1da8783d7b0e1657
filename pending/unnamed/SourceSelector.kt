package unnamed

/** The activity graph's pair of sources with their city repository; kind 0 or 1 (AppComponent2.sourceSelector). */
class SourceSelector(
    first: LocationSource,
    second: LocationSource,
    cities: LocationSource,
    kind: Int,
)
