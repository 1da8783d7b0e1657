package unnamed

/** A pair of untyped values, as DispatchTask (a reason dialog's choice) and DiffCallbacks (type 11 rows) read it. */
typealias OptionPair = Pair<Any?, Any?>

typealias Pair2 = Pair<Any?, Any?>
