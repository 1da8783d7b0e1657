package unnamed

/** The completer CommonUtils.executeAndWrap links to its future before the computation runs (tag: what it is, for debugging). */
class Resolver {
    var tag: Any? = null
    var holder: ListenableFutureHolder? = null
    var completer: PendingResult? = null
}
