package unnamed

import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentResultListener

/**
 * A fragment-result listener over a two-argument handler (kind 19: ChatTicketFragment hands the message
 * interaction's result, key and bundle, to its CallbackDispatcher4). CreateKasproConfirmCodeFragment builds
 * kind 13 as an activity-result callback (the Kaspro code step's launcher, which nothing launches: no
 * wallet service stands behind it).
 */
class FragmentResultCallback(private val target: Any?, private val kind: Int) : FragmentResultListener, ActivityResultCallback<ActivityResult> {
    @Suppress("UNCHECKED_CAST")
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        (target as (Any?, Any?) -> Any?).invoke(requestKey, result)
    }

    override fun onActivityResult(result: ActivityResult) = Unit
}
