package unnamed

import kotlin.coroutines.Continuation

/**
 * The Kaspro personal-info step's start task (CreateKasproPersonalInfoFragment launches kind 12 on
 * its view model each time the view is made): the form's states that nothing has set yet start
 * cleared (no request running, the surname field shown); values the view model already holds stay.
 */
class SuspendTask(
    private val target: Any?,
    completion: Continuation<*>?,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val viewModel = target as PersonalInfoViewModel
        if (viewModel.isActionButtonLoading.current() == null) viewModel.isActionButtonLoading.post(false)
        if (viewModel.isSurnameHidden.current() == null) viewModel.isSurnameHidden.post(false)
        return Unit
    }
}
