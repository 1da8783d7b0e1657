package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/** SwitchingProvider id 356. No caller reads a member of it. */
class ReferralHelper(context: Context, scope: CoroutineScope)
