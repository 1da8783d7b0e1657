package unnamed

/** A callable [Value] (a callback or predicate of CommonUtils2's array functions). */
interface FunctionValue : Value {
    fun call(context: ExecutionContext, args: List<Value?>): Value

    override fun boolValue() = true
}
