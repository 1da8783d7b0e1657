package unnamed

import com.priravik.priravik.feature.splash.SplashScreen
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * SuspendTaskLambda2 kind 12's block when no first location came (kind 0): the splash goes on
 * without one, as onStartupResult does with one, unless the no-internet dialog holds it (inferred).
 */
class TipJoints(private val screen: SplashScreen, completion: Any?, private val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val body: suspend () -> Any? = { screen.onStartupResult(null) }
        @Suppress("UNCHECKED_CAST")
        return body.startCoroutineUninterceptedOrReturn(p2 as Continuation<Any?>)
    }
}
