package unnamed

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import kotlin.coroutines.Continuation

/*
 * What AddressSearchCoroutine's cases 7 and 8 (a screen's intent launching) call, typed from their lines alone:
 * nothing in the tree builds those cases or implements these types. The two builder steps
 * take the caller's continuation, as the cases call them, and give the Intent / Bundle or COROUTINE_SUSPENDED.
 */

/** Builds a screen's intent for [activity] and the extras it carries for [requestCode]. */
interface IntentBuilder {
    fun createIntent(activity: FragmentActivity, continuation: Continuation<Any?>): Any?
    fun buildExtras(requestCode: Int, extras: Bundle?, continuation: Continuation<Any?>): Any?
}

/** Told once an intent was handed to the launcher (case 8 also passes its extra text). */
interface LaunchListener {
    fun onLaunched(requestCode: Int, extra: String?)
}

/** The request code case 7 launches with. */
class RequestCode(val value: Int)
