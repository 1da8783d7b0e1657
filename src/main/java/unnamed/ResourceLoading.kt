package unnamed

/** The outcome of a call still under way: neither Success nor Failure yet. */
object ResourceLoading : CalculationResult()
