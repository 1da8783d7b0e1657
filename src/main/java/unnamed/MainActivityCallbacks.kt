/*
 * Turns activity results into actions on the main screen and fits the screen around the system
 * bars. kind picks the result handler: 1 handles a ride result, and any other value handles a
 * restart request. The insets callback ignores kind.
 */
package unnamed

import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import com.priravik.priravik.feature.main.MainActivityV2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivityCallbacks(
    private val activity: MainActivityV2,
    private val kind: Int,
) : ResultObserver, ExecutionPolicy, OnApplyWindowInsetsListener {

    override fun invoke(value: Any?) {
        when (kind) {
            1 -> {
                val result = value as ActivityResult
                // Codes 200 and 201 need a ride_id extra; with no data or an id of -1 nothing
                // happens, and the trips tab opens only for other codes.
                if (result.resultCode == 200 || result.resultCode == 201) {
                    val data = result.data
                    if (data != null) {
                        val id = data.getLongExtra("ride_id", -1L)
                        if (id != -1L) {
                            // Runs CoroutineStep kind 4 on the main dispatcher, and
                            // MainActivityCallback kind 1 handles its completion.
                            activity.launch(
                                Dispatchers.Main,
                                block = CoroutineStep(activity, id, result, null, 4)
                            ).invokeOnCompletion(MainActivityCallback(activity, 1))
                        }
                    }
                } else {
                    activity.openTrips()
                }
            }
            else -> {
                val result = value as ActivityResult
                // -1 is Activity.RESULT_OK; the activity is recreated only when the result also
                // sets restart_activity to true.
                if (result.resultCode == -1) {
                    val data = result.data
                    if (data != null) {
                        val restart = data.getBooleanExtra("restart_activity", false)
                        if (restart) {
                            activity.recreate()
                        }
                    }
                }
            }
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // 519 is the type mask of the insets the screen reacts to
        val barInsets = insets.getInsets(519)
        val binding = activity.binding
        ResultUtils.setPadding(binding.toolbarLayout.appBar, barInsets.top)
        // Below API 35 only the app bar is adjusted; from 35 on, the container's bottom margin
        // follows the bottom inset.
        if (Build.VERSION.SDK_INT >= 35) {
            val container = activity.binding.container
            val params = container.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = barInsets.bottom
            container.layoutParams = params
        }
        // The insets are returned unchanged, so this listener consumes nothing.
        return insets
    }
}

/** An activity result (the preferences' and the trip screen's launchers, as MainActivityV2 registers them). */
interface ResultObserver : (Any?) -> Unit

/** The launchers' callback: the result goes to invoke. */
interface ExecutionPolicy : androidx.activity.result.ActivityResultCallback<ActivityResult>, (Any?) -> Unit {
    override fun onActivityResult(result: ActivityResult) = invoke(result)
}

private fun MainActivityV2.launch(context: kotlin.coroutines.CoroutineContext, block: CoroutineStep) =
    lifecycleScope.launch(context) { block(this) }

/** The app bar's top padding: the status bar's inset. */
private fun ResultUtils.setPadding(view: View, top: Int) = view.updatePadding(top = top)
