package unnamed

import android.content.Context
import com.pyaterochka.client.R

/**
 * A screen's snackbar content, by kind: 2 the contact picker could not be opened (TaskFunction 2, the
 * additional options screen): the app's generic error, as the service screen shows for its own picker
 * (inferred from OrderServiceAction 16).
 */
class ActivityActionFunction(private val context: Context, private val kind: Int) : (SnackDatasetBuilder) -> Unit {
    override fun invoke(snack: SnackDatasetBuilder) {
        snack.message = context.getString(R.string.ProgramErrorMsg)
    }
}
