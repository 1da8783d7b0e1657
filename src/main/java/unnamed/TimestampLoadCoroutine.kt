/*
 * Marks the timestamp as selected and requests a page of analytics, passing the timestamp only
 * when force is set. On success it publishes the result and reloads pages in a new coroutine on
 * the manager. Any other result unselects the timestamp.
 */
package unnamed

import kotlinx.coroutines.launch

suspend fun timestampLoadCoroutine(manager: ScopeHolder,
                                   timeMillis: Long,
                                   pageSize: Int,
                                   force: Boolean) {
    manager.updateSelection(timeMillis, true)
    when (val result = manager.analytics.requestWithResult(
        pageSize, if (force) timeMillis else null)) {
        is Success -> {
            manager.stateLiveData.value = result.value
            manager.launch {
                manager.reloadPages()
            }
        }
        else -> manager.updateSelection(timeMillis, false)
    }
}
