package unnamed

/** One chosen option in an order request's "options" list: the option's id and its value. */
class OptionParam(val id: String, val value: String?)
