package unnamed

/** A number [Value]; zero and NaN are false. */
class NumberValue(val value: Double) : Value {
    override fun boolValue() = value != 0.0 && !value.isNaN()
}
