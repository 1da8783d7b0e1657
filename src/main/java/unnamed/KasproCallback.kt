package unnamed

/**
 * The result callback the service and order screens hand to KasproFeatureConfigurator.attach (kind 21).
 * The wallet SDK stand-in never reports a result, so a result that arrives is taken and nothing follows.
 */
class KasproCallback(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? = Unit
}

/** The order panel's name for the same callback. */
typealias FunctionLambda = KasproCallback
