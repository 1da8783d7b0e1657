package unnamed

import android.app.Activity
import android.content.Intent

/**
 * WebViewFragment's way back to its WebViewActivity: [close] ends the screen with RESULT_OK and the
 * page's result (empty when the page could not be opened).
 */
class WebViewResultCallback(@JvmField val activity: Activity) {
    fun close(result: String) {
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("extraResult", result))
        activity.finish()
    }
}
