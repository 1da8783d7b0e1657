/*
 * Suspend lambda with two behaviours, chosen by kind. Kind 1, invoked with a TimeValue, launches a
 * fresh kind-0 instance on the owner's scope and dispatcher. Kind 0 reads the VPN check policy.
 * For policy 1 or 2 it starts VPN state observation once and refreshes the warning when the policy
 * has changed; for any other policy it calls stop() on the owner.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowKt;
import kotlin.jvm.functions.Function2;

public final class VpnStateUpdater extends SuspendLambdaBase implements Function2 {
    public final int kind;
    public final VpnStateHandler owner;

    public VpnStateUpdater(VpnStateHandler vpnStateHandler, Continuation continuation, int i) {
        super(2, continuation);
        this.kind = i;
        this.owner = vpnStateHandler;
    }

    /**
     * The argument is ignored; each call builds a new instance with the same owner and kind, so
     * every invoke runs with its own state.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                return new VpnStateUpdater(this.owner, continuation, 0);
            default:
                return new VpnStateUpdater(this.owner, continuation, 1);
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return ((VpnStateUpdater) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((VpnStateUpdater) create((TimeValue) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0:
                kotlin.ResultKt.throwOnFailure(obj);
                VpnStateHandler vpnStateHandler = this.owner;
                AtomicInteger atomicInteger = vpnStateHandler.stateCounter;
                LazyValue2 stateMonitor = vpnStateHandler.viewModelLazy;
                // Any value other than 1 or 2 goes to stop() and leaves stateCounter unchanged.
                int i = ((VpnPolicyResolver) vpnStateHandler.policyResolverLazy.getValue()).resolveVpnCheckPolicy();
                if (i == 1 || i == 2) {
                    Throwable exceptionOrNull = null;
                    try {
                        // subscribe to VPN state changes only once
                        if (vpnStateHandler.started.compareAndSet(false, true)) {
                            // The lifecycle observer and the states collection, kept in pollingJob
                            // and launched in the owner's scope, are set up together; each emitted
                            // state goes to updateWarning as a Boolean.
                            androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().addObserver(vpnStateHandler.lifecycleCallbacks);
                            kotlinx.coroutines.flow.Flow states = ((VpnDetector) stateMonitor.getValue()).states;
                            kotlin.jvm.functions.Function2 ej1Var = (state, completion) -> { vpnStateHandler.updateWarning((Boolean) state); return Unit.INSTANCE; };
                            vpnStateHandler.pollingJob = FlowKt.launchIn(FlowKt.onEach(states, ej1Var), vpnStateHandler.scope);
                        }
                    } catch (Throwable th) {
                        exceptionOrNull = th;
                    }
                    // A failure while subscribing is logged and does not stop the policy
                    // bookkeeping below.
                    if (exceptionOrNull != null) {
                        AppLog.logError(vpnStateHandler, exceptionOrNull);
                    }
                    int i2 = atomicInteger.get();
                    // stateCounter keeps the last applied policy, and the warning is refreshed
                    // from isVpnActive only when the old value was non-negative. For example, old
                    // 1 and new 2 stores 2 and refreshes; old -1 and new 1 stores 1 without a
                    // refresh; old 2 and new 2 does nothing.
                    if (i2 != i) {
                        atomicInteger.set(i);
                        if (i2 >= 0) {
                            vpnStateHandler.updateWarning(((VpnDetector) stateMonitor.getValue()).isVpnActive());
                        }
                    }
                } else {
                    vpnStateHandler.stop();
                }
                return Unit.INSTANCE;
            default:
                kotlin.ResultKt.throwOnFailure(obj);
                VpnStateHandler vpnStateHandler2 = this.owner;
                // Runs the kind-0 work in a new coroutine, not inline, with null as its
                // completion.
                CoroutineLauncher.launchDefault(vpnStateHandler2.scope, vpnStateHandler2.dispatcher, null, new VpnStateUpdater(vpnStateHandler2, null, 0), 2);
                return Unit.INSTANCE;
        }
    }
}
