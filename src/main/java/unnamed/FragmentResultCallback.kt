package unnamed

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener

/**
 * A fragment-result listener over a two-argument handler (kind 19: ChatTicketFragment hands the message
 * interaction's result, key and bundle, to its CallbackDispatcher4). CreateKasproConfirmCodeFragment builds
 * kind 13 as an activity-result callback: its owner's to add.
 */
class FragmentResultCallback(private val target: Any?, private val kind: Int) : FragmentResultListener {
    @Suppress("UNCHECKED_CAST")
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        (target as (Any?, Any?) -> Any?).invoke(requestKey, result)
    }
}
