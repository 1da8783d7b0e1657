/*
 * Runs a fixed sequence: wait on delayer, reset scanner, refresh closer, then signal the
 * navigator, which must be a NavigatorImpl.
 */
package unnamed

import unnamed.DataRefresher as Refresher
import unnamed.LocationNavigator as Navigator

class LocationPrepareTask(private val reporter: Navigator, private val delayer: Connectivity, private val scanner: ApiClient2, private val closer: Refresher) : SuspendRunTask() {

    override suspend fun run() {
        delayer.delay()
        scanner.resetState()
        closer.refresh()
        (reporter as NavigatorImpl).onPrepared()
    }
}
