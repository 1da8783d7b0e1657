package unnamed

/** The [Value] a failed evaluation gives; CommonUtils2's array functions stop on it. */
class ErrorValue : Value {
    override fun boolValue() = false
}
