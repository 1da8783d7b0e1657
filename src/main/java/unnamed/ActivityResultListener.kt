package unnamed

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * An activity result callback under the name its switchboards implement (CallbackDispatcher5:
 * LoginPhoneFragment's phone hint, MeetPointsPanel's pick); the result goes to [onResult].
 */
interface ActivityResultListener : ActivityResultCallback<ActivityResult> {
    fun onResult(result: Any?)

    override fun onActivityResult(result: ActivityResult) = onResult(result)
}
