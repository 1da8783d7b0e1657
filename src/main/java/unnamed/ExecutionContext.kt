package unnamed

/** Where an expression is evaluated; [resolver] (a [ValueResolver]) turns argument nodes into values. */
class ExecutionContext(val resolver: Any?)
