package unnamed

/**
 * The order repository's listener for the main screen (MainScreenViewModel): it holds the view
 * model and hands it each trips update.
 */
class RemoteConfigListener(private val viewModel: TripsListener) : TripsListener {
    override fun onTripsChanged(trips: List<*>?) = viewModel.onTripsChanged(trips)
}
