package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/** SwitchingProvider id 327: read by VerificationController (326). No caller reads a member of it. */
class SmsCodeReader(context: Context, scope: CoroutineScope, dispatcher: CoroutineDispatcher)
