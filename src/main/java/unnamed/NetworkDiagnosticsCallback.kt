/*
 * Turns progress updates and a final result into screen changes for the network diagnostics
 * activity. It can be called directly as a function or registered as a LiveData Observer, and both
 * routes run the same branch chosen by caseId. With caseId 0 the value is a pair of numbers that
 * drives the progress bar and the status text. Any other caseId takes a nullable Uri: a Uri shows
 * a completion message and connects the accent button to it, while null reports an error, tries to
 * delete the diagnostics directory and closes the activity.
 */
package unnamed

import android.net.Uri
import android.text.SpannableString
import android.view.View
import com.pyaterochka.client.R
import com.priravik.feature.network.diagnostics.NetworkDiagnosticsActivity

class NetworkDiagnosticsCallback(
    private val activity: NetworkDiagnosticsActivity,
    private val caseId: Int,
) : Function1<Any?, Unit>, androidx.lifecycle.Observer<Any?> {
    /**
     * Observer deliveries go through invoke, so one instance gives the same result whether
     * LiveData or a direct call feeds it.
     */
    override fun onChanged(value: Any?) = invoke(value)

    override fun invoke(value: Any?) {
        when (caseId) {
            0 -> {
                val (first, second) = value as Pair<*, *>
                val current = (first as Number).toInt()
                val total = (second as Number).toInt()

                // A negative current means the total is unknown. For example, (-1, 10) shows a
                // spinner, hides the text and leaves max and progress untouched, while (3, 10)
                // shows "3 / 10" with max 10 and progress 3.
                val indeterminate = current < 0
                val progressView = activity.binding.progressBar
                val statusView = activity.binding.statusText
                progressView.isIndeterminate = indeterminate

                statusView.visibility = if (indeterminate) View.GONE else View.VISIBLE
                if (!indeterminate) {
                    statusView.text = "$current / $total"
                    // Max is set before progress because ProgressBar clamps progress to the
                    // current max, so a new progress above the old max would otherwise be cut
                    // short.
                    progressView.max = total
                    progressView.progress = current
                }
                Unit
            }
            else -> {
                // Every caseId other than 0 lands here, so the value must be a Uri or null, and
                // any other type throws ClassCastException.
                val uri = value as Uri?
                if (uri != null) {
                    val resultView = activity.binding.loader
                    resultView.showMessage(
                        SpannableString(activity.stringManager.getStringById(R.string.InformationCollectionDone)),
                        0L,
                        ThunkDispatcher(
                            activity,
                            6
                        )
                    )
                    activity.binding.accentButton.callbacks = UriClickCallbacks(uri, activity, 12, false)
                } else {
                    showErrorToast(R.string.ProgramErrorMsg, activity)
                    val viewModel = activity.viewModel
                    // runCatching swallows any failure to delete the directory, so finish() still
                    // runs.
                    runCatching { deleteDirectory(viewModel.diagnosticsDir) }
                    activity.finish()
                }
            }
        }
    }
}
