/*
 * Kinds 0 (start the payment handler of an AppComponent3) and 1 (relaunch MainActivityV2's main
 * presenter job) of StartupCoroutine.invokeSuspend,
 * moved here verbatim (SESSION5 DECISION 2): kind 1's only builder is MainActivityCallback's
 * retry snack, a mode nothing constructs; AppComponent3, PaymentHandler, getMainPresenter and
 * MainPresenterJob exist nowhere (kind 2, the order map's search cancel, is back in StartupCoroutine:
 * s17/infra-b). Left out of the build.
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
            case 0:
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(a);
                AppComponent3 component = (AppComponent3) this.scope;
                ((PaymentHandler) component.paymentHandler.getValue()).start();
                // Child jobs of the holder's context are cancelled after the payment handler
                // starts.
                CommonUtils.cancelChildJobs(((ScopeHolder) component.scopeHolder.getValue()).context);
                return Unit.INSTANCE;
        }
    }
}
