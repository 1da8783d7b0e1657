/*
 * Holds loading, message, result and error state for a screen. onError runs the base handling
 * first, then sets loading to false, so a failure does not leave the flag set.
 */
package unnamed

import unnamed.FlowLiveData

class LoadingViewModel(
    val settings: LocalizedStringResolver,
    val repository: RemoteGateway?,
    val analytics: RemoteDataSource?,
) : BaseCoroutine() {

    val data = FlowLiveData<Unit>()

    val loading = FlowLiveData<Boolean>()

    val message = StateLiveData(0)

    val result = StateLiveData(0)

    val error = StateLiveData(0)

    /** The loading flag, under ReplenishAccountFragment's name. */
    val mutableLoading get() = loading

    override fun onError(e: Throwable) {
        super.onError(e)

        loading.setValue(false)
    }
}
