package unnamed

/** A number read from text and the unit after it ("12.5px": 12.5 and "px"), as AppUiUtils.parseValueWithSuffix splits it. */
class NumberWithSuffix(number: Float, suffix: String?)
