package unnamed

/** DispatchRunnable 9's sink: UiCoordinator's timed-out result goes to it with a code (the built ResultSink takes one item). */
interface ResultSink2 {
    fun deliver(result: ResultHolder2, code: Int)
}

/** DispatchRunnable 12's presenter: a version of the meet-point presenter told a pair's two values (the built one has updateMeetPoint). */
interface MeetPointUpdater {
    fun update(first: Any?, second: Any?)
}

/** DispatchRunnable 12's argument: kotlin's Pair (inferred from first/second). */
typealias ValuePair = Pair<Any?, Any?>
