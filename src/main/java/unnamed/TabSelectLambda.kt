package unnamed

import android.net.Uri
import kotlinx.coroutines.launch

/**
 * What runs once the main screen's order tab is selected for a link (UriHandlerSuspendLambda, kinds 0-2): the view
 * model's UriOrderHandler puts the link's route into the order, read as LinkKind [kind] (0 the app's own "order"
 * link, 1 a booking link, 2 a maps link). [path] is the link as received.
 */
class TabSelectLambda(private val repository: MainScreenViewModel, val path: String?, private val uri: Uri?, private val kind: Int) : Runnable {
    override fun run() {
        repository.scope().launch { repository.uriOrderHandler.processLink(repository.context, uri, LinkKind.entries[kind]) }
    }
}
