package unnamed

import com.priravik.priravik.feature.main.MainActivityV2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The main presenter's job that the retry snack relaunches (StartupCoroutine 1): the presenter's own
 * step on its screen, NavigationEventHandler.handleMainActivity (the trips' refresh, forced as [refresh]
 * says, then the order tab's start screen).
 */
class MainPresenterJob(val presenter: BaseViewModel, val refresh: Boolean, val activity: MainActivityV2, completion: Continuation<*>?, val kind: Int) :
    Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, completion: Any?): Any? =
        suspend { NavigationEventHandler(presenter as MainScreenViewModel).handleMainActivity(activity) }
            .startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
}
