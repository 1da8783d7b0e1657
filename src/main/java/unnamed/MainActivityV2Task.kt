/*
 * Runs one of two startup steps for MainActivityV2, chosen by taskId.
 */
package unnamed

import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.main.getMainPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MainActivityV2Task(
    private val taskId: Int,
    private val activity: MainActivityV2,
) {

    suspend fun run() {
        // Id 0 fetches the presenter, then attaches it on the main dispatcher; any other id runs
        // the configurator on the caller's dispatcher.
        when (taskId) {
            0 -> {
                val presenter = activity.getMainPresenter()
                withContext(Dispatchers.Main) {
                    presenter.attachView(activity)
                }
            }
            else -> activity.getOrderCardController().configure(activity)
        }
    }
}
