package unnamed

/** The answer to a saved trip review (TripResultFlow.saveSelection); its caller reads no field. */
class FetchDetailDto
