package unnamed

/** A failed parse of [input] (AndroidUtils' Instant parsing), with what went wrong. */
class ParseError(val message: String, val input: String)
