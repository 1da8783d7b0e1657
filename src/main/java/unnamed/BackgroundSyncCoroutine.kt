/*
 * Kind 0 requests a location and hands the result to CoroutineLauncher on the main dispatcher; any
 * other kind stops the location center.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BaseActivity2.runBackgroundSync(kind: Int) {
	if (kind == 0) {
		locationCenter.requestLocation().run {
			withContext(Dispatchers.Main) {
				CoroutineLauncher.runCoroutine(this@run, this@runBackgroundSync)
			}
		}
	}
	else {
		locationCenter.stop()
	}
}
