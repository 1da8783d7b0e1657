/*
 * Runs one of three trip-screen actions when invoked, chosen by kind. Kind 0 checks the network
 * and reloads trips, kind 1 refreshes through the trips loader, and any other kind records that
 * the default dialog was shown.
 */
package unnamed

import com.priravik.priravik.feature.main.trips.TripsFragment

class TripsCallback(@JvmField val fragment: TripsFragment, @JvmField val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                val viewModel = fragment.getViewModel()
                val available = NetworkUtils.isNetworkAvailable(viewModel.connectivity.context)
                viewModel.networkAvailable.postValue(available)
                // The loader runs only when the network is available, but LoadTripsTask is
                // launched either way.
                if (available) {
                    viewModel.tripsLoader.load(viewModel, true)
                }
                val tripsViewModel = fragment.getViewModel()
                CoroutineLauncher.launchDefault(tripsViewModel, null, null, LoadTripsTask(tripsViewModel, false, null), 3)
            }
            1 -> {
                val viewModel = fragment.getViewModel()
                viewModel.tripsLoader.refresh(viewModel)
            }
            else -> {
                fragment.defaultDialogAnalytics.track(DialogEvent.SHOWN)
            }
        }
    }
}
