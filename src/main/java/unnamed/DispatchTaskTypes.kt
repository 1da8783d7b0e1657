package unnamed

import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.feature.main.trips.TripsFragment
import kotlinx.coroutines.flow.first
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/*
 * the names DispatchTask's kinds 11, 14, 21, 26 and 28 (back from DispatchTaskLeftOut) read and nothing in the
 * tree holds, written plain from their lines (bodies and dialog kinds no line gives them); nothing builds these
 * kinds. The built SuspendBlock is the favourites list's scroll; the version these lines construct is its own.
 */

/** Kind 11's block (0): the login screen handles its intent; kind 14's (25): the source's first check result. */
class SuspendBlockVersion2(val target: Any?, val extra: Any?, val completion: Continuation<*>?, val kind: Int) : Function2<Any?, Any?, Any?> {
    constructor(source: ResultSource, completion: Continuation<*>?, kind: Int) : this(source, null, completion, kind)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? = when (kind) {
        0 -> {
            (target as LoginActivity).handleLoginEvent((extra as LoginActivity).intent)
            Unit
        }
        else -> suspend { (target as ResultSource).results().first() }.startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
    }
}

/** The cancel-reason dialog (kind 21): its dialog analytics and its model's choice of a reason and its comment. */
interface ReasonSelector { fun select(first: Any?, second: Any?) }
interface ReasonDialog {
    val defaultDialogAnalytics: DialogAnalytics
    fun viewModel(): ReasonSelector
}

class ReasonDialogEvent private constructor() : DialogEventBase("select", 28) {
    companion object { @JvmField val EVENT = ReasonDialogEvent() }
}

/** The operator call dialog (kind 26) and its call button's event. */
class OperatorCallDialog
class OperatorDialogEvent private constructor() : DialogEventBase("call", 22) {
    companion object { @JvmField val EVENT = OperatorDialogEvent() }
}

/** Kind 26's follow-ups on the splash (2: the contact did not open, 3: it failed): the splash shows it reconnects. */
class SplashAction(val screen: com.priravik.priravik.feature.splash.SplashScreen, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        screen.showReconnecting()
        return Unit
    }
}

/** The trips list's dialog (kind 28) and its block (29): the list is read again. */
class TripsDialogEvent private constructor() : DialogEventBase("yes", 11) {
    companion object { @JvmField val EVENT = TripsDialogEvent() }
}

class TripsSuspendBlock(val fragment: TripsFragment, val detail: TripInfo, val completion: Continuation<*>?, val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        fragment.refresh()
        return Unit
    }
}
