package unnamed

import com.google.android.material.snackbar.Snackbar

/**
 * The snackbar of a failed profile photo upload (SuspendActionContinuation 26: the profile screen,
 * kind 0; 28: the required-profile screen, kind 1): the upload's error message, shown long.
 */
class UploadErrorAction(private val state: UploadFailed, val kind: Int) : (SnackDatasetBuilder) -> Unit {
    override fun invoke(builder: SnackDatasetBuilder) {
        builder.message = state.error.message
        builder.duration = Snackbar.LENGTH_LONG
    }
}
