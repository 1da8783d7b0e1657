package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** MainScreenViewModel.dispatch's work: a view step (a suspend lambda over the view) runs on the main thread. */
object MainViewSteps {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun run(scope: CoroutineScope, view: MainView?, step: Any) {
        // With no view attached (the screen is stopped) the step is dropped.
        val target = view ?: return
        val body = step as suspend (Any?) -> Any?
        scope.launch(Dispatchers.Main) { body(target) }
    }
}
