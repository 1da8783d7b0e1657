package unnamed

/** The three-value tuples the callbacks pass and read as first/second/third: kotlin's Triple. */
typealias OptionsTuple = Triple<Any?, Any?, Any?>

typealias ValueTriple = Triple<Any?, Any?, Any?>
