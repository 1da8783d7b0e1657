/*
 * Kind 1 (relaunch MainActivityV2's main presenter job) of StartupCoroutine.invokeSuspend,
 * moved here verbatim (SESSION5 DECISION 2): its only builder is MainActivityCallback's
 * retry snack, a mode nothing constructs; getMainPresenter as a member and
 * MainPresenterJob exist nowhere (kinds 2 and 0 are back in StartupCoroutine:
 * s17/infra-b, s18/infra-b2). Left out of the build.
 */
package unnamed;

import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

final class StartupCoroutineLeftOut {
    public final Object invokeSuspend(Object a) {
        switch (this.kind) {
            case 1:
                CoroutineSingletons suspendedA = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(a);
                MainActivityV2 activity = (MainActivityV2) this.scope;
                BaseViewModel presenter = activity.getMainPresenter();
                CoroutineScope scope = presenter.getScope();
                DefaultDispatcher dispatchers = CoroutineContexts.INSTANCE;
                // The presenter job is launched on the main dispatcher inside the presenter's own
                // scope.
                CoroutineLauncher.launch(scope, Dispatchers.getMain(), null, new MainPresenterJob(presenter, true, activity, null, 0), 2);
                return Unit.INSTANCE;
        }
    }
}
