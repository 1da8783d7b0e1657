package unnamed

/** The intercity request form that IntercityRequestSender submits (TripResultFlow.submitForm): its values by field name; null when there is nothing to send. */
class RequestForm(val fields: LinkedHashMap<String, String>?)
