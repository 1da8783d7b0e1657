package unnamed

import android.content.Context
import android.content.Intent
import com.priravik.feature.support.SupportActivity

/**
 * A navigation event of the support screen (some callers name it SupportEvent); openSupport starts SupportActivity
 * at a destination.
 */
data class SupportNavigation(val destination: SupportDestination?) {
    companion object {
        @JvmStatic
        fun openSupport(context: Context, destination: SupportDestination) {
            context.startActivity(Intent(context, SupportActivity::class.java).putExtra("START_DESTINATION_ARG", destination))
        }
    }
}
