/*
 * Two panel tasks are run as a Runnable, chosen by kind. Kind 0 focuses the input field and calls
 * y() on a window controller chosen by API level. Any other kind does nothing unless
 * canShowSheet() is true. In that case it calls R(3) on the bottom sheet behaviour, queues a kind
 * 0 task on the input field when the progress view is not visible, and tracks a screen-open
 * analytics event. That event carries the screen, method and uid values.
 */
package unnamed

import unnamed.AnalyticsEvent
import android.os.Build
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.priravik.priravik.feature.other.meetpoint.MeetPointsPanel

class MeetPointsRunnable(private val panel: MeetPointsPanel, private val kind: Int) :
    Runnable {

    override fun run() {
        when (this.kind) {
            0 -> {
                panel.binding.inputField.requestFocus()
                val window = panel.requireActivity().window
                val view = panel.binding.inputField
                val keyboardController = WindowCompat.getInsetsController(window, view)
                val sdk = Build.VERSION.SDK_INT
                // Insets controller implementation depends on the API level
                keyboardController.show(WindowInsetsCompat.Type.ime())
            }

            else -> {
                if (panel.canShowSheet()) {
                    panel.bottomSheetBehavior?.state = 3
                    if (panel.binding.progressView.getVisibility() != 0) {
                        // Posting puts the focus step on the input field's queue instead of
                        // running it at once.
                        panel.binding.inputField.post(MeetPointsRunnable(panel, 0))
                    }

                    val meetPointAnalytics = panel.getMeetPointAnalytics()
                    var screenClass: String? = panel.presenter?.javaClass?.simpleName
                    if (screenClass == null) {
                        // A missing presenter gives an empty screen value rather than null.
                        screenClass = ""
                    }

                    val method: String =
                        panel.arguments?.getString("extraMethod") ?: "method"
                    val eventName = "pMeetPointScreenOpen"
                    // linkedMapOf keeps the parameters in insertion order: screen, method, uid.
                    val params = linkedMapOf(
                        "screen" to screenClass,
                        "method" to method,
                        "uid" to meetPointAnalytics.getUid()
                    )

                    meetPointAnalytics.owner.track(
                        AnalyticsEvent(
                            4,
                            eventName,
                            params
                        )
                    )
                }
            }
        }
    }
}
