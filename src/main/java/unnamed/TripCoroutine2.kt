package unnamed

import android.content.Intent
import unnamed.CoroutineContinuation as Continuation2
import com.priravik.feature.webview.ui.WebViewActivity
import com.priravik.priravik.feature.trip.TripActivity

/**
 * One class holds four coroutine bodies chosen by kind. kinds 0 to 2 come from the secondary
 * constructor, and the primary constructor leaves kind 3, which shows the services dialog.
 */
internal class TripCoroutine2(
    val activity: TripActivity,
    var value: Any?,
    completion: Continuation2?
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {

    var kind: Int = 3


    /**
     * Used for kinds 0 to 2. value starts null and is set by create from the incoming argument.
     */
    constructor(activity: TripActivity, completion: Continuation2?, kind: Int) : this(activity, null, completion) {
        this.kind = kind
    }

    /**
     * Each call builds a fresh instance, so a running body never has its value overwritten. Kinds
     * 0 to 2 take the argument as value; the default kind ignores it and keeps its own value.
     */
    override fun create(value: Any?, continuation: Continuation2): Continuation2 {
        val activityRef = activity
        return when (kind) {
            0 -> TripCoroutine2(activityRef, continuation, 0).also { it.value = value }
            1 -> TripCoroutine2(activityRef, continuation, 1).also { it.value = value }
            2 -> TripCoroutine2(activityRef, continuation, 2).also { it.value = value }
            else -> TripCoroutine2(activityRef, this.value, continuation)
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Runs the body of a fresh instance at once, with Unit as the resume result.
        return (create(p1, p2 as Continuation2) as TripCoroutine2).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val activityRef = activity
        return when (kind) {
            else -> {
                // Any value that is not a ServicesDialog becomes null, and showServicesDialog
                // still gets called with null.
                val dialog = value as? ServicesDialog
                dialog?.let {
                    it.localBottomDialog = true
                    it.localAutoStart = true
                }
                val activityId = TripActivity.REQUEST_CODE
                activityRef.showServicesDialog(dialog)
                Unit
            }
        }
    }
}
