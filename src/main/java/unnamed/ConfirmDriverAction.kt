/*
 * Serves as a one-argument callback for ConfirmDriverActivity, with the behaviour picked by an
 * action id fixed at construction. The ids cover leaving to the home screen, finishing, showing a
 * snackbar, toggling the loading views, alerting the user, and filling in a snackbar error
 * message. Id 2 passes a new instance with id 5, so the else branch sets the snackbar's message.
 * Each id expects its own argument type, and a mismatched argument throws ClassCastException.
 */
package unnamed

import android.app.ActivityManager
import android.content.Intent
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import com.pyaterochka.client.R
import com.priravik.priravik.feature.confirm_driver.ConfirmDriverActivity
import com.priravik.priravik.feature.voip.VoIpCallService

class ConfirmDriverAction(
    private val activity: ConfirmDriverActivity,
    private val actionId: Int
) : (Any?) -> Unit {

    override operator fun invoke(p: Any?) {
        when (actionId) {
            0 -> {
                // Sends the app to the background by opening the home screen
                runCatching {
                    // runCatching swallows any exception from starting the home activity.
                    val intent = Intent(Intent.ACTION_MAIN)
                    intent.addCategory(Intent.CATEGORY_HOME)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    activity.startActivity(intent)
                }
            }
            1 -> {
                activity.finish()
            }
            2 -> {
                activity.showSnackbar(ConfirmDriverAction(activity, 5))
            }
            3 -> {
                // Here p must be a Boolean. True hides the buttons and shows the progress bar, and
                // false does the reverse.
                val loading = p as Boolean
                activity.binding.buttonContainer.visibility = if (loading) View.INVISIBLE else View.VISIBLE
                activity.binding.progressBar.visibility = if (!loading) View.INVISIBLE else View.VISIBLE
            }
            4 -> {
                val context = activity.applicationContext

                val activityManager = context.getSystemService(ActivityManager::class.java)
                val appProcesses = activityManager?.runningAppProcesses
                // The app counts as foreground only if a running foreground-importance process
                // lists this package. A null manager or process list counts as background.
                val isForegrounded = appProcesses?.any { processInfo ->
                    processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                            processInfo.pkgList.any { pkg -> pkg == context.packageName }
                } ?: false

                // Alerts the user only while the app is in the foreground
                if (!isForegrounded) return

                if (!activity.started) {
                    return
                }

                var vibrator: Vibrator? = null

                // No confirm sound is played during an active VoIP call.
                if (!VoIpCallService.isCallActive(activity.applicationContext)) {
                    activity.soundManager.play(DriverWaitNotification)
                }

                val vibratorService = activity.getSystemService(Vibrator::class.java)
                if (vibratorService != null) {
                    // Vibration needs both no active call and no silent mode, and otherwise
                    // vibrator stays null.
                    if (!VoIpCallService.isCallActive(activity.applicationContext) &&
                        !SoundUtils.isSilentMode(activity.applicationContext)
                    ) vibrator = vibratorService

                    if (vibrator != null) {
                        runCatching {
                            // Timings alternate off and on: no delay, then 300 ms on, 300 off, 300
                            // on, 300 off. Repeat index -1 plays the pattern once.
                            vibrator.vibrate(VibrationEffect.createWaveform(longArrayOf(0, 300, 300, 300, 300), -1))
                        }
                    }
                }
            }
            else -> {
                (p as SnackDatasetBuilder).message = activity.strings().getString(R.string.ProgramErrorMsg)
            }
        }
    }
}
