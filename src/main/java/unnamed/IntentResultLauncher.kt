/*
 * Suspend block that builds an intent from contract through callback, adds a Bundle of extras and
 * hands it to launcher. action chooses what is recorded afterwards: 0 uses the attempt counter and
 * marks the navigator as launched, and any other value uses 1 and finishes with result 1.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

class IntentResultLauncher(@JvmField val callback: IntentHost,
                           @JvmField val contract: FragmentActivity,
                           @JvmField val launcher: IntentLauncher?,
                           @JvmField val accessor: ResultNavigator,
                           @JvmField val action: Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (action) {
            0 -> {
                val intent = callback.createIntent(contract)

                val data = callback.buildExtras(
                    (callback.attemptCounter().value ?: 0) + 1,
                    null
                )

                intent.putExtras(data)

                // With a null launcher nothing is launched, but the navigator update below still
                // runs.
                launcher?.launch(intent)

                accessor.setLaunched(true)
            }
            else -> {
                val intent = callback.createIntent(contract)

                val data = callback.buildExtras(
                    1,
                    null
                )

                intent.putExtras(data)

                launcher?.launch(intent)

                accessor.finishWith(1, null)
            }
        }
    }
}
