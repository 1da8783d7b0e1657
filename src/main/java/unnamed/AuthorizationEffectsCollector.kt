package unnamed

import android.content.Intent
import coil.request.ImageRequest
import com.priravik.feature.support.fragment.authorization.AuthorizationFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * AuthorizationStateCollector's collectors: branch 0 shows the view model's screen state (the host's
 * progress bar while loading, the mascot image), any other branch its events (an Intent is started
 * through the fragment's result launcher, inferred: nothing in the tree emits one yet).
 */
class AuthorizationEffectsCollector(
    private val fragment: AuthorizationFragment,
    continuation: CoroutineFrame?,
    private val branch: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (branch == 0) {
            val state = value as AuthorizationState
            fragment.supportActivity?.let { activity ->
                if (state.isLoading) activity.binding.progressBar.show(activity) else activity.binding.progressBar.hide(activity)
            }
            val loader = fragment.imageLoader
            if (state.mascotUrl != null && loader != null) {
                loader.enqueue(ImageRequest.Builder(fragment.requireContext()).data(state.mascotUrl).target(fragment.binding.image).build())
            }
        } else if (value is Intent) {
            fragment.resultLauncher.launch(value)
        }
    }
}
