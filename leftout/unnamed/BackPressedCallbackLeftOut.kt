/*
 * Kind 2 of BackPressedCallback (NetworkDiagnosticsActivity releases its diagnostics folder
 * through ResourceUtils, which exists nowhere, then finishes), moved here verbatim (SESSION5
 * DECISION 2): nothing builds kind 2; NetworkDiagnosticsActivity registers its own back callback.
 * Left out of the build.
 */
package unnamed

import com.priravik.feature.network.diagnostics.NetworkDiagnosticsActivity

internal class BackPressedCallbackLeftOut {
    override fun handleOnBackPressed() {
        when (kind) {
            2 -> {
                val viewModel = (target as NetworkDiagnosticsActivity).viewModel.value
                // runCatching keeps a failed release from preventing finish.
                runCatching { ResourceUtils.release(viewModel.diagnosticsDir) }
                target.finish()
            }

        }
    }
}
