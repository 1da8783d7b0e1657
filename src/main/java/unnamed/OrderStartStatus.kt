package unnamed

/** The answer to the intercity request form (TripResultFlow.submitForm); its caller reads no field. */
class OrderStartStatus
