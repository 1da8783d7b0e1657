package unnamed

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.priravik.feature.support.fragment.authorization.AuthorizationFragment

/** AuthorizationFragment's button callbacks, SectionCallbacks(fragment, 6): DelegateHolder's (target, kind) (its onAction 6). */
fun SectionCallbacks(target: Any?, kind: Int): SectionCallbacks = DelegateHolder(target, kind)

/**
 * AuthorizationFragment's launcher result (kind 4): the result goes to the screen's view model as
 * an event (inferred; nothing in the tree launches that launcher yet).
 */
class LauncherCallback(private val fragment: AuthorizationFragment, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        fragment.viewModelDelegate.value.events.tryEmit(result)
    }
}
