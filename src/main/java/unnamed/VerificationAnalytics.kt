package unnamed

import android.content.Context

/** SwitchingProvider id 328: read by VerificationController (326). No caller reads a member of it. */
class VerificationAnalytics(context: Context, analytics: Any?, texts: Any?)
