/*
 * Shows a short toast whose text is the string resource numbered errorCode; the public constructor
 * sets kind to 1, and every kind reaches the same branch, returning Unit.
 */
package unnamed

import android.content.Context
import android.widget.Toast
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class GooglePlayServicesCheck private constructor(
    private val kind: Int,
    private val context: Context,
    private val errorCode: Int
) {

    constructor(context: Context, errorCode: Int) : this(1, context, errorCode)

    suspend fun invokeSuspend(): Any? {
        return when (kind) {
            else -> {
                Toast.makeText(context, errorCode, Toast.LENGTH_SHORT).show()
                Unit
            }
        }
    }
}
