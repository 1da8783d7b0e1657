/*
 * Handles one kind of screen event for the CPF activity, and the caseIndex given at construction
 * picks which kind. Each branch casts the event to the type it expects, so a wrong payload throws
 * ClassCastException. Case 0 handles back press: it logs the event, returns a cancelled result and
 * finishes the activity. Case 1 drives the progress bar. Case 2 reacts to a confirmation outcome
 * (accepted: a RESULT_OK result and finish).
 * Any other index fills a snackbar builder with the empty-fields text. Every branch returns Unit.
 */
package unnamed

import android.app.Activity
import androidx.activity.OnBackPressedCallback
import com.priravik.priravik.feature.cpf.CPFActivity
import unnamed.LayoutInflaterUtils

class CpfActivityHandler(@JvmField val activity: CPFActivity,
                         @JvmField val caseIndex: Int
        ) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        return when (caseIndex) {
            0 -> {
                event as OnBackPressedCallback
                LayoutInflaterUtils.logEvent(
                    eventId = "bConfirmCPFBack",
                    analytics = activity.analytics.tracker
                )
                activity.setResult(Activity.RESULT_CANCELED, activity.createResultIntent(false))
                activity.finish()
                Unit
            }
            1 -> {
                val isLoading = event as Boolean?
                activity.binding.layoutProgress.progressBar.updateVisibility(isLoading)
                Unit
            }
            2 -> {
                // The pair holds a success flag and an optional error text. Failure is logged
                // whenever the flag is false, but the error dialog appears only when the text is
                // non-blank. The whole pair is passed to MultiActionFunction2.
                val pair = event as Pair<*, *>
                if (!(pair.first as Boolean)) {
                    LayoutInflaterUtils.logEvent(
                        eventId = "cConfirmCPFFail",
                        analytics = activity.analytics.tracker
                    )
                } else {
                    // Accepted: the screen answers its caller (the identity choice, the sign-in's identity step).
                    activity.setResult(Activity.RESULT_OK, activity.createResultIntent(false))
                    activity.finish()
                }
                val error = pair.second as CharSequence?
                if (!error.isNullOrBlank()) {
                    activity.showError(MultiActionFunction2(4, pair, activity))
                }
                Unit
            }
            else -> {
                val b = event as SnackDatasetBuilder
                b.message = activity.stringManager.getString(com.pyaterochka.client.R.string.EmptyFields)
                Unit
            }
        }
    }

}
