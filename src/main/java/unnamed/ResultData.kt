package unnamed

import android.content.Intent

/** A screen's result handed back to the one that opened it (HostActivity.onResultData; inferred). */
class ResultData(val resultCode: Int, val data: Intent?)

/** Illustrations of the app's empty and sign-in states (TextFormatter.iconResource). */
enum class Illustration { DEFAULT }
