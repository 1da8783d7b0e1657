/*
 * Locks the owner's state, clears its user repository, then applies the biometrics flag;
 * runInBackground does the same on the IO dispatcher.
 */
package unnamed

import kotlinx.coroutines.withContext

class SyncPrefsContinuation(private val owner: PinCodeViewModel, private val enabled: Boolean) {
    suspend fun run() {
        owner.lockState.setLocking(true)
        owner.userRepository.clear("", "", -1, "auto")
        owner.biometrics.setBiometricsEnabled(enabled)
    }

    /**
     * The caller stays suspended until run finishes on the IO threads.
     */
    suspend fun runInBackground() = withContext(kotlinx.coroutines.Dispatchers.IO) { this@SyncPrefsContinuation.run() }
}
