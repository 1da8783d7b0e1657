package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Two coroutine bodies chosen by kind. Kind 1 runs for each TimeValue and launches a fresh kind-0
 * check. Kind 0 re-reads the VPN check policy and starts or stops monitoring.
 */
public final class VpnStateUpdater extends op7 implements Function2 {
    public final int kind;
    public final VpnStateHandler owner;

    public VpnStateUpdater(VpnStateHandler vpnStateHandler, rd1 continuation, int i) {
        super(2, continuation);
        this.kind = i;
        this.owner = vpnStateHandler;
    }

    @Override
    public final rd1 create(Object obj, rd1 continuation) {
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
                // The casts run even though create ignores obj. Kind 0 needs a ze1 and kind 1 a
                // TimeValue, otherwise a ClassCastException is thrown.
                return ((VpnStateUpdater) create((ze1) obj, (rd1) obj2)).invokeSuspend(Unit.a);
            default:
                return ((VpnStateUpdater) create((TimeValue) obj, (rd1) obj2)).invokeSuspend(Unit.a);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        bf1 coroutineSingletons = bf1.COROUTINE_SUSPENDED;
        switch (this.kind) {
            case 0:
                kotlin.ResultKt.throwOnFailure(obj);
                VpnStateHandler vpnStateHandler = this.owner;
                AtomicInteger atomicInteger = vpnStateHandler.lastPolicy;
                zp7 stateMonitor = vpnStateHandler.stateMonitor;
                int i = ((VpnPolicyResolver) vpnStateHandler.policyResolver.getValue()).resolveVpnCheckPolicy();
                // Policies 1 and 2 keep monitoring on. Any other value stops the handler and
                // leaves lastPolicy unchanged.
                if (i == 1 || i == 2) {
                    Object obj2 = Unit.a;
                    // A failure while subscribing is caught and logged, and the policy bookkeeping
                    // below still runs.
                    try {
                        lt6 companion = nt6.b;
                        // subscribe to VPN state changes only once
                        if (vpnStateHandler.started.compareAndSet(false, true)) {
                            za6.v.f.a(vpnStateHandler.listener);
                            ok6 states = ((VpnStateMonitor) stateMonitor.getValue()).states;
                            ej1 ej1Var = new ej1(2, vpnStateHandler, VpnStateHandler.class, "handleVpnState", "handleVpnState-IoAF18A(Z)Ljava/lang/Object;", 12, 3);
                            vpnStateHandler.stateJob = rka.t(new xs2(states, ej1Var, 3), vpnStateHandler.scope);
                        }
                    } catch (Throwable th) {
                        lt6 companion2 = nt6.b;
                        obj2 = new mt6(th);
                    }
                    Throwable exceptionOrNull = nt6.a(obj2);
                    if (exceptionOrNull != null) {
                        AppLog.logError(vpnStateHandler, exceptionOrNull);
                    }
                    // The new policy is recorded even if subscribing failed. A stored policy below
                    // zero skips the immediate applyState, so only a change from a non-negative
                    // earlier policy re-applies the current VPN state.
                    int i2 = atomicInteger.get();
                    if (i2 != i) {
                        atomicInteger.set(i);
                        if (i2 >= 0) {
                            vpnStateHandler.applyState(((VpnStateMonitor) stateMonitor.getValue()).currentState());
                        }
                    }
                } else {
                    vpnStateHandler.stop();
                    lt6 companion3 = nt6.b;
                }
                return Unit.a;
            default:
                kotlin.ResultKt.throwOnFailure(obj);
                VpnStateHandler vpnStateHandler2 = this.owner;
                // Launches the kind-0 check in the handler's own scope and context, not in this
                // coroutine's.
                CoroutineLauncher.launchDefault(vpnStateHandler2.scope, vpnStateHandler2.coroutineContext, null, new VpnStateUpdater(vpnStateHandler2, null, 0), 2);
                return Unit.a;
        }
    }
}
