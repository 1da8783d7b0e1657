/*
 * A zero-argument callback whose type code selects one activity setup step. The steps are
 * reporting fully drawn, building a reporter around that report, registering an observer handle,
 * creating a view-model factory from the intent extras, or creating a back dispatcher.
 */
package unnamed

import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.FullyDrawnReporter
import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.SavedStateViewModelFactory
import android.os.Handler
import android.os.Looper

class ActivityLambda(private val activity: ComponentActivity, private val type: Int) :
    Function0<Any?> {
    override fun invoke(): Any? = when (type) {
        0 -> activity.reportFullyDrawn()
        // The activity's reporter, whose action ends in reportFullyDrawn.
        1 -> activity.fullyDrawnReporter
        else -> Unit
    }
}
