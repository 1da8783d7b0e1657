/*
 * Loads a text from the provider and passes it, together with the activity and the task, to
 * showAlertOrRun, along with an action handler built from the other arguments.
 */
package unnamed

import androidx.activity.result.ActivityResultLauncher

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.LocalizedStringResolver

internal class DialogLauncherTask(
    private val activity: FragmentActivity,
    private val task: LocalizedStringResolver?,
    private val provider: TextProvider,
    private val interactor: CoroutineScope?,
    private val executor: ActivityResultLauncher<Any?>,
    private val mode: DialogOptions,
    private val flags: Int
) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            val helpers = ActivityHelpers.instance
            val text = provider.loadText()
            // Any nonzero flags value is reduced to 1 for the handler.
            helpers.showAlertOrRun(
                activity,
                task,
                text,
                DialogActionHandler(interactor, provider, activity, executor, mode, if (flags == 0) 0 else 1)
            )
        }
    }

/** The helpers' alert as this task calls it: through the shared instance, with the task's strings. */
private fun ActivityHelpers.showAlertOrRun(activity: FragmentActivity, task: LocalizedStringResolver?, text: CharSequence?, action: () -> Unit) =
    ActivityHelpers.showAlertOrRun(activity, task!!, text, action)
