package unnamed

/** A value of the small expression language CommonUtils2.reduceArray/filterArray work on. */
interface Value {
    /** Its truth as a condition. */
    fun boolValue(): Boolean
}
